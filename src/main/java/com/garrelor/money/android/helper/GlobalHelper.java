/*
 * Static holder for app-wide state filled by init: the application context and the device's
 * Android ID. Other methods read colours and screen density, and report whether the app process is
 * running. init must run before getApplicationContext, getColorById or androidId are used,
 * otherwise they see null.
 */
package com.garrelor.money.android.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

import java.util.List;

/**
 * 全局信息：应用上下文、设备ID、颜色和屏幕密度
 */
public class GlobalHelper {

    private static Context context;

    /**
     * 设备的 Android ID，init 时读取
     */
    public static String androidId;

    public static void init(Context ctx) {
        // Stores the application context, not the caller's, so no Activity is held in a static
        // field.
        context = ctx.getApplicationContext();
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static int getColorById(int resId) {
        return context.getResources().getColor(resId);
    }

    public static float getDensity(Context ctx) {
        return ctx.getResources().getDisplayMetrics().density;
    }

    /**
     * 应用运行状态：0 未运行，1 在后台运行，2 在前台
     */
    public static int isAppRunning(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (ctx.getPackageName().equals(process.processName)) {
                    // A matching process at IMPORTANCE_FOREGROUND returns 2; the same process at
                    // any other importance returns 1.
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? 2 : 1;
                }
            }
        }
        // Also returned when the process list is null or holds no process named after the package.
        return 0;
    }
}
