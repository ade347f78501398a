/*
 * Past luck points reply; result is a JSON array parsed into a List of LuckHistoryModel, and it
 * stays null if the body omits it.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.LuckHistoryModel;

import java.util.List;

/**
 * 获取历史幸运点返回
 *
 */
public class LuckHistoryResponse extends BaseResponse {

    private List<LuckHistoryModel> result;

    public List<LuckHistoryModel> getResult() {
        return result;
    }

    public void setResult(List<LuckHistoryModel> result) {
        this.result = result;
    }

}
