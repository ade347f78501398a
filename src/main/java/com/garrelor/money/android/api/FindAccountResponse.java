/*
 * Holds the member that account recovery returns.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.UserModel;

/**
 * 找回账号返回
 *
 */
public class FindAccountResponse extends BaseResponse {

    private UserModel result;

    public UserModel getResult() {
        return result;
    }

}
