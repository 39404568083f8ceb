package com.jallanex.newshieldimebase.constant;

/**
 * description:
 * 同步用的SharedPreferences键
 */
public class SyncIPreferencesIds {

    /**
     * SharedPreferences文件的名字
     */
    public static final String SYNC_SHAREDPREFERENCES_FILE = "anxin_sync_user_cfg";

    /**
     * 用户词库备份同步状态
     */
    public static final String USER_DICT_SYNC_STATUS = "anxin_user_dict_sync_status";
}
