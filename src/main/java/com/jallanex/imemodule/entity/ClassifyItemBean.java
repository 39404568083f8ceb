/*
 * Holds one entry made of a groupName and an svg string, exposed through title and avatar
 * accessors whose names differ from the fields they read and write.
 */
package com.jallanex.imemodule.entity;

public class ClassifyItemBean {

    private String groupName;
    private String svg;

    public String getTitle() {
        return groupName;
    }

    public void setTitle(String title) {
        this.groupName = title;
    }

    public String getAvatar() {
        return svg;
    }

    public void setAvatarUrl(String avatar) {
        this.svg = avatar;
    }

    @Override
    public String toString() {
        return "ClassifyItemBean{" +
                "groupName='" + groupName + '\'' +
                ", svg='" + svg + '\'' +
                '}';
    }
}
