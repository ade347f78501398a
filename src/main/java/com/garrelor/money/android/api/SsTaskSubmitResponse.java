package com.garrelor.money.android.api;

/**
 * 提交下载赚钱任务返回
 *
 */
public class SsTaskSubmitResponse extends BaseResponse {

}
