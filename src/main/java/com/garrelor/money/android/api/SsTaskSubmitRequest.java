/*
 * Submits a download task with a screenshot and a device Android ID. It has no user id field,
 * unlike CTaskSubmitRequest.
 */
package com.garrelor.money.android.api;

/**
 * 提交下载赚钱任务
 *
 */
public class SsTaskSubmitRequest extends BaseRequest {

    private int task_id;
    private String screenshot;
    private String android_id;

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    @Override
    public String getApiUrl() {
        return "/sstask/submit";
    }

}
