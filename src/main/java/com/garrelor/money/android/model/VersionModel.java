/*
 * Version check result, filled by reflection and Serializable. The two update flags are ints
 * rather than booleans, so callers compare them against numbers.
 */
package com.garrelor.money.android.model;

import java.io.Serializable;

/**
 * 版本信息
 */
public class VersionModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int is_update; // 是否需要更新
    private int force_update; // 是否强制更新
    private String description; // 更新说明
    private String url; // 安装包地址

    public int getIs_update() {
        return is_update;
    }

    public int getForce_update() {
        return force_update;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
