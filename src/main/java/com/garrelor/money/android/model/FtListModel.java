/*
 * Holds a task list in three groups: FtModel entries that are soon or in progress, and finished
 * items as plain strings.
 */
package com.garrelor.money.android.model;

import java.util.List;

/**
 * 过检任务列表
 */
public class FtListModel {
    private List<FtModel> soon; // 即将开始
    private List<FtModel> doing; // 正在进行
    /**
     * Finished items are kept as strings rather than FtModel objects, so they carry no task
     * details.
     */
    private List<String> done; // 已完成

    public List<FtModel> getSoon() {
        return soon;
    }

    public void setSoon(List<FtModel> soon) {
        this.soon = soon;
    }

    public List<FtModel> getDoing() {
        return doing;
    }

    public void setDoing(List<FtModel> doing) {
        this.doing = doing;
    }

    public List<String> getDone() {
        return done;
    }

    public void setDone(List<String> done) {
        this.done = done;
    }
}
