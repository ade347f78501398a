/*
 * Holds the question list as CategoryModel items.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.CategoryModel;

import java.util.List;

/**
 * 常见问题列表返回
 *
 */
public class QuestionResponse extends BaseResponse {

    private List<CategoryModel> result;

    public List<CategoryModel> getResult() {
        return result;
    }

}
