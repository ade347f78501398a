/*
 * Today's luck detail reply; Gson fills result with a LuckTodayModel parsed from the body.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.LuckTodayModel;

/**
 * 获取幸运点详情返回
 *
 */
public class LuckTodayResponse extends BaseResponse {

    private LuckTodayModel result;

    public LuckTodayModel getResult() {
        return result;
    }

    public void setResult(LuckTodayModel result) {
        this.result = result;
    }

}
