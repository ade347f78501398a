/*
 * Checks that the feedback screen refuses empty text without closing, and that given text it sends
 * the text and finishes. The stored feedback is then read from ApiServer and matched to the member
 * and the text.
 */
package com.garrelor.money.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.garrelor.money.android.activity.FeedbackActivity;
import com.garrelor.money.android.model.UserModel;
import com.garrelor.money.server.ApiServer;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends ApiTestBase {

    @Test
    public void emptyFeedbackIsRefusedAndTextIsStored() {
        UserModel member = loginNewMember();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Counting first lets the test expect exactly one new entry, whatever earlier tests
        // stored.
        int stored = ApiServer.feedback().size();

        activity.findViewById(R.id.confirmIcId).performClick();
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.feedbackEtId)).setText("希望多一些快速任务");
        activity.findViewById(R.id.confirmIcId).performClick();
        // The success toast and the stored entry are read only after the screen finishes.
        waitFor(activity::isFinishing);

        assertEquals("反馈发送成功。", ShadowToast.getTextOfLatestToast());
        List<JsonObject> feedback = ApiServer.feedback();
        assertEquals(stored + 1, feedback.size());
        JsonObject last = feedback.get(feedback.size() - 1);
        assertEquals(member.getUser_id(), last.get("user_id").getAsInt());
        assertEquals("希望多一些快速任务", last.get("content").getAsString());
    }
}
