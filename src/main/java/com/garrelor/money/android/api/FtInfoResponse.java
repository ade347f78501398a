/*
 * Typed reply whose result field Gson fills with an FtInfoModel from the body.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.FtInfoModel;

public class FtInfoResponse extends BaseResponse {

    private FtInfoModel result;

    public FtInfoModel getResult() {
        return result;
    }

    public void setResult(FtInfoModel result) {
        this.result = result;
    }

}
