/*
 * Shows a full-screen popup for one task with start, submit and cancel buttons. Start records the
 * click on the server, then downloads an APK or opens a link. Submit asks the server for the
 * task's process name, checks that app on the device, and sends a verification only if the check
 * passes. One lazily created instance is shared, and startDialog must run first, since it sets the
 * activity and task that every other method reads. The popup field is set to null whenever the
 * popup is dismissed, so later callbacks can tell whether it is still open.
 */
package com.garrelor.money.android.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.FtClickRequest;
import com.garrelor.money.android.api.FtInfoRequest;
import com.garrelor.money.android.api.FtInfoResponse;
import com.garrelor.money.android.api.FtVerifyRequest;
import com.garrelor.money.android.helper.GlobalHelper;
import com.garrelor.money.android.helper.ImageHelper;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.ToastHelper;
import com.garrelor.money.android.helper.VersionDownLoadHelper;
import com.garrelor.money.android.model.FtInfoModel;
import com.garrelor.money.android.model.FtModel;

import java.util.List;

public class FtDialog implements OnClickListener {

    /**
     * Instance shared by the whole process; each startDialog call replaces its activity, task and
     * popup.
     */
    private static FtDialog dialog;

    /**
     * Activity used to inflate views, call the API, start intents and be finished after a
     * successful verification.
     */
    private Activity context;

    /**
     * Current popup, or null once cancel or a verification answer has dismissed it.
     */
    private PopupWindow window;

    private FtModel task;

    private FtDialog() {
    }

    /**
     * Creates the shared instance on first use; synchronized so that two threads cannot each
     * create one.
     */
    public static synchronized FtDialog getInstance() {
        if (dialog == null) {
            dialog = new FtDialog();
        }
        return dialog;
    }

    /**
     * Stores the activity and task that the click handlers read later, then shows the popup over
     * popupView's window.
     */
    public void startDialog(Activity context, View popupView, FtModel task) {
        this.context = context;
        this.task = task;
        this.showPopWindow(popupView);
    }

    /**
     * Inflates the task layout, fills in the icon, title and detail, and shows the layout full
     * screen at the bottom. Each call builds a new PopupWindow and stores it in the field.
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
        // Submit does not verify directly: it fetches the task info first and submits only if the
        // local check passes.
        case R.id.submitBtn:
            getInfoTask();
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
     * Records that the current member started the task; the app is fetched only after the server
     * accepts this.
     */
    public void startTask() {
        FtClickRequest req = new FtClickRequest();
        req.setUser_id(MCacheHelper.getInstance().getMemberId());
        req.setTask_id(task.getTask_id());

        ApiHttpClient.callApi(context, req, new ApiCallback() {

            @Override
            public void onApiSuccess(BaseResponse response) {
                // A URL ending in "apk" is downloaded inside the app. Any other URL, such as a web
                // page, is opened through an ACTION_VIEW intent.
                if (task.getApp_url().endsWith("apk")) {
                    VersionDownLoadHelper helper = new VersionDownLoadHelper(context);
                    helper.downLoadApk(task.getApp_url());
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(task.getApp_url()));
                    context.startActivity(browserIntent);
                }

            }

            @Override
            public void onApiError(BaseResponse response) {
                ToastHelper.showToast(response.getMessage());
            }
        });
    }

    public void getInfoTask() {
        FtInfoRequest req = new FtInfoRequest();
        req.setTask_id(task.getTask_id());
        ApiHttpClient.callApi(context, req, new ApiCallback() {

            @Override
            public void onApiSuccess(BaseResponse response) {
                // The cast relies on the API layer returning an FtInfoResponse for an
                // FtInfoRequest.
                FtInfoResponse resp = (FtInfoResponse) response;
                if (checkTask(resp.getResult())) {
                    submitTask();
                } else {
                    ToastHelper.showToast("请按要求完成任务");
                }

            }

            @Override
            public void onApiError(BaseResponse response) {
                ToastHelper.showToast(response.getMessage());
            }
        });
    }

    /**
     * Decides from the process name sent by the server whether the task's app counts as done on
     * this device.
     */
    private boolean checkTask(FtInfoModel info) {
        // From Android 5.1 on the process list holds only this app's own processes: there the
        // task's app counts once it is installed and can be launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.getPackageManager().getLaunchIntentForPackage(info.getProcess_name()) != null;
        }
        boolean isProcessCorrect = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runList = am.getRunningAppProcesses();
        // null when no process runs
        if (runList == null) {
            return false;
        }
        // Below 5.1 the app must be running, matched exactly by process name against any running
        // process. The loop does not stop at a match, but once the flag is true it stays true.
        for (RunningAppProcessInfo app : runList) {
            if (app.processName.equals(info.getProcess_name())) {
                isProcessCorrect = true;
            }

        }
        return isProcessCorrect;
    }

    /**
     * Sends the member, task and device android id for verification. On either answer the popup is
     * closed if it is still open.
     */
    public void submitTask() {
        final FtVerifyRequest req = new FtVerifyRequest();
        req.setUser_id(MCacheHelper.getInstance().getMemberId());
        req.setTask_id(task.getTask_id());
        req.setAndroid_id(GlobalHelper.androidId);
        ApiHttpClient.callApi(context, req, new ApiCallback() {

            @Override
            public void onApiSuccess(BaseResponse response) {
                // Cancel, or an earlier answer, may have closed the window already.
                if (window != null) {
                    window.dismiss();
                    window = null;
                }
                // Success also finishes the activity that opened the dialog, before the toast is
                // shown.
                context.finish();
                ToastHelper.showToast("任务完成");
            }

            @Override
            public void onApiError(BaseResponse response) {
                if (window != null) {
                    window.dismiss();
                    window = null;
                }
                ToastHelper.showToast(response.getMessage());
            }
        });
    }
}
