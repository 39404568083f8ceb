/*
 * Shared key names for the user id, the dictionary list, and the third-party openid and nickname
 * values.
 */
package com.jallanex.loginmodule.constant;

public class LoginCustomConstant {
    public static final String KEY_UID = "uid";
    public static final String KEY_DICT_LIST = "dictList";

    public static final String KEY_OPENID = "openid";
    public static final String KEY_NICKNAME = "nickname";
}
