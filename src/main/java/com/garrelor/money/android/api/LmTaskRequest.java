/*
 * Asks for the alliance task list; it adds no fields, so only the base parameters are sent.
 */
package com.garrelor.money.android.api;

/**
 * 获取联盟列表
 *
 */
public class LmTaskRequest extends BaseRequest {

    @Override
    public String getApiUrl() {
        return "/lianmeng/list";
    }

}
