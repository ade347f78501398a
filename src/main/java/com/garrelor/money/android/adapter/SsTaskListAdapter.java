/*
 * Turns in-progress and upcoming download tasks into one list of section headers and task rows for
 * a ListView. setData rebuilds the shared data list and sets each task's hasClick flag. getView
 * then picks a header or task layout by the runtime type of each entry, and uses that flag to
 * colour the gold badge.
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
import com.garrelor.money.android.model.SsTaskModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载赚钱task列表适配器
 *
 */
public class SsTaskListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds String headers and SsTaskModel rows together; getView tells them apart with
     * instanceof, so only these two types may be added.
     */
    private List<Object> data;

    public SsTaskListAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    /**
     * Rebuilds the list in this order: in-progress header, in-progress tasks, upcoming header,
     * upcoming tasks, adding each header only when its list is non-empty. For example, doing [A,
     * B] with B's app id in done and soon [C] gives five entries: header, A clickable, B not,
     * header, C not. All three lists must be non-null.
     */
    public void setData(List<SsTaskModel> doing, List<SsTaskModel> soon, List<String> done) {
        this.data.clear();

        if (doing.size() > 0) {
            this.data.add("进行中的任务");
        }

        for (SsTaskModel model : doing) {
            if (done.contains(model.getApp_id())) {
                model.setHasClick(false);
            } else {
                model.setHasClick(true);
            }
            this.data.add(model);
        }

        if (soon.size() > 0) {
            this.data.add("即将开始的任务");
        }

        for (SsTaskModel model : soon) {
            // Upcoming tasks are never clickable, whatever done holds.
            model.setHasClick(false);
            this.data.add(model);
        }
    }

    @Override
    public int getCount() {
        return (this.data == null) ? 0 : this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever setData changes the entries before
        // a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object obj = getItem(position);
        View v;

        // Header strings get the title layout; any other entry is cast to SsTaskModel.
        if (obj instanceof String) {
            String item = (String) getItem(position);
            v = LayoutInflater.from(context).inflate(R.layout.ss_task_title_item, parent, false);

            TextView title = (TextView) v.findViewById(R.id.title);
            title.setText(item);
        } else {
            SsTaskModel item = (SsTaskModel) getItem(position);
            v = LayoutInflater.from(context).inflate(R.layout.ss_task_item, parent, false);

            ImageView icon = (ImageView) v.findViewById(R.id.icon);
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView time = (TextView) v.findViewById(R.id.time);
            TextView desc = (TextView) v.findViewById(R.id.desc);
            TextView surplus = (TextView) v.findViewById(R.id.surplus);
            TextView gold = (TextView) v.findViewById(R.id.gold);

            ImageHelper.displayImage(item.getApp_icon(), icon);
            title.setText(item.getTitle());
            time.setText(item.getEnd_time());
            desc.setText(item.getDetail());
            surplus.setText(item.getSurplus());
            gold.setText(item.getGold());

            if (item.getHasClick()) {
                gold.setBackgroundResource(R.drawable.bg_red_corner);
            } else {
                gold.setBackgroundResource(R.drawable.bg_light_gray_corner);
            }
        }

        return v;
    }

}
