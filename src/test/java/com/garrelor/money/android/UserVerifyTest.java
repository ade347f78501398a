package com.garrelor.money.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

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
        submit.performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void formIsCheckedThenImageUploadedAndSettingsShowsReview() throws Exception {
        UserModel member = loginNewMember();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.user_verify).performClick();
        IntentForResult toVerify = shadowOf(setting).getNextStartedActivityForResult();
        UserVerifyActivity verify = Robolectric.buildActivity(UserVerifyActivity.class, toVerify.intent).setup().get();
        View submit = verify.findViewById(R.id.submit_btn);

        submitExpecting(submit, "请填写真实姓名");
        ((EditText) verify.findViewById(R.id.real_name)).setText("张三");
        submitExpecting(submit, "请填写身份证");
        ((EditText) verify.findViewById(R.id.id_number)).setText("1101011990");
        submitExpecting(submit, "请先选择证件图片");

        verify.findViewById(R.id.id_image).performClick();
        IntentForResult pick = shadowOf(verify).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        File image = File.createTempFile("id_image", ".png");
        image.deleteOnExit();
        Files.copy(Paths.get("src/main/res/drawable/avatar.png"), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(verify).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        submitExpecting(submit, "身份证号码格式错误");
        assertFalse(verify.isFinishing());
        ((EditText) verify.findViewById(R.id.id_number)).setText("11010119900307123X");
        submit.performClick();
        waitFor(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

        ApiServer.Member onServer = ApiServer.member(member.getUser_id());
        assertEquals(UserModel.STATUS_APPLY, onServer.user_verify_status);
        assertEquals("张三", onServer.real_name);
        assertArrayEquals(Files.readAllBytes(image.toPath()), ApiServer.upload(onServer.id_image));

        shadowOf(setting).receiveResult(toVerify.intent, Activity.RESULT_OK, null);
        waitFor(() -> "审核中".equals(SettingsTest.row(setting, R.id.user_verify)));
    }
}
