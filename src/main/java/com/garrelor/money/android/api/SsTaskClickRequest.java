/*
 * Starts a download task for a member, sending both task id and user id.
 */
package com.garrelor.money.android.api;

/**
 * 开始下载赚钱任务
 *
 */
public class SsTaskClickRequest extends BaseRequest {

    private int task_id;
    private int user_id;

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public String getApiUrl() {
        return "/sstask/click";
    }

}
