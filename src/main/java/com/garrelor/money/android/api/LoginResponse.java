/*
 * Holds the member returned by a device login.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.UserModel;

/**
 * 登录返回
 *
 */
public class LoginResponse extends BaseResponse {

    private UserModel result;

    public UserModel getResult() {
        return result;
    }

}
