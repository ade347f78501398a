/*
 * Holds the member detail that SettingActivity stores into the cache.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.UserModel;

/**
 * 用户详情返回
 *
 */
public class UserDetailResponse extends BaseResponse {

    private UserModel result;

    public UserModel getResult() {
        return result;
    }

}
