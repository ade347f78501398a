/*
 * Shows past draw results, one row per period. Each row gives the period, the winning number, and
 * a line with the winner count and each winner's share of the reward. Rows are recycled through a
 * ViewHolder stored in each view's tag.
 */
package com.garrelor.money.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.model.LuckHistoryModel;

import java.util.List;

public class LuckHistoryAdapter extends BaseAdapter {
    private List<LuckHistoryModel> rows;
    private final Context context;

    public LuckHistoryAdapter(Context context, List<LuckHistoryModel> rows) {
        this.rows = rows;
        this.context = context;
    }

    @Override
    public int getCount() {
        return rows == null ? 0 : rows.size();
    }

    @Override
    public LuckHistoryModel getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up once when a row is inflated. Recycled rows return their holder from
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.luck_history_item, parent, false);
            viewHolder.period = (TextView) convertView.findViewById(R.id.period);
            viewHolder.luck_number = (TextView) convertView.findViewById(R.id.luck_number);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LuckHistoryModel model = rows.get(position);

        // The %d conversion requires an integral period value; a floating value would throw
        // IllegalFormatConversionException.
        viewHolder.period.setText(String.format("%d 期", model.getPeriod()));
        viewHolder.luck_number.setText(String.format("%d", model.getLuck_number()));

        // With zero winners only the count is printed and the division below is skipped. In float
        // arithmetic that division would give Infinity or NaN rather than throwing.
        if(model.getReward_people() == 0)
        {
            viewHolder.desc.setText(String.format("中奖 %d 人，太可惜了", model.getReward_people()));
        }else{
            // Casting both operands to float keeps the fraction. A reward of 100 split among 3
            // winners gives 33.333..., which %.2f prints as 33.33.
            float gold = (float)model.getReward() / (float)model.getReward_people();
            viewHolder.desc.setText(String.format("中奖 %d 人，每人 %.2f 金币", model.getReward_people(), gold));
        }

        return convertView;
    }

    /**
     * Cached child views of one history row.
     */
    public class ViewHolder {
        TextView period;
        TextView luck_number;
        TextView desc;
    }
}
