/*
 * Degree list reply; Gson fills result from the body's result field as a DegreeListModel.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.DegreeListModel;

/**
 * 等级列表返回
 *
 */
public class DegreeListResponse extends BaseResponse {

    private DegreeListModel result;

    public DegreeListModel getResult() {
        return result;
    }

    public void setResult(DegreeListModel result) {
        this.result = result;
    }

}
