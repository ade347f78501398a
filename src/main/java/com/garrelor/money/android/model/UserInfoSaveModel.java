/*
 * Carries the result of saving user info: two avatar path strings and an int flag for whether the
 * change earned gold.
 */
package com.garrelor.money.android.model;

/**
 * 用户信息保存model
 */
public class UserInfoSaveModel {

    private String avatar; // 保存的头像（相对路径，存储在服务器端，后面需要填充静态文件路径）
    private String avatar_img;// 保存的头像（相对路径，存储在服务器端，后面需要填充静态文件路径）
    /**
     * An int rather than a boolean, so any value can be stored; it is 0 when the data leaves it
     * out.
     */
    private int info_is_reward; //用户修改信息是否得金币

    public int getInfo_is_reward() {
        return info_is_reward;
    }

    public void setInfo_is_reward(int info_is_reward) {
        this.info_is_reward = info_is_reward;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_img() { return avatar_img; }

    public void setAvatar_img(String avatar_img) {
        this.avatar_img = avatar_img;
    }
}
