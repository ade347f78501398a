/*
 * Lists LmTaskModel tasks as rows with an icon loaded by ImageHelper from the task's icon value
 * and a title, hiding the divider under the last row. Views are recycled with a ViewHolder kept in
 * each view's tag.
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
import com.garrelor.money.android.model.LmTaskModel;

import java.util.List;

public class LmTaskAdapter extends BaseAdapter {
    private List<LmTaskModel> tasks;
    private final Context context;

    public LmTaskAdapter(Context context, List<LmTaskModel> tasks) {
        this.tasks = tasks;
        this.context = context;
    }

    /**
     * Swaps the reference only. Follow it with notifyDataSetChanged; a null list gives a count of
     * 0.
     */
    public void setList(List<LmTaskModel> list) {
        this.tasks = list;
    }

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public LmTaskModel getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Child lookups run only for a newly inflated row. Recycled rows supply their holder
        // through getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lm_task_item_layout, parent, false);
            viewHolder.taskIconIv = (ImageView) convertView.findViewById(R.id.taskIconIvId);
            viewHolder.taskNameTv = (TextView) convertView.findViewById(R.id.taskNameTvId);
            viewHolder.colorLineIv = (ImageView) convertView.findViewById(R.id.colorLineIcId);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LmTaskModel task = tasks.get(position);

        // Called on every bind, recycled or new, with this task's icon value.
        ImageHelper.displayImage(task.getIcon(), viewHolder.taskIconIv);
        viewHolder.taskNameTv.setText(task.getTitle());

        // Set on both branches because recycled rows keep the previous visibility. With 6 tasks,
        // position 5 hides the divider and positions 0 to 4 show it.
        if (tasks.size() - 1 == position) {
            viewHolder.colorLineIv.setVisibility(View.GONE);
        } else {
            viewHolder.colorLineIv.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public class ViewHolder {
        ImageView taskIconIv;
        TextView taskNameTv;
        ImageView colorLineIv;
    }
}
