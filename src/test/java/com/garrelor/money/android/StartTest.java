/*
 * Tests the launcher's login against ApiServer. With a fresh device id, the login must cache the
 * member, set the push alias to the user id and start home. With a missing id, or with an empty or
 * cut-off answer from the server, the launcher must show a toast and stay open. ApiServer's
 * members live in static state that outlasts a single test, so each case uses its own id and never
 * gets back an earlier member.
 */
package com.garrelor.money.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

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
        // device_id is transient, so Gson never writes it into an answer. Only the server's own
        // Member object shows which device logged in.
        assertEquals(device, ApiServer.member(member.getUser_id()).device_id);
        // The JPushInterface stub keeps the last alias it was given, so this checks that the
        // launcher passed the user id as text.
        assertEquals(String.valueOf(member.getUser_id()), JPushInterface.getAlias());
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void loginErrorIsShownAndTheLauncherStays() {
        // ApiServer's login refuses a null or blank device_id before it looks up any member, so no
        // member can end up cached.
        GlobalHelper.androidId = null; // a device without an Android id: the server refuses the login
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("设备号不能为空", ShadowToast.getTextOfLatestToast());
        // The launcher must stay open and not finish on a failed login.
        assertFalse(splash.isFinishing());
        assertNull(MCacheHelper.getInstance().getMember());
        // Null here means the launcher never tried to start home.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void emptyOrBrokenAnswerIsAFailedLogin() throws Exception {
        // The id is not empty, so the only thing that can fail in this case is the answer itself.
        GlobalHelper.androidId = "start-" + System.nanoTime();
        for (String body : new String[] {"", "{\"status\":"}) {
            // Port 0 lets the OS choose a free port; the URL below reads it back.
            HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            broken.createContext("/", ex -> {
                // A length of -1 sends the headers with no body at all. Otherwise the length must
                // match the bytes written. It does here because both bodies are ASCII, where the
                // char count equals the byte count.
                ex.sendResponseHeaders(200, body.isEmpty() ? -1 : body.length());
                ex.getResponseBody().write(body.getBytes());
                ex.close();
            });
            broken.start();
            // This property points the app's requests at the broken server. The test never
            // restores it.
            System.setProperty("api.base.url", "http://127.0.0.1:" + broken.getAddress().getPort() + "/1.0/");
            // The reset clears the toast from the earlier round, so the wait below ends only on
            // this launcher's toast.
            ShadowToast.reset();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // The server stops only after the toast has appeared, so the launcher's request was
            // already served.
            broken.stop(0);
            assertEquals("网络可能出问题，请重试", ShadowToast.getTextOfLatestToast());
            assertFalse(splash.isFinishing());
        }
    }
}
