/*
 * Describes one running program by its app_schema, its process name and how many seconds it has
 * run, as plain fields with getters and setters.
 */
package com.garrelor.money.android.model;

/**
 * 正在运行的过检程序信息
 */
public class FtInfoModel {

    private String app_schema;//App_schema
    private String process_name;//进程名称
    /**
     * Whole seconds as an int; it defaults to 0 when never set, so an unset value cannot be told
     * apart from zero.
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
