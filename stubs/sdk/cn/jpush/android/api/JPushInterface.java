// Stand-in for the JPush push SDK entry point: keeps the last alias and answers its callback.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    /**
     * This does nothing in the stub; the JPush SDK's init starts its push service.
     */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, newAlias, null);
        }
    }

    public static String getAlias() {
        return alias;
    }
}
