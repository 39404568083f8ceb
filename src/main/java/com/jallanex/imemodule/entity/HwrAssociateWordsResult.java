/*
 * Carries a list of result strings, which stays null until setResultList stores the caller's list
 * itself.
 */
package com.jallanex.imemodule.entity;

import java.util.ArrayList;

public class HwrAssociateWordsResult {

    private ArrayList<String> resultList;

    public ArrayList<String> getResultList() {
        return resultList;
    }

    public void setResultList(ArrayList<String> resultList) {
        this.resultList = resultList;
    }

}
