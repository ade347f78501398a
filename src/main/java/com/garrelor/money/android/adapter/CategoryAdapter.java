/*
 * Binds CategoryModel items to question_item rows that show a title and content, with the divider
 * line hidden under the last row. Rows are recycled through a ViewHolder kept in each view's tag,
 * so the findViewById lookups run only when a row is first inflated.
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

public class CategoryAdapter extends BaseAdapter {
    private List<CategoryModel> questions;
    private final Context context;

    public CategoryAdapter(Context context, List<CategoryModel> questions) {
        this.questions = questions;
        this.context = context;
    }

    /**
     * Replaces the list reference without copying it or notifying the list view, so call
     * notifyDataSetChanged afterwards. A null list makes getCount return 0.
     */
    public void setList(List<CategoryModel> list) {
        this.questions = list;
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public CategoryModel getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A recycled view already carries its holder in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.question_item, parent, false);
            viewHolder.questionTitleTv = (TextView) convertView.findViewById(R.id.questionTitleTvId);
            viewHolder.questionContentTv = (TextView) convertView.findViewById(R.id.questionContentTvId);
            viewHolder.colorLineIv = (ImageView) convertView.findViewById(R.id.colorLineIcId);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CategoryModel question = questions.get(position);
        viewHolder.questionTitleTv.setText(question.getTitle());
        viewHolder.questionContentTv.setText(question.getContent());

        // Visibility is set on both branches because a recycled row may still have the divider
        // hidden from an earlier last position. With 5 items, position 4 hides the line and
        // positions 0 to 3 show it.
        if (questions.size() - 1 == position) {
            viewHolder.colorLineIv.setVisibility(View.GONE);
        } else {
            viewHolder.colorLineIv.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches one row's child views. It is stored as that row's tag.
     */
    public class ViewHolder {
        TextView questionTitleTv;
        TextView questionContentTv;
        ImageView colorLineIv;
    }
}
