/*
 * Checks the income history screen against one seeded member: the three totals at the top, a log
 * list grouped under date headers with the newest date first, whether each row shows its amount by
 * entry type, and which header the list pins while scrolled. The member's gold, spending and log
 * are set on the server before the screen opens from home, so the first load already sees them.
 */
package com.garrelor.money.android;

import static com.garrelor.money.android.ExchangeTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garrelor.money.android.activity.IncomeHistoryActivity;
import com.garrelor.money.android.model.IncomeModel;
import com.garrelor.money.android.views.PinnedSectionListView;
import com.garrelor.money.server.ApiServer;

import java.lang.reflect.Field;

import org.junit.Test;

public class IncomeHistoryTest extends ApiTestBase {

    @Test
    public void totalsAndLogUnderPinnedDateHeaders() throws Exception {
        ApiServer.Member m = ApiServer.member(loginNewMember().getUser_id());
        m.gold = 12.5f;
        // The balance shown is gold minus spending: 12.5 − 2 gives 10.50, and every figure is
        // formatted to two decimals.
        m.expend_gold = 2;
        for (int i = 0; i < 15; i++) {
            m.log.add(new String[] {"2026-01-01", "任务 " + i, "+1.00", "1"});
            m.log.add(new String[] {"2026-01-02", "幸运数字选号 " + i, "", "2"});
        }
        m.log.add(new String[] {"2025-12-31", "新手红包", "+2.00", "1"});
        IncomeHistoryActivity a = ExchangeTest.fromHome(R.id.historyIncomeTvId, IncomeHistoryActivity.class);
        PinnedSectionListView lv = a.findViewById(R.id.incomeLvId);
        // 31 log rows plus one header per distinct date (three) make 34 adapter items, so waiting
        // on that count means the load has finished.
        waitFor(() -> lv.getAdapter().getCount() == 34);
        assertEquals("总收入(元)\n12.50", text(a, R.id.totalIncomeTvId));
        assertEquals("支出(元)\n2.00", text(a, R.id.expandTvId));
        assertEquals("账户余额(元)\n10.50", text(a, R.id.balanceTvId));

        ListAdapter adapter = lv.getAdapter();
        // The newest date leads: header 0 holds the 15 type-2 rows at 1–15, header 16 the 15
        // type-1 rows at 17–31, and header 32 the single oldest entry; a header item's log holds
        // its date.
        String first = item(adapter, 0).getLog(), second = item(adapter, 16).getLog();
        assertEquals("2026-01-02 2026-01-01 2025-12-31", first + " " + second + " " + item(adapter, 32).getLog());
        assertEquals(true, item(adapter, 16).isSection() && item(adapter, 32).isSection());
        for (int p : new int[] {1, 17}) { // type 1 shows its amount, type 2 hides it
            TextView gold = adapter.getView(p, null, lv).findViewById(R.id.questionContentTvId);
            assertEquals(item(adapter, p).getType() == 1 ? View.VISIBLE : View.GONE, gold.getVisibility());
        }

        // Scrolling down to 20 and then back up to 3 checks that the pinned header follows the
        // list in both directions.
        assertEquals(second, pinnedAfterScrollTo(lv, 20));
        assertEquals(first, pinnedAfterScrollTo(lv, 3));
    }

    private static IncomeModel item(ListAdapter adapter, int position) {
        return (IncomeModel) adapter.getItem(position);
    }

    /** Scrolls the list, draws it and reads the header it pinned on top. */
    private static String pinnedAfterScrollTo(PinnedSectionListView lv, int position) throws Exception {
        lv.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(position, lv.getFirstVisiblePosition());
        // The pinned view is read only after a draw pass onto a bitmap of the list's size, and the
        // field is private, so reflection fetches it.
        lv.draw(new Canvas(Bitmap.createBitmap(lv.getWidth(), lv.getHeight(), Bitmap.Config.ARGB_8888)));
        Field pinned = PinnedSectionListView.class.getDeclaredField("mPinnedView");
        pinned.setAccessible(true);
        return ((TextView) pinned.get(lv)).getText().toString();
    }
}
