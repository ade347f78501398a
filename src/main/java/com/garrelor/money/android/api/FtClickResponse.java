package com.garrelor.money.android.api;

/**
 * 开始快速任务返回
 *
 */
public class FtClickResponse extends BaseResponse {

}
