/*
 * Renders a list of step strings as numbered rows. Recycled row views are reused through a
 * ViewHolder kept in the view's tag, so findViewById runs once per created row.
 */
package com.garrelor.money.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrelor.money.android.R;

import java.util.List;

/**
 * 截图任务的步骤列表：序号和步骤说明
 */
public class CTaskStepAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports 0, so getView never reads it.
     */
    private List<String> steps;
    private final Context context;

    public CTaskStepAdapter(Context context, List<String> steps) {
        this.steps = steps;
        this.context = context;
    }

    @Override
    public int getCount() {
        return steps == null ? 0 : steps.size();
    }

    @Override
    public String getItem(int position) {
        // Unlike getCount this does not guard against null; callers only reach it for positions
        // that getCount allowed.
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow order and are not stable if the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated without attaching it to parent, and its two text views are found
        // once and stored in the tag. A recycled row takes them back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ctask_step_item, parent, false);
            viewHolder.sort = (TextView) convertView.findViewById(R.id.sort);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Numbering starts at 1: position 0 shows "1", position 4 shows "5".
        viewHolder.sort.setText(String.format("%d", position + 1));
        viewHolder.desc.setText(steps.get(position));

        return convertView;
    }

    public class ViewHolder {
        TextView sort;
        TextView desc;
    }
}
