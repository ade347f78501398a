/*
 * Verify-code reply; its result is parsed as an ExchangeModel, the same type the withdrawal reply
 * uses.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.ExchangeModel;

/**
 * 发送验证码返回
 *
 */
public class VerifyCodeResponse extends BaseResponse {

    private ExchangeModel result;

    public ExchangeModel getResult() {
        return result;
    }

    public void setResult(ExchangeModel result) {
        this.result = result;
    }

}
