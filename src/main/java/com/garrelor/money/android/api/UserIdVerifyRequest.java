/*
 * Submits real-name verification: the member id, a real name, an ID number and an ID image string.
 * All fields are set through setters. Unset strings stay null and an unset user_id stays 0.
 */
package com.garrelor.money.android.api;

/**
 * 提交实名认证
 *
 */
public class UserIdVerifyRequest extends BaseRequest {

    private int user_id;
    private String real_name;
    private String id_number;
    private String id_image;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public void setId_image(String id_image) {
        this.id_image = id_image;
    }

    @Override
    public String getApiUrl() {
        return "/user/id/verify";
    }

}
