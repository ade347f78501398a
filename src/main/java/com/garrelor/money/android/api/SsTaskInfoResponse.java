/*
 * Download task detail reply; Gson fills result with an SsTaskInfoModel parsed from the body.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.SsTaskInfoModel;

/**
 * 下载赚钱详情返回
 *
 */
public class SsTaskInfoResponse extends BaseResponse {

    private SsTaskInfoModel result;

    public SsTaskInfoModel getResult() {
        return result;
    }

    public void setResult(SsTaskInfoModel result) {
        this.result = result;
    }

}
