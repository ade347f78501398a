/*
 * A plain holder used in two shapes. The three-string constructor leaves id at 0, and the
 * id-and-title constructor leaves content and icon null, so callers should read only the fields
 * their shape sets.
 */
package com.garrelor.money.android.model;

/**
 * 分类（常见问题、联系我们、菜单项、兑换金额）
 */
public class CategoryModel {
    private int id; // 兑换金额
    private String title; // 标题
    private String content; // 内容
    private String icon; // 图标资源名

    public CategoryModel(String title, String content, String icon) {
        this.title = title;
        this.content = content;
        this.icon = icon;
    }

    public CategoryModel(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }
}
