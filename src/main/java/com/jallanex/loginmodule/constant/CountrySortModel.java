/*
 * Adds an index letter and a spelling token to a country entry, and the constructor fills neither.
 */
package com.jallanex.loginmodule.constant;

public class CountrySortModel extends CountryModel {

    public String sortLetters;    //显示拼音的首字母
    public CountrySortToken sortToken = new CountrySortToken();    //存储：全拼、简拼（首字母）

    public CountrySortModel(String name, String number, String sort) {
        super(name, number, sort);
    }
}
