/*
 * Withdrawal request sent to "/exchange/apply". It carries the member, a nick name, a target given
 * by object_type and object_number, and an amount.
 */
package com.garrelor.money.android.api;

/**
 * 提现
 *
 */
public class ExchangeRequest extends BaseRequest {

    private int user_id;
    private String nick_name;
    private int object_type;
    private String object_number;
    /**
     * The amount travels as a string, not a number, so it is not parsed or checked here.
     */
    private String price;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setObject_type(int object_type) {
        this.object_type = object_type;
    }

    public void setObject_number(String object_number) {
        this.object_number = object_number;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String getApiUrl() {
        return "/exchange/apply";
    }

}
