/*
 * Exercises the mobile screen in its bind and find-account modes against the test server, reading
 * codes from the server's SMS record. The binding test walks through empty input, the countdown,
 * and wrong and right codes. The find-account test binds a number to one member, logs in as
 * another, and recovers the first through settings. It then feeds each result back up the home →
 * settings → mobile chain to check the redrawn screens and the push alias.
 */
package com.garrelor.money.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.garrelor.money.android.activity.MainActivity;
import com.garrelor.money.android.activity.MobileActivity;
import com.garrelor.money.android.activity.SettingActivity;
import com.garrelor.money.android.helper.GlobalHelper;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.model.UserModel;
import com.garrelor.money.server.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class MobileTest extends ApiTestBase {

    private static int mobiles;

    private static String newMobile() {
        // Builds 11 digits: 139, the zero-padded counter, then the clock's last four digits.
        // Counter 1 with a clock ending 4321 gives 139 0001 4321, so numbers differ within a run
        // and vary between runs.
        return String.format("139%04d%04d", ++mobiles, (int) (System.nanoTime() % 10000));
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the screen, types the number and asks for a code. */
    private static MobileActivity requestCode(Intent intent, String mobile) {
        MobileActivity screen = Robolectric.buildActivity(MobileActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.mobileEtId)).setText(mobile);
        screen.findViewById(R.id.codeBtnId).performClick();
        return screen;
    }

    private static void confirm(MobileActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.codeEtId)).setText(code);
        screen.findViewById(R.id.confirmIcId).performClick();
    }

    private static Intent mobileIntent(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), MobileActivity.class).putExtra("MOBILE_TYPE", type);
    }

    @Test
    public void bindingSendsACodeCountsDownAndBindsTheNumber() {
        UserModel member = loginNewMember();
        MobileActivity screen = requestCode(mobileIntent(1), "");
        assertEquals("手机绑定", SettingsTest.text(screen, R.id.titleNameTvId));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        String mobile = newMobile();
        ((EditText) screen.findViewById(R.id.mobileEtId)).setText(mobile);
        final Button codeBtn = (Button) screen.findViewById(R.id.codeBtnId);
        codeBtn.performClick();
        // Once a code is requested the button disables itself and its label becomes a seconds
        // countdown.
        waitFor(() -> !codeBtn.isEnabled());
        assertTrue(codeBtn.getText().toString(), codeBtn.getText().toString().matches("\\d+秒"));

        confirm(screen, "");
        assertEquals("请输入手机号码或者验证码", ShadowToast.getTextOfLatestToast());
        String code = ApiServer.smsCode(mobile);
        // Any code other than the real one will do; 000001 is used only when the real code is
        // 000000.
        confirm(screen, code.equals("000000") ? "000001" : "000000");
        waitForToast("验证码错误");
        assertFalse(screen.isFinishing());

        // The right code finishes the screen with RESULT_OK and stores the number both on the
        // server and in the local cache.
        confirm(screen, code);
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(mobile, ApiServer.member(member.getUser_id()).mobile);
        assertEquals(mobile, MCacheHelper.getInstance().getMemberMobile());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(mobile, SettingsTest.row(setting, R.id.mobileIcId));
        setting.findViewById(R.id.mobileIcId).performClick();
        // Once a number is bound, the same settings row opens the screen with the rebind title.
        MobileActivity rebind = Robolectric.buildActivity(MobileActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        assertEquals("手机换绑", SettingsTest.text(rebind, R.id.titleNameTvId));
    }

    @Test
    public void findAccountTakesOverTheBoundMemberAndHomeRedraws() {
        UserModel owner = loginNewMember();
        String mobile = newMobile();
        MobileActivity bind = requestCode(mobileIntent(1), mobile);
        // The test waits for the server to record a code for the number before confirming.
        waitFor(() -> ApiServer.smsCode(mobile) != null);
        confirm(bind, ApiServer.smsCode(mobile));
        waitFor(bind::isFinishing);

        // A second login makes a different member on the same device; the owner is later recovered
        // onto it.
        UserModel newDevice = loginNewMember();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.settingTvId).performClick();
        IntentForResult toSetting = shadowOf(home).getNextStartedActivityForResult();
        // Home starts settings for a result with request code 30, and settings starts the mobile
        // screen for a result too, so the results are passed back by hand below.
        assertEquals(30, toSetting.requestCode);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, toSetting.intent).setup().get();
        setting.findViewById(R.id.findAcountIcId).performClick();
        IntentForResult toFind = shadowOf(setting).getNextStartedActivityForResult();

        MobileActivity unbound = requestCode(toFind.intent, newMobile());
        // A number bound to no account gets a toast, and the code button offers to fetch again.
        waitForToast("该手机号未绑定账号");
        assertEquals("重新获取验证码", SettingsTest.text(unbound, R.id.codeBtnId));

        MobileActivity find = requestCode(toFind.intent, mobile);
        assertEquals("找回账号", SettingsTest.text(find, R.id.titleNameTvId));
        waitFor(() -> ApiServer.smsCode(mobile) != null);
        confirm(find, ApiServer.smsCode(mobile));
        waitFor(find::isFinishing);
        assertEquals(owner.getUser_id(), MCacheHelper.getInstance().getMemberId());
        // Recovery switches the cached member to the owner and moves the owner's device id on the
        // server to this device.
        assertEquals(GlobalHelper.androidId, ApiServer.member(owner.getUser_id()).device_id);

        // The mobile screen's result goes to settings, which then sets OK itself and shows the
        // owner's id; OK then goes to home, which redraws its id and reassigns the push alias.
        shadowOf(setting).receiveResult(toFind.intent, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        waitFor(() -> SettingsTest.row(setting, R.id.userIdIcId).equals(String.valueOf(owner.getUser_id())));
        shadowOf(home).receiveResult(toSetting.intent, Activity.RESULT_OK, null);
        assertEquals("ID: " + owner.getUser_id(), SettingsTest.text(home, R.id.userId));
        assertEquals(String.valueOf(owner.getUser_id()), JPushInterface.getAlias());
        assertFalse(newDevice.getUser_id() == owner.getUser_id());
    }
}
