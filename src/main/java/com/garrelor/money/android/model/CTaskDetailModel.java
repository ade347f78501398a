/*
 * Holds one screenshot task's details, including its ordered step list. It has no setters or
 * constructor, so its fields are filled only by reflection, such as JSON parsing. It is
 * Serializable, so it can travel in an Intent or Bundle.
 */
package com.garrelor.money.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 截图任务详情
 */
public class CTaskDetailModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int task_id; // 任务id
    private String title; // 标题
    private String app_icon; // 图标地址
    private String end_time; // 结束时间
    private String gold; // 奖励
    private String app_url; // 地址，可为空
    private List<String> step; // 步骤

    public int getTask_id() {
        return task_id;
    }

    public String getTitle() {
        return title;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getGold() {
        return gold;
    }

    public String getApp_url() {
        return app_url;
    }

    public List<String> getStep() {
        return step;
    }
}
