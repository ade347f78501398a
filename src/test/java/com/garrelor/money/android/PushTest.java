/*
 * Checks the push wiring. At application start the push alias is taken from the cached member. An
 * opened-notification broadcast starts the home screen with flags chosen by how the app is
 * running, judged from the activity manager's process list. A received message starts nothing.
 */
package com.garrelor.money.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.garrelor.money.android.activity.BaseApplication;
import com.garrelor.money.android.activity.MainActivity;
import com.garrelor.money.android.model.UserModel;
import com.garrelor.money.android.recevier.AppJPushReceiver;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends ApiTestBase {

    @Test
    public void aliasIsTheCachedMemberAtStart() {
        UserModel member = loginNewMember();
        ((BaseApplication) RuntimeEnvironment.getApplication()).onCreate(); // the next start
        assertEquals(String.valueOf(member.getUser_id()), JPushInterface.getAlias());
    }

    @Test
    public void openedNotificationStartsHomeByAppState() {
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName());

        running("other.app", RunningAppProcessInfo.IMPORTANCE_FOREGROUND); // 0: not running
        app.sendBroadcast(opened);
        // Idling the main looper delivers the broadcast; the started intent is then removed, so
        // each case sees only its own start.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());

        // The app's own process at cached importance counts as background, and the start also
        // clears the stack above home.
        running(app.getPackageName(), RunningAppProcessInfo.IMPORTANCE_CACHED); // 1: in the background
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                shadowOf(app).getNextStartedActivity().getFlags());

        running(app.getPackageName(), RunningAppProcessInfo.IMPORTANCE_FOREGROUND); // 2: in front
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        // With the app in front, opening the notification starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        running("other.app", RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // A received message, delivered straight to the receiver, starts nothing even when the app
        // is not running.
        new AppJPushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static void running(String process, int importance) {
        // Replaces the whole process list with one entry, pid 1, whose name and package list are
        // the given process, so each case sees only that process.
        RunningAppProcessInfo info = new RunningAppProcessInfo(process, 1, new String[] {process});
        info.importance = importance;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }
}
