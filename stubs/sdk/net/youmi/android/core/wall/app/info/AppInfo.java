// Stand-in for the Youmi SDK's installed-app information.
package net.youmi.android.core.wall.app.info;

public class AppInfo {

    public final String packageName;
    public final String versionName;

    public AppInfo(String packageName, String versionName) {
        this.packageName = packageName;
        this.versionName = versionName;
    }
}
