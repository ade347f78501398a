/*
 * Requests the details of one screenshot task, chosen by tid, for a given member; unset ids stay
 * 0.
 */
package com.garrelor.money.android.api;

/**
 * 获取截图任务详情
 *
 */
public class CTaskDetailRequest extends BaseRequest {

    private int user_id;
    private int tid;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    @Override
    public String getApiUrl() {
        return "/ctask/detail";
    }

}
