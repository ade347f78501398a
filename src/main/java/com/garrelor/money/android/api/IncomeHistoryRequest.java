/*
 * Requests one member's income history.
 */
package com.garrelor.money.android.api;

/**
 * 获取收益记录
 *
 */
public class IncomeHistoryRequest extends BaseRequest {

    private int user_id;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public String getApiUrl() {
        return "/user/income/history";
    }

}
