/*
 * Brings MainActivity forward when the user opens a push notification: onReceive reacts only to
 * the notification-opened action and calls openApp, which starts MainActivity unless GlobalHelper
 * reports status 2.
 */
package com.garrelor.money.android.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.garrelor.money.android.activity.MainActivity;
import com.garrelor.money.android.helper.GlobalHelper;

public class AppJPushReceiver extends BroadcastReceiver {
    public AppJPushReceiver() {

    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            AppJPushReceiver.openApp();
        }
    }

    public static void openApp() {
        Context vContext = GlobalHelper.getApplicationContext();
        // Status 2 leaves things as they are; status 1 also clears activities stacked above an
        // existing MainActivity; any other value starts it plainly.
        int status = GlobalHelper.isAppRunning(vContext);
        if (status != 2) {
            Intent intent;
            if(status == 1){
                intent = new Intent(vContext, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK is required because the intent is started from the application context
                // rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                vContext.startActivity(intent);
            }else{
                intent = new Intent(vContext, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                vContext.startActivity(intent);
            }
        }
    }
}
