/*
 * Submits a quick task for a member and sends a device Android ID with it. An unset android_id
 * stays null.
 */
package com.garrelor.money.android.api;

/**
 * 提交快速任务
 *
 */
public class FtVerifyRequest extends BaseRequest {

    private int user_id;
    private int task_id;
    private String android_id;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    @Override
    public String getApiUrl() {
        return "/ft/verify";
    }

}
