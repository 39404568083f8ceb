/*
 * Mutable holder that pairs a description string with a checked flag; the two stay null and false
 * until their setters run.
 */
package com.jallanex.aximemodule.entity;

/**
 * 模糊音
 */

public class FuzzyEntity {
    /**
     * 模糊音描述
     */
    private String fuzzyDes;
    /**
     * 状态flag
     */
    private boolean isCheck;

    public String getFuzzyDes() {
        return fuzzyDes;
    }

    public void setFuzzyDes(String fuzzyDes) {
        this.fuzzyDes = fuzzyDes;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
