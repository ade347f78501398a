package com.garrelor.money.android.api;

/**
 * 获取学历列表
 *
 */
public class DegreeListRequest extends BaseRequest {

    @Override
    public String getApiUrl() {
        return "/other/degree/list";
    }

}
