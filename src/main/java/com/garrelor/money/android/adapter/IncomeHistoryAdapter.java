/*
 * Feeds a PinnedSectionListView with income records grouped by date, using IncomeModel entries
 * flagged as sections for the header rows. setList flattens a date-keyed map into one list.
 * getItemViewType gives sections type 1, which isItemViewTypePinned reports as pinned, so the list
 * view can keep the current header stuck at the top. getView inflates a title view for sections
 * and a recycled ViewHolder row for records.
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
import com.garrelor.money.android.model.IncomeModel;
import com.garrelor.money.android.views.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class IncomeHistoryAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private List<IncomeModel> incomes;
    private Context context;

    public IncomeHistoryAdapter(Context context, List<IncomeModel> incomes)
    {
        this.context = context;
        // The list passed here is shown exactly as given, with no headers added; setList replaces
        // it.
        this.incomes = incomes;
    }

    /**
     * Flattens the map into one header row per key, followed by that key's entries. Sections come
     * newest date first, whatever the map's order. A null entry list throws in addAll. Call
     * notifyDataSetChanged afterwards.
     */
    public void setList(HashMap<String, List<IncomeModel>> incomeMap)
    {
        this.incomes = new ArrayList<IncomeModel>();
        // Copying into a TreeMap orders keys by String comparison, so the descending order matches
        // date order only when the keys are fixed-width and written year first.
        Set<String> dates = new TreeMap<String, List<IncomeModel>>(incomeMap).descendingKeySet();
        for(String key : dates)
        {
            // The local name shadows the field, which is why the field is reached through this.
            List<IncomeModel> incomes = incomeMap.get(key);
            // The header row carries the map key itself, which getView later shows through getLog.
            this.incomes.add(new IncomeModel(key, true));
            this.incomes.addAll(incomes);
        }
    }

    @Override
    public int getCount() {
        return incomes == null ? 0 : incomes.size();
    }

    @Override
    public Object getItem(int position) {
        return incomes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a record row and type 1 is a section header. getItemViewType must stay within
        // 0 to 1 to match this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Drives both view recycling by type and pinning.
        return incomes.get(position).isSection() ? 1 : 0;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeModel income = incomes.get(position);
        if(income.isSection())
        {
            // Headers are inflated fresh each time, and convertView is ignored. The root of this
            // layout must itself be a TextView for the cast below to work.
            convertView = LayoutInflater.from(context).inflate(R.layout.income_history_title_item, parent, false);
            ((TextView)convertView).setText(income.getLog());
        }else {
            ViewHolder viewHolder;
            // ListView recycles views by item type, so a non-null convertView here comes from a
            // record row and carries a ViewHolder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.income_history_item, parent, false);
                viewHolder.questionTitleTv = (TextView) convertView.findViewById(R.id.questionTitleTvId);
                viewHolder.questionContentTv = (TextView) convertView.findViewById(R.id.questionContentTvId);
                viewHolder.colorLineIv = (ImageView) convertView.findViewById(R.id.colorLineIcId);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.questionTitleTv.setText(income.getLog());
            viewHolder.questionContentTv.setText(income.getGold());

            // Types 2 and 3 hide the gold amount and show only the log text; every other type
            // shows it. Both branches set visibility so that a recycled row's earlier state is
            // cleared.
            if(income.getType() == 2 || income.getType() == 3)
            {
                viewHolder.questionContentTv.setVisibility(View.GONE);
            }else{
                viewHolder.questionContentTv.setVisibility(View.VISIBLE);
            }


        }

        return convertView;
    }

    /**
     * Cached child views of a record row, stored in its tag.
     */
    public class ViewHolder {
        TextView questionTitleTv;
        TextView questionContentTv;
        ImageView colorLineIv;
    }
}
