/*
 * Carries only a message text for display.
 */
package com.garrelor.money.android.model;

/**
 * 提现/验证码结果
 */
public class ExchangeModel {
    private String msg; // 提示信息

    public String getMsg() {
        return msg;
    }
}
