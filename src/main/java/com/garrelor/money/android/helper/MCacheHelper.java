/*
 * Stores the member and the config as Gson JSON strings under two keys of one private preferences
 * file. Nothing is held in memory: every getter reads and parses the string again, and every
 * setter serializes and writes synchronously with commit. Editing a returned object therefore
 * changes nothing stored until it is passed back to a setter.
 */
package com.garrelor.money.android.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrelor.money.android.model.ConfigInfoModel;
import com.garrelor.money.android.model.UserModel;
import com.google.gson.Gson;

/**
 * 会员和配置缓存，以 JSON 保存在 SharedPreferences 中，重启后仍可读取
 */
public class MCacheHelper {

    private static final String PREFS_NAME = "m_cache";
    private static final String KEY_MEMBER = "member";
    private static final String KEY_CONFIG = "config_info";

    private static MCacheHelper instance;

    private final Gson gson = new Gson();

    /**
     * Lazy creation is synchronized, so two threads cannot each build an instance. The object
     * holds only a Gson and never a Context, because the preferences are looked up on each call.
     */
    public static synchronized MCacheHelper getInstance() {
        if (instance == null) {
            instance = new MCacheHelper();
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        return GlobalHelper.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public UserModel getMember() {
        return gson.fromJson(getPrefs().getString(KEY_MEMBER, null), UserModel.class);
    }

    /**
     * setMember(null) writes the JSON text null, which getMember reads back as null. With no key
     * stored at all, Gson also returns null, which is why getMemberId falls back to 0.
     */
    public void setMember(UserModel member) {
        getPrefs().edit().putString(KEY_MEMBER, gson.toJson(member)).commit();
    }

    /**
     * 没有会员时返回 0
     */
    public int getMemberId() {
        UserModel member = getMember();
        return member == null ? 0 : member.getUser_id();
    }

    public String getMemberMobile() {
        UserModel member = getMember();
        return member == null ? null : member.getMobile();
    }

    public ConfigInfoModel getConfigInfo() {
        return gson.fromJson(getPrefs().getString(KEY_CONFIG, null), ConfigInfoModel.class);
    }

    public void setConfigInfo(ConfigInfoModel configInfo) {
        getPrefs().edit().putString(KEY_CONFIG, gson.toJson(configInfo)).commit();
    }
}
