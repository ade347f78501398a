/*
 * Holds a task list in three groups: CTaskModel entries that are soon or in progress, and finished
 * items as plain strings.
 */
package com.garrelor.money.android.model;

import java.util.List;

/**
 * 日常任务列表
 */
public class CTaskListModel {
    private List<CTaskModel> soon; // 即将开始
    private List<CTaskModel> doing; // 正在进行
    /**
     * Finished items are kept as strings, not CTaskModel objects, so they carry no task details
     * here.
     */
    private List<String> done; // 已完成

    public List<CTaskModel> getSoon() {
        return soon;
    }

    public void setSoon(List<CTaskModel> soon) {
        this.soon = soon;
    }

    public List<CTaskModel> getDoing() {
        return doing;
    }

    public void setDoing(List<CTaskModel> doing) {
        this.doing = doing;
    }

    public List<String> getDone() {
        return done;
    }

    public void setDone(List<String> done) {
        this.done = done;
    }
}
