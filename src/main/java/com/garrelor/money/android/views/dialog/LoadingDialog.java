/*
 * Builds loading dialogs from the loading_progress_style layout: it fills the layout's progress
 * bar with the looping button-load LoadingAnimation, sets the prompt text and wires or hides the
 * cancel button. The caller shows and dismisses the returned Dialog.
 */
package com.garrelor.money.android.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.views.LoadingAnimation;

public final class LoadingDialog {
    public static Dialog createLoadingDialog(final Context context) {
        // Passes 0 as the prompt so the default loading string is used, with cancelling allowed.
        return createLoadingDialog(context, 0, true);
    }

    public static Dialog createLoadingDialog(Context context,
                                             int promptTextResId, boolean doCancel) {

        /*创建对话框*/
        final Dialog loadingDialog = new Dialog(context, R.style.theme_dialog_alert);
        loadingDialog.setContentView(R.layout.loading_progress_style);


        /*设置进度条*/
        ProgressBar proBar = (ProgressBar) loadingDialog
                .findViewById(R.id.loading);
        LoadingAnimation progressDrawable = new LoadingAnimation(context, LoadingAnimation.ANIMA_STYLE_BUTTON_LOAD);
        proBar.setIndeterminateDrawable(progressDrawable);

        /*设置提示内容*/
        TextView promptView = (TextView) loadingDialog
                .findViewById(R.id.text);

        if (promptTextResId == 0) {
            promptView.setText(context.getString(R.string.loading));
        } else {
            promptView.setText(context.getString(promptTextResId));
        }

        /*处理取消按钮*/
        ImageButton cancelBtn = (ImageButton)loadingDialog
                .findViewById(R.id.cancelBtnId);
        // With doCancel true the close button dismisses the dialog; with false the button is
        // removed from the layout and, below, the back key and outside touches can't cancel it
        // either, so it closes only when code dismisses it.
        if(doCancel){
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingDialog.dismiss();
                }
            });
        }else {
            cancelBtn.setVisibility(View.GONE);
        }


        loadingDialog.setCancelable(doCancel);
        loadingDialog.setCanceledOnTouchOutside(doCancel);

        return loadingDialog;
    }
}
