/*
 * Typed reply whose result field Gson fills with a CTaskDetailModel when it parses the body.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.CTaskDetailModel;

public class CTaskDetailResponse extends BaseResponse {

    private CTaskDetailModel result;

    public CTaskDetailModel getResult() {
        return result;
    }

    public void setResult(CTaskDetailModel result) {
        this.result = result;
    }

}
