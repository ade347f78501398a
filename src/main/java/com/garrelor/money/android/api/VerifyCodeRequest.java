/*
 * Asks for a verification code to be sent to a mobile. The int type is chosen by the caller and
 * sent as is.
 */
package com.garrelor.money.android.api;

/**
 * 发送验证码
 *
 */
public class VerifyCodeRequest extends BaseRequest {

    private int user_id;
    private String mobile;
    private int type;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getApiUrl() {
        return "/other/verify/code";
    }

}
