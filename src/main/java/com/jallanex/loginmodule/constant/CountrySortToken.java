/*
 * Two spellings of a name, both starting empty rather than null.
 */
package com.jallanex.loginmodule.constant;

public class CountrySortToken {
    //简拼（所有字的拼音首字母）
    public String simpleSpell = "";

    //全拼
    public String wholeSpell = "";
}
