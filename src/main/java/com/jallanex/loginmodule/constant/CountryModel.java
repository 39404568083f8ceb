/*
 * Holds one country entry: its name, its number as given, a sort key, and a copy of the number
 * with separators removed.
 */
package com.jallanex.loginmodule.constant;

public class CountryModel {
    public String countryName;              //国家名
    public String countryNumber;            //国家号码
    public String countrySortKey;
    public String simpleCountryNumber;

    public CountryModel(String name, String number, String sort) {
        this.countryName = name;
        this.countryNumber = number;
        this.countrySortKey = sort;

        // A null number leaves simpleCountryNumber null; for example, "+1 - 242" becomes "+1242".
        if (number != null) {
            this.simpleCountryNumber = number.replaceAll("\\-|\\s", "");//预处理的号码:去掉“-”和空白
        }
    }
}
