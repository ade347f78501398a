/*
 * Response whose result is a list of CategoryModel, the same item type as the question list.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.CategoryModel;

import java.util.List;

/**
 * 联系我们返回
 *
 */
public class ContactUsResponse extends BaseResponse {

    private List<CategoryModel> result;

    public List<CategoryModel> getResult() {
        return result;
    }

}
