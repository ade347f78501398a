package com.garrelor.money.android.api;

/**
 * 实名认证返回
 *
 */
public class UserIdVerifyResponse extends BaseResponse {

}
