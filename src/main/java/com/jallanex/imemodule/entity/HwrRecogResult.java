/*
 * Wraps a list of HwrRecogResultItem entries that stays null until set, and the getter returns
 * that same list object.
 */
package com.jallanex.imemodule.entity;

import java.util.ArrayList;

public class HwrRecogResult {
    private ArrayList<HwrRecogResultItem> resultItemList = null;

    public ArrayList<HwrRecogResultItem> getResultItemList() {
        return resultItemList;
    }

    public void setResultItemList(ArrayList<HwrRecogResultItem> resultItemList) {
        this.resultItemList = resultItemList;
    }

}
