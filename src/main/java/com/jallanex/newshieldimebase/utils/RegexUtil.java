package com.jallanex.newshieldimebase.utils;

import java.util.regex.Pattern;

/**
 * 正则校验工具类
 */
public class RegexUtil {

    private static boolean matches(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }

    /** Eleven digits starting with 1. */
    public static boolean isMobileSimple(String input) {
        return matches("^1\\d{10}$", input);
    }

    /** A mainland mobile number: 1, then 3 to 9, then nine digits. */
    public static boolean isMainlandMobile(String input) {
        return matches("^1[3-9]\\d{9}$", input);
    }

    public static boolean isEmail(String input) {
        return matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", input);
    }

    /** A QQ number: 5 to 11 digits, not starting with 0. */
    public static boolean isQQ(String input) {
        return matches("^[1-9]\\d{4,10}$", input);
    }
}
