/*
 * Builds a dialog anchored to the bottom of the screen, where the user picks one category, and
 * writes that category's id into a given TextView. createDialog shows the dialog first, then sets
 * the window options and content layout. It fills the list with one styled row per category, with
 * divider lines between rows, and wires one shared listener that reads the category back from each
 * row's tag. The cancel button, the back key and touches outside only dismiss the dialog.
 */
package com.garrelor.money.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.model.CategoryModel;

import java.util.List;

public class ExchangeDialog {

    public static AlertDialog createDialog(final Activity context, List<CategoryModel> categories, final TextView view) {
        //以下是自定义显示窗口内容
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window is changed, so the content view and attributes set
        // below are applied to the window after show.
        dialog.show();
        Window window = ExchangeDialog.setDefaultOptions(dialog);
        window.setContentView(R.layout.exchange_dialog);
        final LinearLayout llConditions = (LinearLayout) window.findViewById(R.id.exchange_popupwindow_conditions);
        OnClickListener selectListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each row carries its CategoryModel as its tag, so one listener serves every row.
                // The id, not the title, goes into the target view: id 7 becomes the text "7".
                CategoryModel c = (CategoryModel) v.getTag();
                view.setText(String.format("%d", c.getId()));
                dialog.dismiss();
            }
        };
        int size = categories.size();
        for (int i = 0; i < size; i++) {
            CategoryModel category = categories.get(i);
            TextView contentTv = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_dialog_text, null);
            contentTv.setText(category.getTitle());
            contentTv.setBackgroundResource(R.drawable.dialog_selector_lightgrey);
            contentTv.setTag(category);
            contentTv.setTextAppearance(context, R.style.textview_gray_small);
            llConditions.addView(contentTv);
            // A divider goes only between rows: three categories give row, line, row, line, row.
            // An empty list leaves the container empty, and only cancel or an outside touch closes
            // it.
            if (i + 1 < size) {
                llConditions.addView(ExchangeDialog.getLineView(context));
            }
            contentTv.setOnClickListener(selectListener);
        }

        window.findViewById(R.id.exchange_popupwindow_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * Stretches the window to full width and content height and anchors it at the bottom centre.
     * It lets the back key or an outside touch cancel the dialog, and returns the same window for
     * the caller to fill.
     */
    private static Window setDefaultOptions(AlertDialog dialog) {
        Window window = dialog.getWindow();
        LayoutParams llp = window.getAttributes();
        llp.width = LayoutParams.MATCH_PARENT;
        llp.height = LayoutParams.WRAP_CONTENT;
        // The x offset comes from a dimension resource as a float of pixels, cut to an int. With
        // horizontal centre gravity it shifts the window sideways by that amount.
        llp.x = (int) window.getContext().getResources().getDimension(R.dimen.default_item_marginLeft);
        llp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        window.setAttributes(llp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return window;
    }

    /**
     * Builds a divider that fills the list's width, with its height in pixels taken from a
     * dimension resource.
     */
    private static View getLineView(Context context) {
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, context
                .getResources().getDimensionPixelSize(R.dimen.default_interval_line_height));
        View lineView = new View(context);
        lineView.setBackgroundResource(R.drawable.dialog_default_item_paddingleft_bg);
        lineView.setLayoutParams(lineParam);
        return lineView;
    }
    
}
