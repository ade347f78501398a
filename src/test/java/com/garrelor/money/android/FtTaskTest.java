/*
 * Tests the list of install and web tasks. Tapping a row opens a popup dialog: its start button
 * downloads an APK or opens a page, and its submit button asks the server to pay once the task's
 * package is installed. open loads the list, and tap tells whether a tap produced a new popup.
 * launchable fakes an installed app and downloaded reads the queued download; CTaskTest uses both
 * too. Payment and the device id are checked through ApiServer.
 */
package com.garrelor.money.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garrelor.money.android.activity.FtActivity;
import com.garrelor.money.android.helper.GlobalHelper;
import com.garrelor.money.android.views.pulltorefresh.PullToRefreshListView;
import com.garrelor.money.server.ApiServer;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class FtTaskTest extends ApiTestBase {

    private static ListView open() {
        FtActivity activity = Robolectric.buildActivity(FtActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ft_list)).getRefreshableView();
        // Positions 0 and 3 are headers, 1 and 2 the current tasks, and 4 an upcoming one.
        waitFor(() -> list.getAdapter().getCount() == 5); // doing: header 101 102, soon: header 103
        return list;
    }

    /** Taps a row; returns the view of the dialog it opened, or null. */
    private static View tap(ListView list, int position) {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        MakeMoneyTest.click(list, position);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // getLatestPopupWindow keeps returning the last popup ever shown, so an unchanged one
        // means the tap opened nothing.
        return popup == before ? null : popup.getContentView();
    }

    /** Installs a package with a launcher activity: what the task checks look for on current Android. */
    static void launchable(String pkg) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The activity is added only if absent, so a second call for the same package adds no
        // duplicate.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    static String downloaded() {
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is expected; a test that queues two downloads would wait here until
        // it times out.
        waitFor(() -> shadowOf(dm).getRequestCount() == 1);
        return shadowOf(shadowOf(dm).getRequest(0)).getUri().toString();
    }

    @Test
    public void apkTaskIsDownloadedAndPaysWhenItsAppIsInstalled() throws Exception {
        int id = loginNewMember().getUser_id();
        ListView list = open();
        assertEquals("即将开始的任务", list.getAdapter().getItem(3));
        assertNull(tap(list, 4));

        View dialog = tap(list, 1);
        dialog.findViewById(R.id.submitBtn).performClick();
        // Submitting before the app is installed is refused with a toast, and the dialog stays
        // usable for start and a second submit.
        waitFor(() -> "请按要求完成任务".equals(ShadowToast.getTextOfLatestToast()));
        dialog.findViewById(R.id.startBtn).performClick();
        assertEquals("http://api.example/apk/reader.apk", downloaded());
        launchable("com.example.reader");
        dialog.findViewById(R.id.submitBtn).performClick();
        // The list's context is its FtActivity, which finishes once the server pays.
        waitFor(((FtActivity) list.getContext())::isFinishing);
        assertEquals("任务完成", ShadowToast.getTextOfLatestToast());
        // The task pays 1.5 gold, compared with a small float tolerance.
        assertEquals(1.5f, ApiServer.member(id).gold, 0.001f);
        List<JsonObject> submissions = ApiServer.submissions();
        assertEquals(GlobalHelper.androidId, submissions.get(submissions.size() - 1).get("android_id").getAsString());

        ListView again = open(); // done: greyed and no dialog
        View gold = again.getChildAt(1).findViewById(R.id.gold);
        // A done task's reward badge uses the light grey background.
        assertEquals(R.drawable.bg_light_gray_corner, shadowOf(gold.getBackground()).getCreatedFromResId());
        assertNull(tap(again, 1));
    }

    @Test
    public void webTaskOpensTheBrowserAndAPullReloads() throws Exception {
        loginNewMember();
        ListView list = open();
        Object row = list.getAdapter().getItem(2);
        View pull = (View) list.getParent();
        // Down at y 10, then move and up at y 400 on the pull wrapper: a 390 px drag down that
        // triggers a reload.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        }
        // The reload replaces the adapter's items, so row 2 becomes a different object.
        waitFor(() -> list.getAdapter().getItem(2) != row);

        tap(list, 2).findViewById(R.id.startBtn).performClick();
        FtActivity activity = (FtActivity) list.getContext();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://api.example/h5/weather", browser.getAction() + " " + browser.getDataString());

        launchable("com.example.weather"); // closed while its check is on the way: the answer still lands
        View dialog = tap(list, 2);
        dialog.findViewById(R.id.submitBtn).performClick();
        // Cancel closes the dialog right after submit, before the check returns. The screen must
        // still finish and show the success toast.
        dialog.findViewById(R.id.cancelBtn).performClick();
        waitFor(activity::isFinishing);
        assertEquals("任务完成", ShadowToast.getTextOfLatestToast());
    }
}
