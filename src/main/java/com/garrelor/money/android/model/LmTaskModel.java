/*
 * Read-only name and icon pair filled by reflection.
 */
package com.garrelor.money.android.model;

/**
 * 联盟任务平台
 */
public class LmTaskModel {
    private String title; // 平台名称
    private String icon; // 图标地址

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
