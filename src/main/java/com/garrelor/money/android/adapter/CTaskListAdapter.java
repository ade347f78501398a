/*
 * Shows CTaskModel tasks under up to two header rows, keeping header strings and task objects
 * together in one list. setData rebuilds that list and sets each task's hasClick flag. getView
 * then uses a title layout for String entries and a task layout for the rest, painting the gold
 * badge red when hasClick is set and light gray when it is not. setData does not notify the list
 * view, so call notifyDataSetChanged after it.
 */
package com.garrelor.money.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.helper.ImageHelper;
import com.garrelor.money.android.model.CTaskModel;

import java.util.ArrayList;
import java.util.List;

public class CTaskListAdapter extends BaseAdapter {

    private Context context;
    /**
     * String headers and CTaskModel rows in display order; getView tells them apart with
     * instanceof, so only these two types may be added.
     */
    private List<Object> data;

    public CTaskListAdapter(Context context)
    {
        this.context = context;
        data = new ArrayList<Object>();
    }

    /**
     * Null lists throw at size() or during iteration. The models are changed in place. Example:
     * doing holds ids A and B, done holds B, and soon holds C; the rows become header, A (true), B
     * (false), header, C (false).
     */
    public void setData(List<CTaskModel> doing, List<CTaskModel> soon, List<String> done)
    {
        // Clearing first stops a second call from appending to the earlier rows.
        data.clear();
        // A header is added only when its list has at least one task, so an empty group leaves no
        // title row.
        if(doing.size() > 0){
            data.add("进行中的任务");
        }
        for(CTaskModel task : doing)
        {
            if(done.contains(task.getApp_id())){
                task.setHasClick(false);
            }else{
                task.setHasClick(true);
            }
            data.add(task);
        }

        if(soon.size() > 0){
            data.add("即将开始的任务");
        }
        for(CTaskModel task : soon)
        {
            // Tasks that have not started are always unmarked, whatever done holds.
            task.setHasClick(false);
            data.add(task);
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever setData reorders the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh view instead of reusing convertView, so a header view is
        // never bound as a task row, and a task view is never bound as a header.
        Object obj = getItem(position);

        if(obj instanceof String)
        {
            String item = (String)getItem(position);
            View view = LayoutInflater.from(context).inflate(R.layout.ctask_title_item, parent, false);
            TextView title = (TextView)view.findViewById(R.id.title);

            title.setText(item);

            return view;
        }else {

            CTaskModel item = (CTaskModel)getItem(position);
            View view = LayoutInflater.from(context).inflate(R.layout.ctask_item, parent, false);

            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView time = (TextView) view.findViewById(R.id.time);
            TextView desc = (TextView) view.findViewById(R.id.desc);
            TextView surplus = (TextView) view.findViewById(R.id.surplus);
            TextView gold = (TextView) view.findViewById(R.id.gold);

            ImageHelper.displayImage(item.getApp_icon(), icon);
            title.setText(item.getTitle());
            time.setText(item.getEnd_time());
            desc.setText(item.getDetail());
            surplus.setText(item.getSurplus());
            gold.setText(item.getGold());

            // hasClick, set in setData, is true only for doing tasks whose app id is absent from
            // done.
            if (item.getHasClick()) {
                gold.setBackgroundResource(R.drawable.bg_red_corner);
            } else {
                gold.setBackgroundResource(R.drawable.bg_light_gray_corner);
            }

            return view;
        }

    }
}
