// Stand-in for the Youmi SDK's device information: the app key is the package name.
package net.youmi.android.core.device.ids;

import android.content.Context;
import android.os.Build;

public class DeviceInfo {

    public static String getAppKey(Context context) {
        return context.getPackageName();
    }

    public static int getSdkVersion(Context context) {
        return Build.VERSION.SDK_INT;
    }
}
