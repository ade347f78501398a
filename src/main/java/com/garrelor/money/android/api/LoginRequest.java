/*
 * Login request identified only by a device id; SplashActivity fills it with
 * GlobalHelper.androidId.
 */
package com.garrelor.money.android.api;

/**
 * 登录（按设备号）
 *
 */
public class LoginRequest extends BaseRequest {

    private String device_id;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    @Override
    public String getApiUrl() {
        return "/user/login";
    }

}
