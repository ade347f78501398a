/*
 * Income history reply; Gson fills result with an IncomeListModel parsed from the body.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.IncomeListModel;

/**
 * 获取收益返回
 *
 */
public class IncomeHistoryResponse extends BaseResponse {

    private IncomeListModel result;

    public IncomeListModel getResult() {
        return result;
    }

    public void setResult(IncomeListModel result) {
        this.result = result;
    }

}
