/*
 * Asks for past luck points; it adds no fields of its own to send.
 */
package com.garrelor.money.android.api;

/**
 * 获取历史幸运点
 *
 */
public class LuckHistoryRequest extends BaseRequest {

    @Override
    public String getApiUrl() {
        return "/luck/history";
    }

}
