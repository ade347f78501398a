/*
 * Tests the exchange forms that spend a member's gold, and holds screen helpers other tests share.
 * fromHome opens home, waits for the cached config and follows a menu click, and open builds
 * whatever activity the last one started. row, type, pickAmount and submitAndExpect then fill in a
 * form, send it and wait for its toast. Gold is set and read back through ApiServer.member, so
 * assertions see exactly what the server recorded.
 */
package com.garrelor.money.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrelor.money.android.activity.ExchangeActivity;
import com.garrelor.money.android.activity.ExchangeAlipayActivity;
import com.garrelor.money.android.activity.ExchangeMobileActivity;
import com.garrelor.money.android.activity.MainActivity;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.server.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExchangeTest extends ApiTestBase {

    /** Home as the launcher opens it (it caches the config), then the screen its menu entry starts. */
    static <T extends Activity> T fromHome(int menuId, Class<T> type) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the config keeps the menu click from racing home's config request.
        waitFor(() -> MCacheHelper.getInstance().getConfigInfo() != null);
        home.findViewById(menuId).performClick();
        return open(home, type);
    }

    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Asserting the component first gives a clear failure when a different screen, or none,
        // was started. Building from that same intent keeps its extras.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T row(ExchangeActivity menu, int position, Class<T> type) {
        ListView lv = menu.findViewById(R.id.exchangeLvId);
        // The row view comes straight from the adapter, so the click does not depend on the list
        // having laid that row out.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        return open(menu, type);
    }

    private static void type(Activity a, int rowId, String value) {
        ((EditText) a.findViewById(rowId).findViewById(R.id.valueEtId)).setText(value);
    }

    /** Opens the amount row's ExchangeDialog and picks its n-th price; returns the dialog's labels. */
    private static String pickAmount(Activity a, int n) {
        a.findViewById(R.id.moneyIcId).performClick();
        LinearLayout rows = ShadowDialog.getLatestDialog().findViewById(R.id.exchange_popupwindow_conditions);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i += 2) { // a line between two prices
            labels.append(((TextView) rows.getChildAt(i)).getText()).append(';');
        }
        // Price n sits at child 2n. With n = 1 that is child 2, the second price, which the phone
        // test expects to show as 20.
        rows.getChildAt(2 * n).performClick();
        return labels.toString();
    }

    private static void submitAndExpect(Activity a, String toast) {
        a.findViewById(R.id.confirmIcId).performClick();
        // Waits on the exact text because the toast may follow a server answer rather than appear
        // at once.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void phoneCreditSpendsGoldByPriceToGold() {
        int id = loginNewMember().getUser_id();
        // With 30 gold, the 20 credit leaves enough; the server then counts 20 in expend_gold and
        // sets is_exchange.
        ApiServer.member(id).gold = 30;
        ExchangeMobileActivity mobile = row(fromHome(R.id.exchangeTvId, ExchangeActivity.class), 0,
                ExchangeMobileActivity.class);
        type(mobile, R.id.mobileIcId, "13800138000");
        assertEquals("10元话费 = 10金币;20元话费 = 20金币;50元话费 = 50金币;100元话费 = 100金币;",
                pickAmount(mobile, 1));
        assertEquals("20", ((TextView) mobile.findViewById(R.id.moneyIcId).findViewById(R.id.valueTvId)).getText().toString());

        submitAndExpect(mobile, "话费充值 20元申请已提交，请耐心等待到账");
        waitFor(mobile::isFinishing);
        assertEquals(20f, ApiServer.member(id).expend_gold, 0);
        assertEquals(1, ApiServer.member(id).is_exchange);
    }

    @Test
    public void formsRefuseMissingInputInOrderAndKeepTheFormOnServerRefusal() {
        int id = loginNewMember().getUser_id();
        ExchangeActivity menu = fromHome(R.id.exchangeTvId, ExchangeActivity.class);
        ExchangeMobileActivity mobile = row(menu, 0, ExchangeMobileActivity.class);
        // Ten digits are refused first. The refusals come in the order number, amount, gold, each
        // checked before the next field is filled.
        type(mobile, R.id.mobileIcId, "1380013800");
        submitAndExpect(mobile, "请输入正确的手机号码");
        type(mobile, R.id.mobileIcId, "13800138000");
        submitAndExpect(mobile, "请选择兑换金额");
        pickAmount(mobile, 0);
        // A new member has no gold, so the 10-gold price is refused, the form stays open and
        // nothing is spent.
        submitAndExpect(mobile, "金币不足，无法兑换");
        assertFalse(mobile.isFinishing());
        assertEquals(0f, ApiServer.member(id).expend_gold, 0);

        ExchangeAlipayActivity alipay = row(menu, 1, ExchangeAlipayActivity.class);
        submitAndExpect(alipay, "请输入支付宝账号");
        type(alipay, R.id.acountIcId, "zhangsan@example.com");
        submitAndExpect(alipay, "请输入真实姓名");
        type(alipay, R.id.nameIcId, "张三");
        submitAndExpect(alipay, "请选择兑换金额");
        assertEquals("10元 = 10金币;20元 = 20金币;50元 = 50金币;100元 = 100金币;", pickAmount(alipay, 0));
        // Gold is raised on the server only now, and the same form is sent again with its fields
        // still filled.
        ApiServer.member(id).gold = 10;
        submitAndExpect(alipay, "支付宝提现 10元申请已提交，请耐心等待到账");
        waitFor(alipay::isFinishing);
        assertEquals(10f, ApiServer.member(id).expend_gold, 0);
    }
}
