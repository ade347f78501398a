/*
 * Shows a full-screen popup for one task with start, submit and cancel buttons. Start records the
 * click on the server and, on success, hands the task's app URL to the APK downloader. Submit does
 * no checking here; it passes the task to SsTaskSubmitActivity. One shared, lazily created
 * instance keeps the context and task from the last startDialog call, which must run before any
 * other method.
 */
package com.garrelor.money.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.activity.SsTaskSubmitActivity;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.SsTaskClickRequest;
import com.garrelor.money.android.helper.ImageHelper;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.ToastHelper;
import com.garrelor.money.android.helper.VersionDownLoadHelper;
import com.garrelor.money.android.model.SsTaskModel;

public class SsTaskDialog implements OnClickListener {

    private static SsTaskDialog dialog;

    /**
     * Holds the activity passed to startDialog, typed as a plain Context.
     */
    private Context context;

    /**
     * Set by showPopWindow and set to null on cancel.
     */
    private PopupWindow window;

    private SsTaskModel task;

    private SsTaskDialog() {
    }

    /**
     * Creates the shared instance on first use; synchronized so that two threads cannot each
     * create one.
     */
    public static synchronized SsTaskDialog getInstance() {
        if (dialog == null) {
            dialog = new SsTaskDialog();
        }
        return dialog;
    }

    /**
     * Stores the activity and task for later clicks, then shows the popup.
     */
    public void startDialog(Activity context, View popupView, SsTaskModel task) {
        this.context = context;
        this.task = task;
        this.showPopWindow(popupView);
    }

    /**
     * Inflates ss_task_dialog, fills in the icon, title and detail, and shows the popup full
     * screen at the bottom. Each call builds a new PopupWindow.
     */
    public void showPopWindow(View popupView) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ss_task_dialog, null);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        ImageHelper.displayImage(task.getApp_icon(), icon);

        title.setText(task.getTitle());
        // The detail is shown as step two; the "2. " prefix is added here and not stored in the
        // task.
        desc.setText("2. " + task.getDetail());
        view.findViewById(R.id.startBtn).setOnClickListener(this);
        view.findViewById(R.id.submitBtn).setOnClickListener(this);
        view.findViewById(R.id.cancelBtn).setOnClickListener(this);

        window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        window.setFocusable(true);
        window.setAnimationStyle(R.style.menu_anim);
        window.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Submit leaves the popup open and opens the submit screen.
        case R.id.submitBtn:
            submitTask();
            break;
        case R.id.startBtn:
            startTask();
            break;
        case R.id.cancelBtn:
            window.dismiss();
            window = null;
            break;
        }

    }

    /**
     * Records the member's click on the task; the download starts only after the server accepts
     * it.
     */
    public void startTask() {
        SsTaskClickRequest req = new SsTaskClickRequest();
        req.setTask_id(task.getTask_id());
        req.setUser_id(MCacheHelper.getInstance().getMemberId());

        ApiHttpClient.callApi(context, req, new ApiCallback() {

            @Override
            public void onApiSuccess(BaseResponse response) {
                // Whatever the app URL is, it goes to the APK downloader.
                VersionDownLoadHelper helper = new VersionDownLoadHelper(context);
                helper.downLoadApk(task.getApp_url());

            }

            @Override
            public void onApiError(BaseResponse response) {
                ToastHelper.showToast(response.getMessage());
            }
        });
    }

    /**
     * Passes the whole task as a Serializable extra under the key "task". The context is the
     * activity from startDialog, so the activity is started from an activity context.
     */
    public void submitTask() {
        Intent i = new Intent(context, SsTaskSubmitActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("task", task);
        i.putExtras(bundle);
        context.startActivity(i);
    }
}
