/*
 * Holds a task list in three groups: SsTaskModel entries that are soon or in progress, and
 * finished items as plain strings.
 */
package com.garrelor.money.android.model;

import java.util.List;

/**
 * 投屏任务列表
 */
public class SsTaskListModel {
    private List<SsTaskModel> soon; // 即将开始
    private List<SsTaskModel> doing; // 正在进行
    /**
     * Unlike the other two lists, this one holds strings, so finished entries lose their
     * SsTaskModel details.
     */
    private List<String> done; // 已完成的


    public List<SsTaskModel> getSoon() {
        return soon;
    }

    public void setSoon(List<SsTaskModel> soon) {
        this.soon = soon;
    }

    public List<SsTaskModel> getDoing() {
        return doing;
    }

    public void setDoing(List<SsTaskModel> doing) {
        this.doing = doing;
    }

    public List<String> getDone() {
        return done;
    }

    public void setDone(List<String> done) {
        this.done = done;
    }
}
