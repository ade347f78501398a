/*
 * Requests one member's details; SettingActivity.loadUserData sends the cached member id.
 */
package com.garrelor.money.android.api;

/**
 * 获取用户详情
 *
 */
public class UserDetailRequest extends BaseRequest {

    private int user_id;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public String getApiUrl() {
        return "/user/detail";
    }

}
