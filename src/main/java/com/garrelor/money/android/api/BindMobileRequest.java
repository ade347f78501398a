/*
 * Binds a mobile number to a member with a verification code. Fields are only written through
 * setters. Unset ints stay 0 and unset strings stay null.
 */
package com.garrelor.money.android.api;

/**
 * 绑定手机
 *
 */
public class BindMobileRequest extends BaseRequest {

    private int user_id;
    private String mobile;
    private String verify_code;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    @Override
    public String getApiUrl() {
        return "/user/bind/mobile";
    }

}
