/*
 * Requests configuration information for one member.
 */
package com.garrelor.money.android.api;

/**
 * 获取配置信息
 *
 */
public class ConfigInfoRequest extends BaseRequest {

    private int user_id;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public String getApiUrl() {
        return "/other/config/info";
    }

}
