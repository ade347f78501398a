/*
 * Read-only share content filled by reflection. Because it is Serializable, it can be passed
 * between screens in an Intent.
 */
package com.garrelor.money.android.model;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title; // 标题
    private String desc; // 描述
    private String img; // 图片地址
    private String link; // 链接

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }
}
