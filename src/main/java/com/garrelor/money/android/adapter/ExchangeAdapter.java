/*
 * Shows CategoryModel entries as exchange rows, each with an icon found by drawable name, a title
 * and a description. The divider below the final row is hidden. Rows are recycled through a
 * ViewHolder kept in each view's tag.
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
import com.garrelor.money.android.model.CategoryModel;

import java.util.List;

public class ExchangeAdapter extends BaseAdapter {
    private List<CategoryModel> categories;
    private final Context context;

    public ExchangeAdapter(Context context, List<CategoryModel> categories) {
        this.categories = categories;
        this.context = context;
    }

    /**
     * Only swaps the reference. Call notifyDataSetChanged to redraw, and note that a null list
     * shows no rows.
     */
    public void setList(List<CategoryModel> list) {
        this.categories = list;
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public CategoryModel getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // On first inflate the child views are found and cached. A recycled row returns its holder
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.exchange_item, parent, false);
            viewHolder.exchangeIconIv = (ImageView) convertView.findViewById(R.id.exchangeIconIvId);
            viewHolder.exchangeNameTv = (TextView) convertView.findViewById(R.id.exchangeNameTvId);
            viewHolder.exchangeDescTv = (TextView) convertView.findViewById(R.id.exchangeDescTvId);
            viewHolder.colorLineIv = (ImageView) convertView.findViewById(R.id.colorLineIcId);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CategoryModel category = categories.get(position);
        // getIcon() must name a drawable in this app's package. getIdentifier returns 0 when no
        // drawable has that name, and getDrawable then throws Resources.NotFoundException. The
        // name lookup runs again on every bind.
        int id = context.getResources().getIdentifier(category.getIcon(), "drawable", context.getPackageName());
        viewHolder.exchangeIconIv.setImageDrawable(context.getResources().getDrawable(id));
        viewHolder.exchangeNameTv.setText(category.getTitle());
        viewHolder.exchangeDescTv.setText(category.getContent());

        // Visibility is set in both branches so a recycled row does not keep the state of its
        // previous position. With 4 rows, only position 3 hides the line.
        if (categories.size() - 1 == position) {
            viewHolder.colorLineIv.setVisibility(View.GONE);
        } else {
            viewHolder.colorLineIv.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Per-row child view cache, stored as the view tag.
     */
    public class ViewHolder {
        ImageView exchangeIconIv;
        TextView exchangeNameTv;
        TextView exchangeDescTv;
        ImageView colorLineIv;
    }
}
