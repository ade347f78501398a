/*
 * Fills a grid with the fixed numbers 1 to 20 and gives the cell equal to the user's number a red
 * circle, remembering that cell's TextView. Other cells switch to a gray circle only when
 * rebinding changes their text. getUserNumberView and setUserNumberView let callers read the
 * remembered view or replace it.
 */
package com.garrelor.money.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrelor.money.android.R;

import java.util.ArrayList;
import java.util.List;

public class LuckGridAdapter extends BaseAdapter {

    private List<Integer> number;
    /**
     * May be null, in which case no cell turns red.
     */
    private Integer userNumber;
    private final Context context;
    /**
     * The TextView currently marked as the user's number, or null; it is updated as cells are
     * bound and recycled.
     */
    private TextView userNumberView;

    public LuckGridAdapter(Context context, Integer userNumber) {
        number = new ArrayList<Integer>();
        // Fixed at construction, so position p always shows p + 1.
        for(int i = 1; i <= 20; i++) number.add(i);

        this.userNumber = userNumber;

        this.context = context;
    }

    @Override
    public int getCount() {
        return number == null ? 0 : number.size();
    }

    @Override
    public Integer getItem(int position) {
        return number.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.luck_grid_item, parent, false);
            viewHolder.numberId = (TextView) convertView.findViewById(R.id.numberId);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Integer value = number.get(position);
        // This is read before setText, so it compares the text the recycled cell already shows
        // with the new value. A cell showing 7 that is rebound to 7 keeps its background; if it is
        // rebound to 12, it turns gray.
        boolean sameNumber = String.format("%d", value).equals(viewHolder.numberId.getText().toString());

        viewHolder.numberId.setText(String.format("%d", value));

        if(userNumber == value)
        {
            viewHolder.numberId.setBackgroundResource(R.drawable.bg_red_circle);
            // The newest cell bound with the user's number replaces any earlier reference.
            userNumberView = viewHolder.numberId;
        } else if (!sameNumber) {
            // A cell recycled from another number loses that number's mark.
            viewHolder.numberId.setBackgroundResource(R.drawable.bg_gray_circle);
            // If the cell being reused was the remembered one, the reference is dropped, so
            // getUserNumberView never points at a cell now showing another number.
            if (userNumberView == viewHolder.numberId) {
                userNumberView = null;
            }
        }

        return convertView;
    }

    /**
     * Null until the user's number has been bound, or whenever userNumber is null.
     */
    public TextView getUserNumberView() {
        return userNumberView;
    }

    public void setUserNumberView(TextView userNumberView) {
        this.userNumberView = userNumberView;
    }

    public class ViewHolder {
        TextView numberId;
    }
}
