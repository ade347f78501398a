/*
 * Covers the earn-money menu and the alliance task list. The helpers, shared with other tests,
 * click adapter items and read which activity a screen started. The menu test shows a task row
 * refused until the cached member has a mobile. The alliance test counts how often each offer-wall
 * class is opened.
 */
package com.garrelor.money.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrelor.money.android.activity.*;
import com.garrelor.money.android.adapter.LmTaskAdapter;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.model.ConfigInfoModel;
import com.garrelor.money.android.model.LmTaskModel;
import com.garrelor.money.android.model.UserModel;
import com.garrelor.money.server.ApiServer;
import com.google.gson.Gson;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MakeMoneyTest extends ApiTestBase {

    static void click(AdapterView<?> list, int position) {
        // Items must be populated into child views before a click on a position can be delivered.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
    }

    static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Builds the screen that from started, after checking it is the type expected. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is peeked first because started() then removes it; swapping the two would
        // leave no intent to build the screen from.
        android.content.Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), started(from));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void menuNeedsABoundMobileThenOpensTheFourTasks() {
        UserModel member = loginNewMember();
        MakeMoneyActivity menu = Robolectric.buildActivity(MakeMoneyActivity.class).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.makeMoneyLvId);
        // With no mobile, the third row shows a toast and starts the mobile screen with
        // MOBILE_TYPE 1.
        click(list, 2);
        assertEquals("请先绑定手机", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(menu).peekNextStartedActivity().getIntExtra("MOBILE_TYPE", 0));
        assertEquals(MobileActivity.class.getName(), started(menu));

        member.setMobile("13800001111");
        // The updated member is written back to the cache before clicking again; rows 0–3 then
        // open their four screens in order.
        MCacheHelper.getInstance().setMember(member);
        Class<?>[] screens = {LmTaskActivity.class, LuckActivity.class, FtActivity.class, CTaskActivity.class};
        for (int i = 0; i < screens.length; i++) {
            click(list, i);
            assertEquals(screens[i].getName(), started(menu));
        }
    }

    @Test
    public void allianceTasksOpenEachPlatformsWall() {
        loginNewMember();
        // The config is parsed from the server's own JSON and cached before the screen starts, so
        // the header text can be compared with it exactly.
        ConfigInfoModel config = new Gson().fromJson(ApiServer.config(), ConfigInfoModel.class);
        MCacheHelper.getInstance().setConfigInfo(config);
        LmTaskActivity activity = Robolectric.buildActivity(LmTaskActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lm_list);
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals(config.getLianmeng_msg(), ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // The counters are static and may carry counts from earlier tests, so the test starts from
        // a snapshot and expects only counter i to rise on each click.
        int[] expected = opened();
        for (int i = 0; i < 5; i++) { // 多盟 万普 有米 点入 贝多, in the order of opened()
            click(list, i);
            expected[i]++;
            assertArrayEquals(expected, opened());
        }
        LmTaskAdapter adapter = (LmTaskAdapter) list.getAdapter();
        // A row whose title matches none of the five platforms opens no wall, and every counter
        // stays as it was.
        adapter.setList(Collections.singletonList(new Gson().fromJson("{\"title\":\"未知\"}", LmTaskModel.class)));
        adapter.notifyDataSetChanged();
        click(list, 0);
        assertArrayEquals(expected, opened());
    }

    private static int[] opened() {
        return new int[]{cn.domob.wall.DomobWall.openCount, cn.waps.wall.WapsWall.openCount,
                net.youmi.android.wall.YoumiWall.openCount, com.cyrevan.wall.CyrevanWall.openCount,
                com.beiduo.wall.BeiduoWall.openCount};
    }
}
