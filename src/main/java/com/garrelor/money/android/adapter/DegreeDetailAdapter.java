/*
 * Lists DegreeModel entries in degree_detail_item rows, each showing a degree, its requirement and
 * its reward, with the divider under the final row hidden. Recycled views keep a ViewHolder in
 * their tag, so child lookups happen once per inflate.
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
import com.garrelor.money.android.model.DegreeModel;

import java.util.List;

public class DegreeDetailAdapter extends BaseAdapter {
    private List<DegreeModel> degrees;
    private final Context context;

    public DegreeDetailAdapter(Context context, List<DegreeModel> degrees) {
        this.degrees = degrees;
        this.context = context;
    }

    /**
     * The given list is used as is. The list view redraws only after notifyDataSetChanged, and a
     * null list yields no rows through getCount.
     */
    public void setList(List<DegreeModel> list) {
        this.degrees = list;
    }

    @Override
    public int getCount() {
        return degrees == null ? 0 : degrees.size();
    }

    @Override
    public DegreeModel getItem(int position) {
        // Throws for a position outside the list, or when the list is null.
        return degrees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Only a freshly inflated row needs its children looked up; a recycled row hands back its
        // holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.degree_detail_item, parent, false);
            viewHolder.degreedTv = (TextView) convertView.findViewById(R.id.degreedTvId);
            viewHolder.degreedUpdateTv = (TextView) convertView.findViewById(R.id.degreedUpdateTvId);
            viewHolder.degreedAwardTv = (TextView) convertView.findViewById(R.id.degreedAwardTvId);
            viewHolder.colorLineIv = (ImageView) convertView.findViewById(R.id.colorLineIcId);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DegreeModel degree = degrees.get(position);
        viewHolder.degreedTv.setText(degree.getDegree());
        // The requirement text goes into the view called degreedUpdateTv.
        viewHolder.degreedUpdateTv.setText(degree.getRequire());
        viewHolder.degreedAwardTv.setText(degree.getReward());

        // Both branches set visibility because recycled rows keep their old state. With 3 degrees,
        // only position 2 hides the line.
        if (degrees.size() - 1 == position) {
            viewHolder.colorLineIv.setVisibility(View.GONE);
        } else {
            viewHolder.colorLineIv.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Child views of one row, cached in its tag.
     */
    public class ViewHolder {
        TextView degreedTv;
        TextView degreedUpdateTv;
        TextView degreedAwardTv;
        ImageView colorLineIv;
    }
}
