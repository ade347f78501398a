/*
 * Tests what home shows on a member's first entries: a three-page guide dialog, then a red package
 * popup that pays out through the server. SharedPrefsHelper's first-entry flag decides whether the
 * guide appears. The red package follows 500 ms after the guide closes, or after home opens on
 * later entries. popup reads the application's latest PopupWindow, so comparing it before and
 * after shows whether a new one appeared. The main looper is advanced by hand to let the delayed
 * posts run.
 */
package com.garrelor.money.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrelor.money.android.activity.MainActivity;
import com.garrelor.money.android.helper.SharedPrefsHelper;
import com.garrelor.money.android.model.UserModel;
import com.garrelor.money.server.ApiServer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FirstEntryTest extends ApiTestBase {

    @Test
    public void guideThenRedPackageWithoutMaster() {
        UserModel member = loginNewMember();
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog guide = ShadowDialog.getLatestDialog();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide);
        assertEquals(3, pages.getAdapter().getCount());
        // Reassigned on every pass to the page on screen, so after the loop it holds the last page
        // for the closing button.
        View page = null;
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                swipeLeft(pages);
            }
            assertEquals(i, pages.getCurrentItem());
            for (int c = 0; c < pages.getChildCount(); c++) {
                // The visible page is the child whose left edge equals the pager's scroll offset,
                // since the pager keeps neighbouring pages laid out beside it.
                if (pages.getChildAt(c).getLeft() == pages.getScrollX()) {
                    page = pages.getChildAt(c);
                }
            }
            ImageView art = (ImageView) page.findViewById(R.id.guide_image);
            // Image resource ids are expected to be consecutive from guide_1, so page i shows
            // guide_1 + i.
            assertEquals(R.drawable.guide_1 + i, shadowOf(art.getDrawable()).getCreatedFromResId());
            // Only the last page, index 2, shows the button.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, page.findViewById(R.id.guide_btn).getVisibility());
        }

        page.findViewById(R.id.guide_btn).performClick(); // the last page's button closes the guide
        assertFalse(SharedPrefsHelper.isFirstEntry());
        assertFalse(guide.isShowing());
        // No popup at 400 ms and one at 500 ms pins the delay between closing the guide and
        // showing the red package.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(popup());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // 500 ms later
        View red = popup().getContentView();

        red.findViewById(R.id.no_master).performClick();
        // The award part becomes visible only after the server answers the claim.
        waitFor(() -> red.findViewById(R.id.getViewLlId).getVisibility() == View.VISIBLE);
        assertEquals("2元", ((TextView) red.findViewById(R.id.awardNumberTvId)).getText().toString());
        red.findViewById(R.id.confirmTvId).performClick(); // reloads the member
        waitFor(() -> ((TextView) home.findViewById(R.id.todayGold)).getText().toString().equals("今日收入：2.00 元"));
        // Five seconds covers the gold counter's animation before its final value is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the gold wheel turns
        assertEquals("2.00", ((TextView) home.findViewById(R.id.gold)).getText().toString());
        assertEquals(2f, ApiServer.member(member.getUser_id()).gold, 0);
        // After the reload the cached member has is_reward 1, so the new home below must add no
        // popup and the latest one stays this dismissed one.
        PopupWindow paid = popup(); // paid (is_reward 1): later entries show no red package
        assertFalse(paid.isShowing());
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertSame(paid, popup());
    }

    @Test
    public void cancellingTheGuideSavesTheFlagAndOpensHome() {
        loginNewMember();
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SharedPrefsHelper.isFirstEntry());
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterEntryRedPackageWithMasterIsPaidOnce() {
        UserModel master = loginNewMember();
        UserModel member = loginNewMember();
        // Marking the first entry done makes MainActivity skip the guide.
        SharedPrefsHelper.setFirstEntry(); // a later entry: no guide, the red package directly
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View red = popup().getContentView();

        red.findViewById(R.id.has_master).performClick();
        // Claiming with a master but an empty id field is refused with a toast, and the field can
        // then be filled and claimed again.
        assertEquals("请输入邀请ID", ShadowToast.getTextOfLatestToast());
        ((EditText) red.findViewById(R.id.masterEtId)).setText(String.valueOf(master.getUser_id()));
        red.findViewById(R.id.has_master).performClick();
        waitFor(() -> red.findViewById(R.id.getViewLlId).getVisibility() == View.VISIBLE);
        // With a master the award is 3 rather than 2, and the master's apprentice count goes from
        // 0 to 1.
        assertEquals("3元", ((TextView) red.findViewById(R.id.awardNumberTvId)).getText().toString());
        assertEquals(3f, ApiServer.member(member.getUser_id()).gold, 0);
        assertEquals(1, ApiServer.member(master.getUser_id()).prentice_num);

        // the app restarts before the member was reloaded: the cache still says is_reward 0
        PopupWindow first = popup();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A new popup appears because the stale cache still shows the reward unclaimed. The server
        // then refuses the second claim, and the gold stays at 3.
        assertNotSame(first, popup());
        View again = popup().getContentView();
        again.findViewById(R.id.no_master).performClick();
        waitFor(() -> "红包已经领取过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, again.findViewById(R.id.notGetViewLlId).getVisibility());
        assertEquals(3f, ApiServer.member(member.getUser_id()).gold, 0);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A finger drags the pager from right to left. */
    private static void swipeLeft(View pager) {
        // Event times are built from uptimeMillis, so the pager's velocity tracking sees a real
        // 110 ms drag.
        long t = SystemClock.uptimeMillis();
        int w = pager.getWidth(), y = pager.getHeight() / 2;
        // Starts 10 px in from the right edge. With w = 1200 each move goes 100 px further left,
        // ending at x = 190 on the tenth: a 1000 px drag, far past a page turn.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w - 10 - i * w / 12, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, w - 10 - 10 * w / 12, y, 0));
        // Sixty 16 ms frames, nearly a second, give the settle animation time. computeScroll is
        // called by hand because nothing draws.
        for (int i = 0; i < 60; i++) { // frames: drawing calls computeScroll, where the pager settles
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }
}
