/*
 * Describes one screen-cast task in progress by its app_schema, its process name and its running
 * time in seconds, as plain fields with getters and setters.
 */
package com.garrelor.money.android.model;

/**
 * 正在进行的投屏信息
 */
public class SsTaskInfoModel {

    private String app_schema;//App_schema
    private String process_name;//进程名称
    /**
     * Whole seconds as an int; the default of 0 is the same as a task that has just begun.
     */
    private int run_miao; // 当前程序已运行秒数

    public String getApp_schema() {
        return app_schema;
    }

    public void setApp_schema(String app_schema) {
        this.app_schema = app_schema;
    }

    public String getProcess_name() {
        return process_name;
    }

    public void setProcess_name(String process_name) {
        this.process_name = process_name;
    }

    public int getRun_miao() {
        return run_miao;
    }

    public void setRun_miao(int run_miao) {
        this.run_miao = run_miao;
    }



}
