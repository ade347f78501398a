/*
 * Sends feedback text for a member; a content never set stays null.
 */
package com.garrelor.money.android.api;

/**
 * 意见反馈
 *
 */
public class FeedbackRequest extends BaseRequest {

    private int user_id;
    private String content;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getApiUrl() {
        return "/other/feedback";
    }

}
