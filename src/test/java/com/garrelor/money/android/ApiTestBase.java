/*
 * Base for Robolectric tests that drive real screens against ApiServer. Before each test it calls
 * ApiServer.start and puts the returned string into the api.base.url system property. waitFor
 * pumps the main looper until a condition holds, and loginNewMember uses it to run a real
 * LoginRequest and cache the member in MCacheHelper.
 */
package com.garrelor.money.android;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.LoginRequest;
import com.garrelor.money.android.api.LoginResponse;
import com.garrelor.money.android.helper.GlobalHelper;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.model.UserModel;
import com.garrelor.money.server.ApiServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Screens against the stand-in server: started once (port 0), api.base.url pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestBase {

    private static int devices;

    @Before
    public void pointAtServer() throws IOException {
        System.setProperty("api.base.url", ApiServer.start(0));
    }

    /** Idles the main looper, where ApiHttpClient answers, until done holds (at most ~10 s). */
    protected static void waitFor(BooleanSupplier done) {
        // 500 rounds of an idle plus a 20 ms sleep bound the wait at about 10 s. The sleep gives
        // work on other threads time to post its answer.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last idle runs anything posted during the final sleep before the assertion fails the
        // test.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** Logs a new device in through LoginRequest, as the launcher does, and caches the member. */
    protected static UserModel loginNewMember() {
        // The counter plus nanoTime gives a new device id on every call, so each call logs in as a
        // different device.
        GlobalHelper.androidId = "test-device-" + (++devices) + "-" + System.nanoTime();
        // A one-element array is used because the anonymous callback can capture only effectively
        // final locals; the callback fills it and waitFor polls it.
        final UserModel[] member = new UserModel[1];
        LoginRequest req = new LoginRequest();
        req.setDevice_id(GlobalHelper.androidId);
        ApiHttpClient.callApi(RuntimeEnvironment.getApplication(), req, new ApiCallback() {
            @Override
            public void onApiSuccess(BaseResponse response) {
                member[0] = ((LoginResponse) response).getResult();
                MCacheHelper.getInstance().setMember(member[0]);
            }

            @Override
            public void onApiError(BaseResponse response) {
                fail(response.getMessage());
            }
        });
        waitFor(() -> member[0] != null);
        return member[0];
    }
}
