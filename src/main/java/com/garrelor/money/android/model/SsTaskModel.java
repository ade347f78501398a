/*
 * Adds nothing to FtModel and exists only as a distinct type.
 */
package com.garrelor.money.android.model;

/**
 * 下载赚钱任务：字段与快速任务相同
 */
public class SsTaskModel extends FtModel {
    private static final long serialVersionUID = 1L;
}
