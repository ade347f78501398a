/*
 * Requests the quick task list for one member.
 */
package com.garrelor.money.android.api;

/**
 * 获取快速任务列表
 *
 */
public class FtListRequest extends BaseRequest {

    private int user_id;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public String getApiUrl() {
        return "/ft/list";
    }

}
