/*
 * Builds a list of FtModel tasks grouped under up to two title rows, with header strings and task
 * models sharing one list. setData fills that list and decides each task's hasClick flag. getView
 * inflates the ss_task title layout for strings and the ss_task row layout for tasks, giving the
 * gold badge a red background when hasClick is true and light gray when it is false. Because
 * setData does not notify the list view, notifyDataSetChanged must follow it.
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
import com.garrelor.money.android.model.FtModel;

import java.util.ArrayList;
import java.util.List;

public class FtListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Mixed display list of String headers and FtModel rows. getView relies on these being the
     * only two types present.
     */
    private List<Object> data;

    public FtListAdapter(Context context)
    {
        this.context = context;
        data = new ArrayList<Object>();
    }

    /**
     * Any null argument throws at size() or in the loop. The FtModel objects are updated in place.
     * Example: doing = [X, Y], done = [id of X], soon = [Z] gives header, X (false), Y (true),
     * header, Z (false).
     */
    public void setData(List<FtModel> doing, List<FtModel> soon, List<String> done)
    {
        // Clearing first means the new rows replace the old ones instead of being appended.
        data.clear();
        // A group's title row appears only if the group has tasks.
        if(doing.size() > 0){
            data.add("进行中的任务");
        }
        for(FtModel task : doing)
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
        for(FtModel task : soon)
        {
            // Upcoming tasks are always shown unmarked, regardless of done.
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
        // Ids are plain positions, so they do not follow a task across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call rather than reusing convertView, so a header
        // layout is never bound as a task row, nor a task layout as a header.
        Object obj = getItem(position);

        if(obj instanceof String)
        {
            String item = (String)getItem(position);
            View view = LayoutInflater.from(context).inflate(R.layout.ss_task_title_item, parent, false);
            TextView title = (TextView)view.findViewById(R.id.title);

            title.setText(item);

            return view;
        }else {

            FtModel item = (FtModel)getItem(position);
            View view = LayoutInflater.from(context).inflate(R.layout.ss_task_item, parent, false);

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

            // hasClick is true only for doing tasks whose app id was not in done.
            if (item.getHasClick()) {
                gold.setBackgroundResource(R.drawable.bg_red_corner);
            } else {
                gold.setBackgroundResource(R.drawable.bg_light_gray_corner);
            }

            return view;
        }

    }
}
