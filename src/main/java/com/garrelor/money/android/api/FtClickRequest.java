/*
 * Starts a quick task, sending the member id and the task id.
 */
package com.garrelor.money.android.api;

/**
 * 开始快速任务
 *
 */
public class FtClickRequest extends BaseRequest {

    private int user_id;
    private int task_id;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    @Override
    public String getApiUrl() {
        return "/ft/click";
    }

}
