/*
 * Base for the app's screens: each instance builds a cancellable loading dialog in onCreate and
 * exposes it through the public dialog field for subclasses to show and dismiss around requests.
 * The title helpers look up the back button and title view in the current layout, so a subclass
 * must call setContentView before using any of them. Each helper also makes the back button finish
 * the activity.
 */
package com.garrelor.money.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.views.dialog.LoadingDialog;

public class BaseActivity extends Activity {
    /**
     * Null until onCreate runs, so subclasses may use it only after calling super.onCreate.
     */
    public Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    @Override
    public void setTitle(int titleResId) {
        findViewById(R.id.backIvId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleName = (TextView) findViewById(R.id.titleNameTvId);
        titleName.setText(titleResId);
    }

    /**
     * Does the same work as setTitle, but takes the title as a plain string.
     */
    public void setNavTitle(String title){
        findViewById(R.id.backIvId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleName = (TextView) findViewById(R.id.titleNameTvId);
        titleName.setText(title);
    }

    public void setTitleName(String titleName){
        findViewById(R.id.backIvId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleNameTv = (TextView) findViewById(R.id.titleNameTvId);
        titleNameTv.setText(titleName);
    }

    public void initDialog(){
        dialog = LoadingDialog.createLoadingDialog(this);

        // Cancelling, for example with the back key, dismisses the dialog but leaves any request
        // it was covering running.
        dialog.setOnCancelListener(new Dialog.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                arg0.dismiss();
            }
        });
    }
}
