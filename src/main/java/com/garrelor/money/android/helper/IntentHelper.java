/*
 * Static helpers that start the app's pages from a context. Most go through entry with no extras.
 * The degree detail and mobile pages pass an int extra. The setting page is started for a result,
 * so its caller receives SettingActivity's RESULT_OK.
 */
package com.garrelor.money.android.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garrelor.money.android.activity.ApprenticeActivity;
import com.garrelor.money.android.activity.CTaskActivity;
import com.garrelor.money.android.activity.DegreeActivity;
import com.garrelor.money.android.activity.DegreeDetailActivity;
import com.garrelor.money.android.activity.ExchangeActivity;
import com.garrelor.money.android.activity.ExchangeAlipayActivity;
import com.garrelor.money.android.activity.ExchangeMobileActivity;
import com.garrelor.money.android.activity.IncomeHistoryActivity;
import com.garrelor.money.android.activity.LmTaskActivity;
import com.garrelor.money.android.activity.MainActivity;
import com.garrelor.money.android.activity.MakeMoneyActivity;
import com.garrelor.money.android.activity.MobileActivity;
import com.garrelor.money.android.activity.SettingActivity;

/**
 * 页面跳转
 */
public class IntentHelper {

    private static void entry(Context context, Class<?> clazz) {
        // Adds no flags or extras; the passed context decides where the new page is started.
        context.startActivity(new Intent(context, clazz));
    }

    public static void entryMainActivity(Context context) {
        entry(context, MainActivity.class);
    }

    /**
     * 等级
     */
    public static void entryDegree(Context context) {
        entry(context, DegreeActivity.class);
    }

    /**
     * 等级明细，type 1 用户等级，2 师傅等级
     */
    public static void entryDegreeDetail(Context context, int type) {
        Intent intent = new Intent(context, DegreeDetailActivity.class);
        // The extra key is a plain string that the receiving page must read with the same
        // spelling.
        intent.putExtra("DEGREE_TYPE", type);
        context.startActivity(intent);
    }

    public static void entryIncomeHistory(Context context) {
        entry(context, IncomeHistoryActivity.class);
    }

    /**
     * 设置，返回结果交给 requestCode
     */
    public static void entrySetting(Activity activity, int requestCode) {
        // Takes an Activity rather than any context, because only an Activity receives
        // onActivityResult with this requestCode.
        activity.startActivityForResult(new Intent(activity, SettingActivity.class), requestCode);
    }

    public static void entryMakeMoney(Context context) {
        entry(context, MakeMoneyActivity.class);
    }

    public static void entryApprentice(Context context) {
        entry(context, ApprenticeActivity.class);
    }

    public static void entryExchange(Context context) {
        entry(context, ExchangeActivity.class);
    }

    public static void entryExchangeMobile(Context context) {
        entry(context, ExchangeMobileActivity.class);
    }

    public static void entryExchangeAlipay(Context context) {
        entry(context, ExchangeAlipayActivity.class);
    }

    /**
     * 手机绑定，type 1 绑定，3 找回账号
     */
    public static void entryMobile(Context context, int type) {
        Intent intent = new Intent(context, MobileActivity.class);
        // Started without a result, unlike SettingActivity, which opens MobileActivity with the
        // same extra for a result, so callers here are not told when the page succeeds.
        intent.putExtra("MOBILE_TYPE", type);
        context.startActivity(intent);
    }

    /**
     * 联盟任务
     */
    public static void entryAllianceTask(Context context) {
        entry(context, LmTaskActivity.class);
    }

    /**
     * 截图任务
     */
    public static void entryCTask(Context context) {
        entry(context, CTaskActivity.class);
    }
}
