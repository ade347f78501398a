/*
 * Tests identity verification as opened from the settings screen. Each submit must be refused in
 * turn: no name, then no ID number, then no image, then an image whose content URI gives no file
 * path, then a malformed ID number. The last submit uses a well-formed number and must close the
 * screen with RESULT_OK. ApiServer must then hold status apply, the name and the exact bytes of
 * the picked file. Settings, once it receives the result, must show the row as 审核中.
 */
package com.garrelor.money.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.garrelor.money.android.activity.BaseActivity;
import com.garrelor.money.android.activity.SettingActivity;
import com.garrelor.money.android.activity.UserVerifyActivity;
import com.garrelor.money.android.model.UserModel;
import com.garrelor.money.server.ApiServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class UserVerifyTest extends ApiTestBase {

    private static void submitExpecting(View submit, String toast) {
        // The wait ends only on a toast with this exact text, so an earlier toast with other text
        // does not end it.
        submit.performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A provider whose images have no file path column, as some gallery and cloud apps give. */
    public static class NoPathProvider extends ContentProvider {
        /**
         * Returning true registers the provider with no setup.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has only an _id column, so every other column, a file path included, is
            // missing. Its single row keeps it from being empty, so a lookup fails on the missing
            // column, not on an empty result.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            cursor.addRow(new Object[] {1});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Picks such an image through the screen's image box, submits; the screen refuses it and stops waiting. */
    static void submitWithoutPath(BaseActivity activity, int imageBox, View submit) {
        // This registers the provider under the authority nopath, which the picked URI below
        // names.
        Robolectric.setupContentProvider(NoPathProvider.class, "nopath");
        activity.findViewById(imageBox).performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The result is handed back as if the picker returned this content URI, so the screen
        // resolves it through NoPathProvider.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nopath/images/1")));
        // The toast is read right after the click with no wait, so the screen must refuse the
        // image at once, before it sends any request.
        ShadowToast.reset();
        submit.performClick();
        assertEquals("读取图片失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void formIsCheckedThenImageUploadedAndSettingsShowsReview() throws Exception {
        UserModel member = loginNewMember();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.user_verify).performClick();
        // Settings opens verification for a result. The test keeps this intent so it can return
        // RESULT_OK to settings later.
        IntentForResult toVerify = shadowOf(setting).getNextStartedActivityForResult();
        UserVerifyActivity verify = Robolectric.buildActivity(UserVerifyActivity.class, toVerify.intent).setup().get();
        View submit = verify.findViewById(R.id.submit_btn);

        // The form checks in a fixed order: name, ID number, image. Each field the test fills in
        // brings up the next refusal.
        submitExpecting(submit, "请填写真实姓名");
        ((EditText) verify.findViewById(R.id.real_name)).setText("张三");
        submitExpecting(submit, "请填写身份证");
        ((EditText) verify.findViewById(R.id.id_number)).setText("1101011990");
        submitExpecting(submit, "请先选择证件图片");
        submitWithoutPath(verify, R.id.id_image, submit);

        verify.findViewById(R.id.id_image).performClick();
        IntentForResult pick = shadowOf(verify).getNextStartedActivityForResult();
        // The screen must ask the system picker for an image from external media.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // A real PNG from the app's drawables gives bytes the server can store and this test can
        // compare. deleteOnExit removes the temp copy when the JVM exits.
        File image = File.createTempFile("id_image", ".png");
        image.deleteOnExit();
        Files.copy(Paths.get("src/main/res/drawable/avatar.png"), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // A file URI gives the screen a path it can read, unlike the nopath content URI.
        shadowOf(verify).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        // The ten digits entered earlier fit neither form that ApiServer's idVerify accepts (15
        // digits, or 17 digits and then a digit or X). This expects that check's wording, and the
        // screen must stay open.
        submitExpecting(submit, "身份证号码格式错误");
        assertFalse(verify.isFinishing());
        ((EditText) verify.findViewById(R.id.id_number)).setText("11010119900307123X");
        // The number now has 17 digits and a final X, which matches the accepted pattern.
        submit.performClick();
        waitFor(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

        ApiServer.Member onServer = ApiServer.member(member.getUser_id());
        assertEquals(UserModel.STATUS_APPLY, onServer.user_verify_status);
        assertEquals("张三", onServer.real_name);
        // ApiServer keys each upload by the MD5 of its bytes, and the member keeps that key as
        // id_image. This compares the picked file with what the server received, byte for byte.
        assertArrayEquals(Files.readAllBytes(image.toPath()), ApiServer.upload(onServer.id_image));

        // The verify screen's result goes back to settings with no data intent.
        shadowOf(setting).receiveResult(toVerify.intent, Activity.RESULT_OK, null);
        // This polls until the settings row reads 审核中, the text expected for STATUS_APPLY.
        waitFor(() -> "审核中".equals(SettingsTest.row(setting, R.id.user_verify)));
    }
}
