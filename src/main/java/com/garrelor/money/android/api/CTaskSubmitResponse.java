package com.garrelor.money.android.api;

/**
 * 提交截图任务返回
 *
 */
public class CTaskSubmitResponse extends BaseResponse {

}
