package com.garrelor.money.android.api;

/**
 * 提交快速任务返回
 *
 */
public class FtVerifyResponse extends BaseResponse {

}
