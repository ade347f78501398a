/*
 * Typed reply whose result field Gson fills with an FtListModel from the body.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.FtListModel;

public class FtListResponse extends BaseResponse {

    private FtListModel result;

    public FtListModel getResult() {
        return result;
    }

    public void setResult(FtListModel result) {
        this.result = result;
    }

}
