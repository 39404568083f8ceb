/*
 * Describes one downloadable dictionary: its names, count, id, class, group, type, file name,
 * status, open flag, author and version, plus an svg string exposed as avatar. CacheDictManager
 * builds these from cached JSON with Gson, which matches JSON keys to field names by default, so
 * renaming a field changes which key fills it. toString lists every field, which is useful for
 * logging.
 */
package com.jallanex.aximemodule.entity;

/**
 * 词库下载bean
 */
public class LexiconItemEntity {

    /**
     * No field has an initialiser. Any key missing from the JSON leaves its string null, its
     * number 0 and its boolean false.
     */
    private String dicName;
    private String dicEnum;
    private int count;//词库数量大小
    private int id;
    private String dicClass;
    private String dicGroup;
    private int dicType;
    private String dicFileName;
    private int status;
    /**
     * Gson fills this from a JSON key named isOpen, while the accessors are named isOpen and
     * setOpen.
     */
    private boolean isOpen;

    private String author;
    private String version;
    private String svg;


    @Override
    public String toString() {
        return "LexiconItemEntity{" +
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
    }

    public String getDicName() {
        return dicName;
    }

    public String getDicEnum() {
        return dicEnum;
    }

    public int getCount() {
        return count;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The avatar accessors read and write the svg field, so the JSON key stays svg even though the
     * methods say avatar.
     */
    public String getAvatar() {
        return svg;
    }

    public void setAvatar(String svg) {
        this.svg = svg;
    }
}
