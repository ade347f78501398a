/*
 * Submits a screenshot string for task tid on behalf of a member. Unset fields keep their
 * defaults: 0 for the ids and null for the screenshot.
 */
package com.garrelor.money.android.api;

/**
 * 提交截图任务
 *
 */
public class CTaskSubmitRequest extends BaseRequest {

    private int tid;
    private String screenshot;
    private int user_id;

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public String getApiUrl() {
        return "/ctask/submit";
    }

}
