/*
 * Alliance task reply; here result is a JSON array, so Gson fills a List of LmTaskModel rather
 * than a single model.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.LmTaskModel;

import java.util.List;

/**
 * 获取联盟任务列表返回
 *
 */
public class LmTaskResponse extends BaseResponse {

    private List<LmTaskModel> result;

    public List<LmTaskModel> getResult() {
        return result;
    }

    public void setResult(List<LmTaskModel> result) {
        this.result = result;
    }

}
