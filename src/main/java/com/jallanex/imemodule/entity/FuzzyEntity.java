/*
 * Pairs a fuzzyDes text with a boolean flag that starts false until setCheck changes it.
 */
package com.jallanex.imemodule.entity;

public class FuzzyEntity {

    private String fuzzyDes;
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
