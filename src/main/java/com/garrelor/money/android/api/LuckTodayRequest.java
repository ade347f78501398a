/*
 * Requests today's lucky number for a member.
 */
package com.garrelor.money.android.api;

/**
 * 获取今日幸运数字
 *
 */
public class LuckTodayRequest extends BaseRequest {

    private int user_id;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public String getApiUrl() {
        return "/luck/today";
    }

}
