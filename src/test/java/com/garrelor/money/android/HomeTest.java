/*
 * Tests the home screen: the member header and its tiles, pull to reload, the config request that
 * may offer an update, and double back to exit. home sets the first-entry flag so no guide dialog
 * appears, then builds MainActivity. Member and config come from the stub server, so changes made
 * through ApiServer.member or ApiServer.config show up on the next load. The looper is advanced by
 * hand wherever the gold counter animates.
 */
package com.garrelor.money.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.domob.wall.DomobWall;

import com.garrelor.money.android.activity.ApprenticeActivity;
import com.garrelor.money.android.activity.DegreeActivity;
import com.garrelor.money.android.activity.ExchangeActivity;
import com.garrelor.money.android.activity.IncomeHistoryActivity;
import com.garrelor.money.android.activity.MainActivity;
import com.garrelor.money.android.activity.MakeMoneyActivity;
import com.garrelor.money.android.activity.SettingActivity;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.SharedPrefsHelper;
import com.garrelor.money.android.model.UserModel;
import com.garrelor.money.server.ApiServer;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ApiTestBase {

    @Test
    public void homeShowsTheMemberAndEachTileOpensItsScreen() {
        UserModel member = loginNewMember();
        Activity home = home();
        ImageView avatar = (ImageView) home.findViewById(R.id.avatar); // no avatar yet: the default one
        assertEquals(R.drawable.avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        assertEquals("ID: " + member.getUser_id(), text(home, R.id.userId));
        // A new member shows 0 gold, a hidden exchange tip, no income today and no apprentices.
        assertEquals("0.00", text(home, R.id.gold));
        assertEquals(View.GONE, home.findViewById(R.id.exchangeTips).getVisibility());
        assertEquals("今日收入：0.00 元", text(home, R.id.todayGold));
        assertEquals("累计徒弟：0 个", text(home, R.id.prenticeNum));

        int[] tiles = {R.id.makeMoneyTvId, R.id.exchangeTvId, R.id.apprenticeTvId, R.id.gradeTvId,
                R.id.historyIncomeTvId};
        Class<?>[] screens = {MakeMoneyActivity.class, ExchangeActivity.class, ApprenticeActivity.class,
                DegreeActivity.class, IncomeHistoryActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // getNextStartedActivity consumes each intent, so every tile's check sees only the
            // activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.settingTvId).performClick();
        ShadowActivity.IntentForResult setting = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), setting.intent.getComponent().getClassName());
        // Settings is started for a result, with request code 30.
        assertEquals(30, setting.requestCode);
    }

    @Test
    public void pullReloadsTheMemberAndEndsOnSuccessAndOnError() {
        UserModel member = loginNewMember();
        Activity home = home();
        ApiServer.Member onServer = ApiServer.member(member.getUser_id());
        onServer.gold = 12.5f;
        onServer.is_exchange = 1;
        onServer.prentice_num = 2;
        // A log entry dated today and worth 1.50 is expected to make today's income 1.50; the date
        // uses the yyyy-MM-dd format.
        onServer.log.add(new String[] {new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "任务", "+1.50", "1"});

        ViewGroup pull = (ViewGroup) home.findViewById(R.id.refreshViewId);
        pull(pull);
        // Child 0 of the pull container is the header, shown while loading and hidden when the
        // load ends, on success and on error alike.
        assertEquals(View.VISIBLE, pull.getChildAt(0).getVisibility()); // the pull header while loading
        // The wait is on the apprentice text; the gold is read only after the looper has run the
        // counter's animation.
        waitFor(() -> text(home, R.id.prenticeNum).equals("累计徒弟：2 个"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the gold wheel turns its 100 steps
        assertEquals("12.50", text(home, R.id.gold));
        // is_exchange 1 shows the pending tip together with its count.
        assertEquals("您有 1 笔收入正在提现中", text(home, R.id.exchangeTips));
        assertEquals(View.VISIBLE, home.findViewById(R.id.exchangeTips).getVisibility());
        assertEquals("今日收入：1.50 元", text(home, R.id.todayGold));
        assertEquals(View.GONE, pull.getChildAt(0).getVisibility());

        // With id -1 the server answers with an error toast, and the pull header must still hide
        // afterwards.
        member.setUser_id(-1); // a member the server does not know
        MCacheHelper.getInstance().setMember(member);
        pull(pull);
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, pull.getChildAt(0).getVisibility());
    }

    @Test
    public void configIsCachedAndAnUpdateIsOffered() {
        loginNewMember();
        JsonObject version = ApiServer.config().getAsJsonObject("version");
        // The finally block restores both flags because the config object is shared server state
        // that later tests read.
        try {
            version.addProperty("is_update", 1);
            Activity home = home();
            waitFor(() -> MCacheHelper.getInstance().getConfigInfo() != null);
            assertEquals(1, MCacheHelper.getInstance().getConfigInfo().getVersion().getIs_update());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(version.get("description").getAsString(), textIn(dialog, R.id.contentTvId));
            button(dialog, "确定").performClick();
            assertFalse(dialog.isShowing());
            DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
            // Confirming queues one download, of the version's URL.
            assertEquals(1, shadowOf(downloads).getRequestCount());
            assertEquals(version.get("url").getAsString(),
                    shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

            version.addProperty("force_update", 1); // only the update button, back refused
            home = home();
            // Waits for a dialog other than the first one, built by the new home.
            waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
            AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
            // A forced update leaves one button in the button row, and back is answered with a
            // toast while the dialog stays shown.
            assertEquals(1, ((ViewGroup) forced.getWindow().findViewById(R.id.selectTypeLLId)).getChildCount());
            forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(forced.isShowing());
            assertEquals("请更新最新版本", ShadowToast.getTextOfLatestToast());
            button(forced, "立即更新").performClick();
            // The second request comes from the forced dialog; the first one is still counted.
            assertEquals(2, shadowOf(downloads).getRequestCount());
        } finally {
            version.addProperty("is_update", 0);
            version.addProperty("force_update", 0);
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        loginNewMember();
        Activity home = home();
        DomobWall.isOpen = true;
        back(home);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // MainActivity times the presses with System.currentTimeMillis
        back(home); // too late: the toast again
        // Two shown toasts mean neither press exited.
        assertEquals(2, shadowOf(home.getApplication()).getShownToasts().size());
        assertTrue(DomobWall.isOpen);
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // This press comes within two seconds of the previous one. Home then sets DomobWall.isOpen
        // to false and kills its own process, which ShadowProcess records.
        back(home);
        assertFalse(DomobWall.isOpen);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** Home after the first entry, so the guide stays away. */
    private static Activity home() {
        SharedPrefsHelper.setFirstEntry();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String textIn(AlertDialog dialog, int id) {
        return ((TextView) dialog.getWindow().findViewById(id)).getText().toString();
    }

    /**
     * Finds a button in the dialog's button row by its label, and fails the test when none
     * matches.
     */
    private static View button(AlertDialog dialog, String label) {
        ViewGroup buttons = (ViewGroup) dialog.getWindow().findViewById(R.id.selectTypeLLId);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (label.equals(((TextView) buttons.getChildAt(i)).getText().toString())) {
                return buttons.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** A finger pulls the scroll view down well past the threshold and lets go. */
    private static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        // One move from y 10 to y 600 drags 590 px within 50 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
