/*
 * Withdrawal reply; Gson fills result with an ExchangeModel parsed from the body.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.ExchangeModel;

/**
 * 提现返回
 *
 */
public class ExchangeResponse extends BaseResponse {

    private ExchangeModel result;

    public ExchangeModel getResult() {
        return result;
    }

    public void setResult(ExchangeModel result) {
        this.result = result;
    }

}
