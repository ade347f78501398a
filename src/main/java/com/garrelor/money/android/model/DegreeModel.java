/*
 * Read-only level row filled by reflection. All three values are strings, so the requirement and
 * reward are shown as given.
 */
package com.garrelor.money.android.model;

/**
 * 等级
 */
public class DegreeModel {
    private String degree; // 等级
    private String require; // 升级条件
    private String reward; // 奖励

    public String getDegree() {
        return degree;
    }

    public String getRequire() {
        return require;
    }

    public String getReward() {
        return reward;
    }
}
