/*
 * Tracks whether apps recorded in the task database are kept in the foreground and reacts when
 * they are. check runs checkForegroundApp, which finds the foreground package and matches it
 * against the stored AppRecords. It then starts timing a record, dispatches a follow-up TaskRecord
 * once the required duration has passed, or handles the previously recorded app when the user has
 * left it. Messages go through showMessage on the thread pool, and an empty record list returns
 * STATUS_IDLE so check runs WallCleaner instead.
 */
package net.youmi.android.wall.task;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

import net.youmi.android.core.common.strings.StringUtils2;
import net.youmi.android.core.common.thread.ThreadPool;
import net.youmi.android.core.device.ids.DeviceInfo;
import net.youmi.android.core.device.ids.IdProvider;
import net.youmi.android.core.wall.app.info.AppInfo;
import net.youmi.android.core.wall.task.dispatch.model.TaskDispatcher;
import net.youmi.android.core.wall.task.dispatch.model.TaskRecord;
import net.youmi.android.core.wall.task.dispatch.model.TaskStatusBuilder;
import net.youmi.android.core.wall.task.entry.TaskEntry;
import net.youmi.android.core.wall.task.entry.TaskStore;
import net.youmi.android.core.wall.text.MessageKeys;
import net.youmi.android.stats.EventBuilder;
import net.youmi.android.stats.EventReporter;

public class AppStateChecker {

    /**
     * check compares the result only against STATUS_IDLE; every other path returns STATUS_DONE.
     */
    private static int STATUS_IDLE = 20000;

    private static int STATUS_DONE = 20001;

    public static int lastStatus = -1;

    public AppStateChecker(Context context) {
        // Keeping the application context lets the checker outlive any Activity that created it.
        this.context = context.getApplicationContext();

    }

    Context context = null;

    /**
     * 创建任务记录，有效期为6小时
     */
    private TaskRecord buildTaskRecord(String pkgName, AppInfo lastApp, int taskKind) {
        long now = System.currentTimeMillis();
        String statusInfo = TaskStatusBuilder.build(context, lastApp, taskKind);
        // 6 × 60 × 60 × 1000 = 21,600,000 ms, which fits in an int before being widened for the
        // addition to now.
        long endTime = now + (6 * 60 * 60 * 1000);
        TaskRecord taskRecord = new TaskRecord(now, statusInfo, taskKind, endTime);
        taskRecord.packageName = pkgName;
        return taskRecord;
    }

    /**
     * 创建带附加信息的任务记录
     */
    private TaskRecord buildTaskRecordWithExtra(String pkgName, AppInfo lastApp, int taskKind, String extra,
                                                long pendingTime) {
        // Same six-hour record as buildTaskRecord, plus the extra string and a pendingTime; the
        // only caller passes the record's required duration as pendingTime.
        TaskRecord record = buildTaskRecord(pkgName, lastApp, taskKind);
        record.extra = extra;
        record.pendingTime = pendingTime;
        return record;

    }

    /**
     * 显示应用对应的提示消息
     */
    private void dispatchMessage(String pkgName) {
        AppRecord appRecord = TaskDbManager.getInstance(context).findByPackage(pkgName);
        // The tip is chosen in order: the record's own non-empty task tips, otherwise the download
        // tip for a task entry of type 3, otherwise the default tip; a package with no record
        // keeps the default.
        String message = MessageKeys.getDefaultTip();
        if (appRecord != null) {
            String taskTips = appRecord.getTaskTips();
            if (!StringUtils2.isEmpty(taskTips)) {
                message = taskTips;
            } else {
                TaskEntry taskEntry = TaskStore.getInstance(context).findByPackage(pkgName);
                // A package without a stored task entry gets the default tip.
                switch (taskEntry == null ? 0 : taskEntry.getType()) {
                    case 3:
                        message = MessageKeys.getDownloadTip();
                        break;
                    default:
                        message = MessageKeys.getDefaultTip();
                        break;
                }
            }

        }

        showMessage(message);

    }

    /**
     * 上报unexp事件
     */
    private void reportUnexpectedExit(String pkgName, long duration) {
        // Any Throwable from lookup or reporting is caught and ignored, so a failed report never
        // interrupts the check.
        try {
            TaskEntry taskEntry = TaskStore.getInstance(context).findByPackage(pkgName);
            // No event is sent without a task ID.
            if ((taskEntry == null) || (StringUtils2.isEmpty(taskEntry.getTaskId()))) {
                return;
            }

            String appKey = DeviceInfo.getAppKey(context);
            String uid = (new IdProvider(context)).getUid();
            String trustId = String.valueOf(DeviceInfo.getSdkVersion(context));
            EventReporter eventReporter = new EventReporter(context, appKey, uid, "a_wall", trustId);
            EventBuilder eventBuilder = EventBuilder.create().setEvent("unexp").setTaskId(taskEntry.getTaskId())
                    .setDuration(duration);
            eventReporter.report(eventBuilder);
        } catch (Throwable e) {

        }

    }

    /**
     * 处理前台的逻辑
     */
    private int checkForegroundApp() {

        List<AppRecord> list = null;
        String pkgName = null;
        AppRecord appRecord = null;

        list = TaskDbManager.getInstance(context).getAll();
        // A null or empty record list is the only case that yields STATUS_IDLE.
        if (list == null) {
            return STATUS_IDLE;
        }
        if (list.size() == 0) {
            return STATUS_IDLE;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // 获得当前运行的task(s)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop the foreground package is the top activity of the single most recent
            // task; each record with an empty package name is skipped.
            List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);

            pkgName = tasksInfo.get(0).topActivity.getPackageName();
            for (AppRecord tempRecord : list) {
                if ((tempRecord == null)
                        || StringUtils2.isEmpty(tempRecord.getPackageName())) {
                    continue;
                } else {
                    if (tempRecord.getPackageName().equals(pkgName)) {
                        appRecord = tempRecord;
                        break;
                    }
                }
            }

        } else {
            // From Lollipop on, the first process with foreground importance is used and the loop
            // stops there whether or not one of its packages matched; its packages are searched in
            // order for one held by a record.
            List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : processList) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] pkgs = process.pkgList;
                    for (String pkg : pkgs) {
                        pkgName = pkg;
                        for (AppRecord tempRecord : list) {
                            if ((tempRecord == null) || StringUtils2.isEmpty(tempRecord.getPackageName())) {
                                continue;
                            } else {
                                if (tempRecord.getPackageName().equals(pkgName)) {
                                    appRecord = tempRecord;
                                    break;
                                }
                            }
                        }
                        // The first tracked package stays the one named, not the process's last.
                        if (appRecord != null) {
                            break;
                        }
                    }

                    break;
                }
            }

        }
        // No tracked app is in front, so the user has left the last started one: if that app is
        // still installed its tip is shown and an unexp event reports the time since it started;
        // if it is gone, the finish or default message is shown by task type and its record is
        // deleted.
        if (appRecord == null) {
            AppRecord recentRecord = TaskDbManager.getInstance(context).getLastRecord();
            if (recentRecord != null) {
                long time = System.currentTimeMillis() - recentRecord.getStartTime();
                AppInfo lastApp = AppInfoLookup.getInstalledApp(context, recentRecord.getPackageName());
                if (lastApp != null) {
                    dispatchMessage(recentRecord.getPackageName());
                    reportUnexpectedExit(recentRecord.getPackageName(), time);
                } else {
                    if (recentRecord.getTaskType() == 1) {
                        showFinishMessage();

                    } else {
                        showDefaultMessage();
                    }
                    TaskDbManager.getInstance(context).delete(recentRecord);
                }

            }

            // The last-record marker is cleared on this path even when there was no last record.
            TaskDbManager.getInstance(context).clearLastRecord();
            return STATUS_DONE;

        } else {
            // State 0 means the tracked app has just come to the front. The previous last record
            // is handled exactly as when no tracked app is in front, then this record moves to
            // state 1 with its start time set to now and is saved.
            if (appRecord.getState() == 0) {
                AppRecord recentRecord = TaskDbManager.getInstance(context).getLastRecord();
                if (recentRecord != null) {
                    long time = System.currentTimeMillis() - recentRecord.getStartTime();
                    AppInfo lastApp = AppInfoLookup.getInstalledApp(context, recentRecord.getPackageName());
                    if (lastApp != null) {
                        dispatchMessage(recentRecord.getPackageName());
                        reportUnexpectedExit(recentRecord.getPackageName(), time);
                    } else {

                        if (recentRecord.getTaskType() == 1) {
                            showFinishMessage();

                        } else {
                            showDefaultMessage();
                        }

                        TaskDbManager.getInstance(context).delete(recentRecord);
                    }

                }

                TaskDbManager.getInstance(context).clearLastRecord();

                appRecord.setState(1);
                appRecord.setStartTime(System.currentTimeMillis());
                TaskDbManager.getInstance(context).saveRecord(appRecord);
                return STATUS_DONE;
            } else {
                // State 1 means the app is being timed; pkgName here is the foreground package
                // that matched this record.
                if (appRecord.getState() == 1) {
                    AppInfo lastApp = AppInfoLookup.getInstalledApp(context, pkgName);
                    // 检测应用是否安装
                    if (lastApp == null) {
                        // An uninstalled app loses all its records by package and gets the finish
                        // or default message, without any task being dispatched.
                        TaskDbManager.getInstance(context).removeByPackage(pkgName);
                        if (appRecord.getTaskType() == 1) {
                            showFinishMessage();

                        } else {
                            showDefaultMessage();
                        }

                        return STATUS_DONE;
                    }

                    long time = System.currentTimeMillis() - appRecord.getStartTime();
                    // 停留时间已满足要求，派发后续任务
                    if (time >= appRecord.getRequiredDuration()) {
                        TaskDbManager.getInstance(context).delete(appRecord);
                        if (appRecord.getTaskType() == 1) {
                            TaskDispatcher.dispatch(context, buildTaskRecord(pkgName, lastApp, 4));
                        } else {
                            String extra = AppInfoLookup.getBackgroundExtra(context, pkgName);
                            TaskDispatcher.dispatch(
                                    context,
                                    buildTaskRecordWithExtra(pkgName, lastApp, 13,
                                            extra, appRecord.getRequiredDuration()));
                        }
                    }
                    return STATUS_DONE;
                }

            }
        }

        // Reached only for a matched record whose state is neither 0 nor 1, which is left
        // untouched.
        return STATUS_DONE;

    }

    /**
     * 在线程池中显示消息，空消息不显示
     */
    private void showMessage(String msg) {

        // Empty messages are dropped before anything is queued; otherwise a ShowMessageTask
        // holding this checker and the text runs on the shared thread pool.
        if (StringUtils2.isEmpty(msg)) {
            return;
        }
        ThreadPool.getInstance().execute(new ShowMessageTask(this, msg));

    }

    /**
     * 显示默认消息
     */
    private void showDefaultMessage() {
        String message = MessageKeys.getDefaultMessage();
        showMessage(message);
    }

    /**
     * 显示完成消息
     */
    private void showFinishMessage() {
        String message = MessageKeys.getFinishMessage();
        showMessage(message);
    }

    /**
     * 检查前台应用状态，无待处理记录时执行清理
     */
    public void check() {

        int result = checkForegroundApp();
        if (STATUS_IDLE == result) {
            WallCleaner.clean(context);
        }

    }

}
