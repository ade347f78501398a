package com.garrelor.money.android.api;

/**
 * 开始下载赚钱任务返回
 *
 */
public class SsTaskClickResponse extends BaseResponse {

}
