/*
 * List entry for a screenshot task; FtModel and SsTaskModel extend it. Apart from hasClick, every
 * field is read-only and filled by reflection. The reward, remaining count and end time are
 * strings, so callers must parse them before any arithmetic.
 */
package com.garrelor.money.android.model;

import java.io.Serializable;

/**
 * 截图任务
 */
public class CTaskModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int task_id; // 任务id
    private String app_id; // 应用id
    private String title; // 标题
    private String app_icon; // 图标地址
    private String detail; // 说明
    private String end_time; // 结束时间
    private String surplus; // 剩余份数
    private String gold; // 奖励
    /**
     * The only field with a setter, so the UI can change it on an entry that is already loaded. It
     * defaults to false.
     */
    private boolean hasClick; // 是否可点击

    public int getTask_id() {
        return task_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getTitle() {
        return title;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public String getDetail() {
        return detail;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getSurplus() {
        return surplus;
    }

    public String getGold() {
        return gold;
    }

    public boolean getHasClick() {
        return hasClick;
    }

    public void setHasClick(boolean hasClick) {
        this.hasClick = hasClick;
    }
}
