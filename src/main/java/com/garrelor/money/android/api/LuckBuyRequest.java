/*
 * Buys a lucky number for a member; luck_number is sent as an int.
 */
package com.garrelor.money.android.api;

/**
 * 购买幸运数字
 *
 */
public class LuckBuyRequest extends BaseRequest {

    private int user_id;
    private int luck_number;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setLuck_number(int luck_number) {
        this.luck_number = luck_number;
    }

    @Override
    public String getApiUrl() {
        return "/luck/buy";
    }

}
