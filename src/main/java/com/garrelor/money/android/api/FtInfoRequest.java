/*
 * Requests a quick task's check information, keyed only by task id without a member.
 */
package com.garrelor.money.android.api;

/**
 * 获取快速任务过检信息
 *
 */
public class FtInfoRequest extends BaseRequest {

    private int task_id;

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    @Override
    public String getApiUrl() {
        return "/ft/info";
    }

}
