/*
 * Logs in, raises the member's gold and apprentice count on the server, and opens the level screen
 * from home. It then checks both levels, their progress texts and the cached member, and opens the
 * two detail tables. ExchangeTest's helpers open each screen from the intent home or the level
 * screen started.
 */
package com.garrelor.money.android;

import static com.garrelor.money.android.ExchangeTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garrelor.money.android.activity.DegreeActivity;
import com.garrelor.money.android.activity.DegreeDetailActivity;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.server.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DegreeTest extends ApiTestBase {

    @Test
    public void levelsRedrawFromTheFetchedMemberAndPanelsOpenTheirTables() {
        Robolectric.buildActivity(DegreeActivity.class).setup(); // no member cached yet: opens, asks nothing
        int id = loginNewMember().getUser_id(); // cached at Lv1 / Lv1
        // With 12 gold the expected text asks for 38 more, so the next member level starts at 50.
        // With 3 apprentices it asks for 7 more, so the next master level starts at 10.
        ApiServer.member(id).gold = 12;
        ApiServer.member(id).prentice_num = 3;
        DegreeActivity degree = ExchangeTest.fromHome(R.id.gradeTvId, DegreeActivity.class);
        // The screen first shows the cached Lv1 and redraws after fetching the member, hence the
        // wait on the new level.
        waitFor(() -> text(degree, R.id.userDegreeTvId).equals("Lv2"));
        assertEquals(2f, ((RatingBar) degree.findViewById(R.id.userDegreeRatingId)).getRating(), 0);
        assertEquals("再赚 38.00 元升级", text(degree, R.id.userDegreeUpgradeTvId));
        assertEquals("Lv2", text(degree, R.id.masterDegreeTvId));
        assertEquals("再收 7 名徒弟升级", text(degree, R.id.masterDegreeUpgradeTvId));
        // The fetched degree is also written back into MCacheHelper's member.
        assertEquals(2, MCacheHelper.getInstance().getMember().getDegree());

        degree.findViewById(R.id.userDegreeLlId).performClick();
        assertEquals("新手会员|铜牌会员|银牌会员|金牌会员|钻石会员", rewards(ExchangeTest.open(degree, DegreeDetailActivity.class)));
        degree.findViewById(R.id.masterDegreeLlId).performClick();
        assertEquals("见习师傅|铜牌师傅|银牌师傅|金牌师傅|钻石师傅", rewards(ExchangeTest.open(degree, DegreeDetailActivity.class)));
    }

    private static String rewards(DegreeDetailActivity detail) {
        ListView lv = detail.findViewById(R.id.degreedLvId);
        waitFor(() -> lv.getAdapter().getCount() == 5);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // Rows are built straight from the adapter with no recycled view, so all five are read
            // even if the list has laid out fewer.
            View row = lv.getAdapter().getView(i, null, lv);
            sb.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(R.id.degreedAwardTvId)).getText());
        }
        return sb.toString();
    }
}
