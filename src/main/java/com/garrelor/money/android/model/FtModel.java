/*
 * Extends CTaskModel with a download URL and declares its own serialVersionUID.
 */
package com.garrelor.money.android.model;

/**
 * 快速任务：截图任务的字段加下载地址
 */
public class FtModel extends CTaskModel {
    private static final long serialVersionUID = 1L;

    private String app_url; // 下载地址

    public String getApp_url() {
        return app_url;
    }
}
