/*
 * Requests a download task's check information by task id alone.
 */
package com.garrelor.money.android.api;

/**
 * 获取下载赚钱过检信息
 *
 */
public class SsTaskInfoRequest extends BaseRequest {

    private int task_id;

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    @Override
    public String getApiUrl() {
        return "/sstask/info";
    }

}
