/*
 * Checks the apprentice screen for a member who has just logged in: the ID line, the zero figures
 * and the two percentages. It then checks that the share button opens a chooser around an
 * ACTION_SEND built from the shoutu_share object in ApiServer's config, and that nothing starts
 * once the config is gone.
 */
package com.garrelor.money.android;

import static com.garrelor.money.android.ExchangeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garrelor.money.android.activity.ApprenticeActivity;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.server.ApiServer;
import com.google.gson.JsonObject;

import org.junit.Test;

public class ApprenticeTest extends ApiTestBase {

    @Test
    public void figuresAndShareOfTheConfiguredShoutuLink() {
        int id = loginNewMember().getUser_id();
        ApprenticeActivity a = ExchangeTest.fromHome(R.id.apprenticeTvId, ApprenticeActivity.class);
        assertEquals("ID: " + id, text(a, R.id.userIdTvId));
        assertEquals("0.0 个", text(a, R.id.prentice_num));
        assertEquals("0.0 元", text(a, R.id.prentice_gold));
        assertEquals("10%", text(a, R.id.prentice_percent));
        assertEquals("5%", text(a, R.id.p_prentice_percent));

        a.findViewById(R.id.shareBtnId).performClick();
        // getNextStartedActivity takes the intent off the queue, so the later null check sees only
        // what the second click starts.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        JsonObject share = ApiServer.config().getAsJsonObject("shoutu_share");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(share.get("title").getAsString(), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the description and the link joined by one space.
        assertEquals(share.get("desc").getAsString() + " " + share.get("link").getAsString(),
                send.getStringExtra(Intent.EXTRA_TEXT));

        // setConfigInfo(null) stores JSON null, so getConfigInfo returns null.
        MCacheHelper.getInstance().setConfigInfo(null); // no config: no share
        a.findViewById(R.id.shareBtnId).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
