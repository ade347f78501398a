/*
 * Download task list reply; Gson fills result with an SsTaskListModel parsed from the body.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.SsTaskListModel;

/**
 * 下载赚钱task列表返回
 *
 */
public class SsTaskListResponse extends BaseResponse {

    private SsTaskListModel result;

    public SsTaskListModel getResult() {
        return result;
    }

    public void setResult(SsTaskListModel result) {
        this.result = result;
    }

}
