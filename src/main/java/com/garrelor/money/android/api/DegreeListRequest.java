/*
 * Asks for the degree list; it adds no fields, so only the base parameters are sent.
 */
package com.garrelor.money.android.api;

/**
 * 获取等级列表
 *
 */
public class DegreeListRequest extends BaseRequest {

    @Override
    public String getApiUrl() {
        return "/other/degree/list";
    }

}
