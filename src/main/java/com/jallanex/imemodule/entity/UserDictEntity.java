/*
 * Represents one user dictionary record that links the typed keys, the resulting text, the chosen
 * candidate and the typed pinyin with an int times and a long time. Both constructors fill every
 * text field, and with no no-argument form, callers must use one of them.
 */
package com.jallanex.imemodule.entity;

public class UserDictEntity {
    /**
     * 用户输入的码
     */
    private String inputKeys;
    /**
     * 用户输入的结果
     */
    private String userDict;

    public void setInputKeys(String inputKeys) {
        this.inputKeys = inputKeys;
    }

    /**
     * 候选选中的词
     */
    private String firstDict;
    /**
     * 已输入的拼音
     */
    private String pinYin;

    /**
     * 频率
     */
    private int times;

    public void setUserDict(String userDict) {
        this.userDict = userDict;
    }

    public String getFirstDict() {
        return firstDict;
    }

    public void setFirstDict(String firstDict) {
        this.firstDict = firstDict;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getInputKeys() {
        return inputKeys;
    }

    public String getUserDict() {
        return userDict;
    }

    public int getTimes() {
        return times;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Set by both constructors and by setTime. toString leaves it out, so two records that differ
     * only here print the same.
     */
    private long time;

    /**
     * Leaves times at its default of 0; for example, new UserDictEntity(k, u, f, p, t).getTimes()
     * returns 0.
     */
    public UserDictEntity(String inputKeys, String userDict, String firstDict,
                          String pinYin, long time) {
        this.inputKeys = inputKeys;
        this.userDict = userDict;
        this.firstDict = firstDict;
        this.pinYin = pinYin;
        this.time = time;
    }

    /**
     * Same as the five-argument form, but also sets times.
     */
    public UserDictEntity(String inputKeys, String userDict, String firstDict,
                          String pinYin, int times, long time) {
        this.inputKeys = inputKeys;
        this.userDict = userDict;
        this.firstDict = firstDict;
        this.pinYin = pinYin;
        this.times = times;
        this.time = time;
    }

    @Override
    public String toString() {
        return "UserDictEntity{" +
                "inputKeys='" + inputKeys + '\'' +
                ", userDict='" + userDict + '\'' +
                ", firstDict='" + firstDict + '\'' +
                ", pinYin='" + pinYin + '\'' +
                ", times=" + times +
                '}';
    }


}
