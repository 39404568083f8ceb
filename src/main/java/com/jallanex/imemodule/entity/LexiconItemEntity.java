/*
 * Holds one lexicon entry as a plain mutable bean. It carries identity and counters (id, count,
 * status, dicType), descriptive strings such as name, class, group and file name, the display flag
 * isOpen, and author, version and svg. Values go in through the setters and come out through the
 * getters or toString, and no method checks or changes a value on the way. There is no equals or
 * hashCode, so two instances compare by identity.
 */
package com.jallanex.imemodule.entity;

/**
 * 联想词条目实体类
 */

public class LexiconItemEntity {
    /**
     * Numeric fields start at 0 and string fields at null until their setters run; nothing here
     * assigns other defaults.
     */
    private int id;
    private String dicName;
    private String dicEnum;
    private int count;
    /**
     * 词典分类
     */
    private String dicClass;

    private String dicGroup;

    private int dicType;

    private String dicFileName;

    private int status;

    /**
     * @return the author
     */
    public String getAuthor() {
        return author;
    }

    /**
     * @param author the author to set
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the avatar
     */
    public String getAvatar() {
        // The avatar accessors have no field of their own: they read and write svg, so after
        // setAvatar(x) the toString output shows svg='x'.
        return svg;
    }

    /**
     * @param avatar the avatar to set
     */
    public void setAvatar(String avatar) {
        this.svg = avatar;
    }

    /**
     * 是否在当前页面展示
     */
    private boolean isOpen;

    /**
     * 作者
     */
    private String author;

    /**
     * 版本
     */
    private String version;

    /**
     * 头像
     */
    private String svg;

    /**
     * Lists all thirteen fields in declaration order. String values are wrapped in single quotes,
     * and a null field prints as the word null, for example dicName='null'.
     */
    @Override
    public String toString() {
        String object = "LexiconItemEntity{" +
                "id=" + id +
                ", dicName='" + dicName + '\'' +
                ", dicEnum='" + dicEnum + '\'' +
                ", count=" + count +
                ", dicClass='" + dicClass + '\'' +
                ", dicGroup='" + dicGroup + '\'' +
                ", dicType=" + dicType +
                ", dicFileName='" + dicFileName + '\'' +
                ", status=" + status +
                ", isOpen=" + isOpen +
                ", author='" + author + '\'' +
                ", version='" + version + '\'' +
                ", svg='" + svg + '\'' +
                '}';
        return object;
    }

    public String getDicName() {
        return this.dicName;
    }

    public String getDicEnum() {
        return this.dicEnum;
    }

    public int getCount() {
        return this.count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDicClass() {
        return dicClass;
    }

    public void setDicClass(String dicClass) {
        this.dicClass = dicClass;
    }

    public String getDicGroup() {
        return dicGroup;
    }

    public void setDicGroup(String dicGroup) {
        this.dicGroup = dicGroup;
    }

    public int getDicType() {
        return dicType;
    }

    public void setDicType(int dicType) {
        this.dicType = dicType;
    }

    public String getDicFileName() {
        return dicFileName;
    }

    public void setDicFileName(String dicFileName) {
        this.dicFileName = dicFileName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Together with isOpen() this forms a boolean property named open over the isOpen field, which
     * is false until set.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public void setDicEnum(String dicEnum) {
        this.dicEnum = dicEnum;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
