package com.garrelor.money.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

import com.garrelor.money.android.activity.MainActivity;
import com.garrelor.money.android.activity.SplashActivity;
import com.garrelor.money.android.helper.GlobalHelper;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.model.UserModel;
import com.garrelor.money.server.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends ApiTestBase {

    @Test
    public void launcherLogsTheDeviceInCachesTheMemberAndOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        String device = "start-" + System.nanoTime();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        GlobalHelper.init(app);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);

        UserModel member = MCacheHelper.getInstance().getMember();
        assertEquals(device, ApiServer.member(member.getUser_id()).device_id);
        assertEquals(String.valueOf(member.getUser_id()), JPushInterface.getAlias());
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void loginErrorIsShownAndTheLauncherStays() {
        GlobalHelper.androidId = null; // a device without an Android id: the server refuses the login
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("设备号不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        assertNull(MCacheHelper.getInstance().getMember());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
