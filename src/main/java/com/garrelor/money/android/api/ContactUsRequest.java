/*
 * Asks for contact details; it adds no fields, so only the base parameters are sent.
 */
package com.garrelor.money.android.api;

/**
 * 联系我们
 *
 */
public class ContactUsRequest extends BaseRequest {

    @Override
    public String getApiUrl() {
        return "/other/contact/us";
    }

}
