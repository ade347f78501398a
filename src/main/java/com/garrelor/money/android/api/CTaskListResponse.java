/*
 * Typed reply whose result field Gson fills with a CTaskListModel when it parses the body.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.CTaskListModel;

public class CTaskListResponse extends BaseResponse {

    private CTaskListModel result;

    public CTaskListModel getResult() {
        return result;
    }

    public void setResult(CTaskListModel result) {
        this.result = result;
    }

}
