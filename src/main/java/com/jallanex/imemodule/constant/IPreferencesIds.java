/*
 * Plain key strings for shared preferences, with no package prefix, plus the name of the default
 * preferences file.
 */
package com.jallanex.imemodule.constant;

public class IPreferencesIds {
    public static final String DEVICE_IMEI = "device_imei";
    public static final String DICT_VERDION_LAST = "dict_version_last";
    /**
     * The LOXICON constant names map to 'lexicon' key strings. A constant can be renamed freely,
     * but changing its string loses the values already stored under the old key.
     */
    public static final String LOXICON_VERSION = "lexicon_version";
    public static final String LOXICON_CHECK_DATA = "lexicon_check_data";
    public static final String USER_LOGIN_PHONE = "key_login_phone";
    public static final String USER_LOGIN_ID = "user_login_id";
    public static final String LOGIN_LAST_TIME = "login_last_time";
    public static final String LAST_SEARCH_DICT_HISTORY = "last_search_dict_history";
    public static final String UPDATEVERSIONCODE = "update_versioncode";
    public static final String APP_LAST_VERSION_CODE = "app_last_version_code";
    public static final String USER_DICT_SYNC_DATE = "dict_sync_date";

    /**
     * The name of a preferences file, not a key inside one.
     */
    public static final String DEFAULT_SHAREPREFERENCES_FILE = "default_cfg_aar";

    public static final String KEYBOARD_CLIPBOARD_SHOWED = "keyboard_clipboard_showed";
    public static final String KEYBOARD_CLIPBOARD_CONTENT = "keyboard_clipboard_content";
}
