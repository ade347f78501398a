/*
 * Asks for the common question list; it adds no fields of its own to send.
 */
package com.garrelor.money.android.api;

/**
 * 获取常见问题列表
 *
 */
public class QuestionRequest extends BaseRequest {

    @Override
    public String getApiUrl() {
        return "/other/question/list";
    }

}
