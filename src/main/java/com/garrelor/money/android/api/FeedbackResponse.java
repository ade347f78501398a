package com.garrelor.money.android.api;

/**
 * 意见反馈返回
 *
 */
public class FeedbackResponse extends BaseResponse {

}
