/*
 * Mutable record of one user-dictionary entry, holding inputKeys, userDict, firstDict, pinYin, an
 * int times and a long time. The two constructors differ only in whether times is passed in.
 */
package com.jallanex.aximemodule.entity;

/**
 * 用户词库
 */

public class UserDictEntity {



    private String inputKeys;
    private String userDict;
    private String firstDict;
    private String pinYin;
    /**
     * This is separate from the long time field below; the six-argument constructor takes times
     * just before time.
     */
    private int times;
    private long time;

    public UserDictEntity(String inputKeys, String userDict, String firstDict, String pinYin, int times, long time) {
        this.inputKeys = inputKeys;
        this.userDict = userDict;
        this.firstDict = firstDict;
        this.pinYin = pinYin;
        this.times = times;
        this.time = time;
    }

    /**
     * Without a times argument, the field keeps Java's default of 0.
     */
    public UserDictEntity(String inputKeys, String userDict, String firstDict, String pinYin, long time) {
        this.inputKeys = inputKeys;
        this.userDict = userDict;
        this.firstDict = firstDict;
        this.pinYin = pinYin;
        this.time = time;
    }

    public void setInputKeys(String inputKeys) {
        this.inputKeys = inputKeys;
    }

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
     * The time field is left out of this text.
     */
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
