/*
 * Receives a parsed API reply, either as success or as a server-reported error.
 */
package com.garrelor.money.android.api;

/**
 * API调用回调
 *
 */
public interface ApiCallback {

    public void onApiSuccess(BaseResponse response);

    public void onApiError(BaseResponse response);

}
