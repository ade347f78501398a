/*
 * Apprentice reward request. master_id is a string while user_id and reward are ints.
 */
package com.garrelor.money.android.api;

/**
 * 收徒红包
 *
 */
public class ShoutuRequest extends BaseRequest {

    private int user_id;
    private String master_id;
    private int reward;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setMaster_id(String master_id) {
        this.master_id = master_id;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    @Override
    public String getApiUrl() {
        return "/user/shoutu";
    }

}
