/*
 * Checks the settings screen and three screens reached from it. Row values are read from each
 * row's right-hand text view. The rows test clicks every row and checks which screen starts. The
 * questions test compares the question list with the seed file. The card test waits for the
 * member's URL and QR image, then copies the URL.
 */
package com.garrelor.money.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrelor.money.android.activity.ContactUsActivity;
import com.garrelor.money.android.activity.FeedbackActivity;
import com.garrelor.money.android.activity.MobileActivity;
import com.garrelor.money.android.activity.QrcodeActivity;
import com.garrelor.money.android.activity.QuestionActivity;
import com.garrelor.money.android.activity.SettingActivity;
import com.garrelor.money.android.activity.UserVerifyActivity;
import com.garrelor.money.android.model.UserModel;
import com.garrelor.money.server.ApiServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends ApiTestBase {

    static String row(Activity setting, int rowId) {
        // Every row has a child with the same id, so the lookup starts from the row; searching
        // from the activity would return the first row's text.
        return ((TextView) setting.findViewById(rowId).findViewById(R.id.rightItemTvId)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheMemberAndOpenTheirScreens() {
        UserModel member = loginNewMember();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(String.valueOf(member.getUser_id()), row(setting, R.id.userIdIcId));
        assertEquals("未绑定，点击绑定", row(setting, R.id.mobileIcId));
        assertEquals("未提交", row(setting, R.id.user_verify));
        assertEquals("1.0", row(setting, R.id.versionIcId));

        int[] rows = {R.id.mobileIcId, R.id.user_verify, R.id.report_card, R.id.questionIcId,
                R.id.contactUsIcId, R.id.feedbackIcId, R.id.findAcountIcId};
        Class<?>[] screens = {MobileActivity.class, UserVerifyActivity.class, QrcodeActivity.class,
                QuestionActivity.class, ContactUsActivity.class, FeedbackActivity.class, MobileActivity.class};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop step reads the
            // start caused by its own click.
            Intent next = shadowOf(setting).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Two rows open the same mobile screen, and only MOBILE_TYPE tells them apart: 1 for
            // binding, 3 for finding an account.
            if (rows[i] == R.id.mobileIcId || rows[i] == R.id.findAcountIcId) {
                assertEquals(rows[i] == R.id.mobileIcId ? 1 : 3, next.getIntExtra("MOBILE_TYPE", 0));
            }
        }
    }

    @Test
    public void questionsListTheServersQuestions() throws Exception {
        // The expected questions are read from the seed file at a path relative to the working
        // directory.
        JsonArray questions = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("questions");
        loginNewMember();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.questionIcId).performClick();
        QuestionActivity screen = Robolectric.buildActivity(QuestionActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        assertEquals("常见问题", text(screen, R.id.titleNameTvId));
        final ListView list = (ListView) screen.findViewById(R.id.questionLvId);

        // Rows are compared by index, so the list must show every question as a child view, in the
        // file's order.
        waitFor(() -> list.getChildCount() == questions.size());
        for (int i = 0; i < questions.size(); i++) {
            JsonObject question = questions.get(i).getAsJsonObject();
            assertEquals(question.get("title").getAsString(),
                    ((TextView) list.getChildAt(i).findViewById(R.id.questionTitleTvId)).getText().toString());
            assertEquals(question.get("content").getAsString(),
                    ((TextView) list.getChildAt(i).findViewById(R.id.questionContentTvId)).getText().toString());
        }
    }

    @Test
    public void myCardShowsTheMemberAndCopiesItsUrl() {
        UserModel member = loginNewMember();
        ApiServer.Member onServer = ApiServer.member(member.getUser_id());
        QrcodeActivity card = Robolectric.buildActivity(QrcodeActivity.class).setup().get();
        final TextView url = (TextView) card.findViewById(R.id.qrcode_url);

        // The card fills in asynchronously; an empty URL means the member has not loaded yet.
        waitFor(() -> url.length() > 0);
        assertEquals(onServer.nickname, text(card, R.id.nickname));
        assertEquals("ID: " + member.getUser_id(), text(card, R.id.user_id));
        assertEquals(onServer.qrcode_url, url.getText().toString());
        final ImageView qrcode = (ImageView) card.findViewById(R.id.qrcode_img);
        // The QR image counts as ready only once a bitmap drawable holding a non-null bitmap is
        // set.
        waitFor(() -> qrcode.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qrcode.getDrawable()).getBitmap() != null);

        // Tapping the URL puts it on the clipboard and confirms with a toast.
        url.performClick();
        ClipboardManager clipboard = (ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(onServer.qrcode_url, clipboard.getText().toString());
        assertEquals("推广网址已复制", ShadowToast.getTextOfLatestToast());
    }
}
