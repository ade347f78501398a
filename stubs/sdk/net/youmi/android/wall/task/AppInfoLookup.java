// Stand-in for the Youmi SDK's installed-app lookup through the PackageManager.
package net.youmi.android.wall.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import net.youmi.android.core.wall.app.info.AppInfo;

public class AppInfoLookup {

    /**
     * 未安装时返回 null
     */
    public static AppInfo getInstalledApp(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return new AppInfo(info.packageName, info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 应用名称，未安装时返回 null
     */
    public static String getBackgroundExtra(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
