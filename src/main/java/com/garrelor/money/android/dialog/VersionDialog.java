/*
 * Builds and shows an update prompt from a VersionModel. A forced update gets one "立即更新" button
 * and a key listener that blocks the back key; any other update gets cancel and confirm buttons.
 * The buttons are built in code from a map of action codes to labels, grey for code 1 and red
 * above 1. Each button's listener reads its code from the tag: codes 2 and 3 start the APK
 * download, and every button then closes the dialog.
 */
package com.garrelor.money.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.helper.GlobalHelper;
import com.garrelor.money.android.helper.ToastHelper;
import com.garrelor.money.android.helper.VersionDownLoadHelper;
import com.garrelor.money.android.model.VersionModel;

import java.util.HashMap;

public class VersionDialog {

    public static AlertDialog createDialog(final Activity context,final VersionModel version) {
        // Maps action codes to labels: 1 is cancel, 2 is confirm and 3 is the forced update.
        final HashMap<Integer, String> btns = new HashMap<Integer, String>();
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Outside touches never close this dialog; in the optional case the back key still can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        // Only a value of exactly 1 forces the update; any other value gets the optional buttons.
        if (version.getForce_update() == 1) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is consumed with a hint, and outside touches are already off, so the
                    // single button is the only way out.
                    if (keyCode == event.KEYCODE_BACK) {
                        ToastHelper.showToast("请更新最新版本");
                        return true;
                    }
                    return false;
                }
            });
            btns.put(3, "立即更新");
        } else {
            btns.put(1, "取消");
            btns.put(2, "确定");

        }
        window.setContentView(R.layout.version_dialog);
        TextView titleTv = (TextView) window.findViewById(R.id.titleTvId);
        titleTv.setText("新版本更新提示");
        TextView contentTv = (TextView) window.findViewById(R.id.contentTvId);
        contentTv.setText(version.getDescription());

        LinearLayout selectTypeLl = (LinearLayout) window.findViewById(R.id.selectTypeLLId);
        // Clears the layout's own children so that only the buttons built below appear.
        selectTypeLl.removeAllViews();
        for (Integer i : btns.keySet()) {
            String txt = btns.get(i);
            TextView textView = new TextView(context);
            textView.setTextAppearance(context, R.style.textview_white_small_middle);
            textView.setBackgroundResource(R.drawable.bg_light_gray_corner);
            // Codes above 1 are the ones that download, so their red background replaces the grey
            // one set just before.
            if (i > 1) {
                textView.setBackgroundResource(R.drawable.bg_light_red_corner);
            }

            textView.setText(txt);
            textView.setGravity(Gravity.CENTER);
            textView.setTag(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, 1f);
            // Ten times the value from getDensity, cut to an int: 20 pixels when it returns 2. It
            // is used for both margin and padding.
            int margin = (int) (GlobalHelper.getDensity(context) * 10);
            layoutParams.setMargins(margin, margin, margin, margin);
            textView.setPadding(margin, margin, margin, margin);
            
            textView.setLayoutParams(layoutParams);
            selectTypeLl.addView(textView);

            textView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Integer i = (Integer) v.getTag();
                    // Code 1 only closes the dialog; codes 2 and 3 download from the version's URL
                    // first.
                    if (i == 2 || i == 3) {
                        VersionDownLoadHelper helper = new VersionDownLoadHelper(context);
                        helper.downLoadApk(version.getUrl());
                    }
                    dialog.dismiss();
                }
            });

        }
        return dialog;
    }

}
