/*
 * Drives the lucky-number screen against the test server. The ticket count and last period's
 * figures load first, buying requires a picked number, a pick costs one ticket and adds a
 * participant, and a second buy in the same period is refused. The grid adapter stops reporting
 * its marked cell once that view is recycled. A second test opens the history screen from the
 * title bar and reads its rows.
 */
package com.garrelor.money.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrelor.money.android.activity.LuckActivity;
import com.garrelor.money.android.activity.LuckHistoryActivity;
import com.garrelor.money.android.adapter.LuckGridAdapter;
import com.garrelor.money.server.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LuckTest extends ApiTestBase {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedNumberIsBoughtWithATicket() {
        int id = loginNewMember().getUser_id();
        LuckActivity activity = Robolectric.buildActivity(LuckActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.luck_ticket).equals("剩余 3 注"));
        assertEquals("7 每天 21:00 公布 500", text(screen, R.id.prev_luck_number) + " "
                + text(screen, R.id.get_reward_datetime) + " " + text(screen, R.id.reward));
        // The participant count is read before buying, so the later check can expect exactly one
        // more.
        int people = Integer.parseInt(text(screen, R.id.people));
        ViewGroup peopleBox = (ViewGroup) activity.findViewById(R.id.people).getParent();
        assertEquals("参与人数", ((TextView) peopleBox.getChildAt(0)).getText().toString());
        activity.findViewById(R.id.buy_button).performClick();
        assertEquals("请先选择幸运数字", ShadowToast.getTextOfLatestToast());

        GridView grid = (GridView) activity.findViewById(R.id.luck_number_grid);
        // Grid positions start at 0 and numbers at 1, so position 11 becomes the number 12 that is
        // marked below.
        MakeMoneyTest.click(grid, 11);
        activity.findViewById(R.id.buy_button).performClick();
        waitFor(() -> text(screen, R.id.luck_ticket).equals("剩余 2 注"));
        assertEquals("选号成功，祝你好运！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ApiServer.member(id).luck_ticket);
        assertEquals(people + 1, Integer.parseInt(text(screen, R.id.people)));
        assertEquals("选好了幸运数，等着喜从天降吧", text(screen, R.id.tips));
        // Item views must exist before the adapter can hand back the marked one.
        shadowOf(grid).populateItems();
        LuckGridAdapter adapter = (LuckGridAdapter) grid.getAdapter();
        TextView marked = adapter.getUserNumberView();
        assertEquals("12", marked.getText().toString());

        activity.findViewById(R.id.buy_button).performClick(); // the marked number again
        waitFor(() -> "本期已经选过幸运数字了".equals(ShadowToast.getTextOfLatestToast()));
        // The ticket count is still 2, so the refused buy cost nothing.
        assertEquals(2, ApiServer.member(id).luck_ticket);
        // Passing the marked cell as convertView for position 0 reuses it for number 1: its
        // background goes back to the gray circle and the adapter no longer holds it as the user's
        // number.
        adapter.getView(0, (View) marked.getParent(), grid); // its cell recycled for number 1: unmarked
        assertEquals(R.drawable.bg_gray_circle, shadowOf(marked.getBackground()).getCreatedFromResId());
        assertNull(adapter.getUserNumberView());
    }

    @Test
    public void historyListsPastPeriods() {
        loginNewMember();
        LuckActivity luck = Robolectric.buildActivity(LuckActivity.class).setup().get();
        luck.findViewById(R.id.rightTxt).performClick();
        LuckHistoryActivity history = MakeMoneyTest.next(luck, LuckHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.luck_history_list);
        // Waits until the server's three periods are laid out as child rows, then reads the first
        // two rows.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("128 期 7", text(list.getChildAt(0), R.id.period) + " " + text(list.getChildAt(0), R.id.luck_number));
        assertEquals("中奖 4 人，每人 125.00 金币", text(list.getChildAt(0), R.id.desc));
        assertEquals("中奖 0 人，太可惜了", text(list.getChildAt(1), R.id.desc));
    }
}
