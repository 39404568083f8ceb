/*
 * Holds the shared preferences file name "default_cfg" and the string keys stored in it. Only key
 * names live here; the code that reads and writes each key decides its value type. In
 * UserInfoManager, the login status is a boolean, the phone, id, nickname and head are strings,
 * and the last login time is a long.
 */
package com.jallanex.newshieldimebase.constant;

/**
 * Each key string must stay unique, because two constants with the same string would read and
 * write the same stored value.
 */
public class IPreferencesIds {

    /**
     * SharedPreferences文件的名字
     */
    public static final String DEFAULT_SHAREPREFERENCES_FILE = "default_cfg";
    /**
     * 判断程序是否是第一次启动
     */
    public static final String KEY_FIRST_START_APP_TIME = "key_first_start_app_time";
    /**
     * 设备的唯一标识
     */
    public static final String DEVICE_IMEI = "device_imei";

//***********************************升级相关****************************************************
    public static final String APP_LAST_VERSION_CODE = "app_last_version_code";

    //************************************用户词库备份同步****************************************************
    //用户词库同步日期
    public static final String USER_DICT_SYNC_DATE = "dict_sync_date";

    // is login
    public static final String USER_LOGIN_STATUS = "key_login_status";

    // login phone
    public static final String USER_LOGIN_PHONE = "key_login_phone";

    // login user id
    public static final String USER_LOGIN_ID = "user_login_id";

    // login head
    public static final String USER_LOGIN_HEAD = "key_login_head";

    // login nick name
    public static final String USER_LOGIN_NICKNAME = "user_login_nick_name";

    //login bind phone
    public static final String USER_LOGIN_BINDPHONE = "user_login_bind_phone";

    public static final String TEXT_ENCRYPT_BY_LUANXU = "text_encrypt_by_luanxu";

    /**
     * 记录剪切板内容的键
     */
    public static final String KEYBOARD_CLIPBOARD_CONTENT = "keyboard_clipboard_content";
    /**
     * UserInfoManager writes SystemClock.elapsedRealtime here at login and 0 at logout, so the
     * value measures time since boot, not wall-clock time.
     */
    public static final String LOGIN_LAST_TIME = "login_last_time";
//**************************************升级相关*********************************************
    public static final String UPDATEVERSIONCODE = "update_versioncode";
    public static final String UPDATEDOWNLOADURL = "update_downloadurl";
    public static final String UPDATEDISPLAYMESSAGE = "update_displaymessage";
    public static final String UPDATEVERSIONUPDATESTATUS = "update_versionUpdateStatus";
    /**
     * 记录上一次查询的字典
     */
    public static final String LAST_SEARCH_DICT_HISTORY = "last_search_dict_history";

    public static final String USER_DICT_LIST = "user_dict_list";
    public static final String UPDATE_CHECK_DATA = "update_check_data";
    public static final String LOXICON_CHECK_DATA = "lexicon_check_data";
    public static final String USER_LOGIN_TOKEN = "login_token";
    public static final String DICT_VERSION_LAST = "dict_version_last";
    public static final String LOXICON_VERSION = "lexicon_version";
    public static final String KEYBOARD_CLIPBOARD_SHOWED = "keyboard_clipboard_showed";

}
