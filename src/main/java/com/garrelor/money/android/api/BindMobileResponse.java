/*
 * Bind-mobile reply; Gson fills result with the saved user info taken from the body's result
 * field.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.UserInfoSaveModel;

/**
 * 绑定手机返回
 *
 */
public class BindMobileResponse extends BaseResponse {

    private UserInfoSaveModel result;

    public UserInfoSaveModel getResult() {
        return result;
    }

    public void setResult(UserInfoSaveModel result) {
        this.result = result;
    }

}
