/*
 * Server endpoints: two full update URLs for the lexicon version check and download, relative API
 * paths with no host, a full icon URL, and a log collection URL.
 */
package com.jallanex.imemodule.constant;

import unnamed.AppConfig;

/**
 * 服务器接口常量
 */

public class ServerInterfaceConstant {

    /**
     * Both branches of the debug check give appId 15, so this URL and the download URL below are
     * the same in debug and release builds.
     */
    public static final String LEXICON_UPDATE = "http://ota.vendor.example:8083/mamDev/getVersion?appId=" + (AppConfig.debugEnabled ? "15" : "15");
    public static final String LEXICON_FILE_UPDATE = "http://ota.vendor.example:8083/mamDev/dowloadPkgByQRCode?appId=" + (AppConfig.debugEnabled ? "15" : "15");
    public static final String UPLOAD_USER_CONFIG_URL = "api/v1/saveUserConfig";
    public static final String GET_USER_CONFIG_URL = "api/v1/getUserConfig";
    /**
     * The only path here with a numeric version segment instead of v1.
     */
    public static final String URL_GET_DIC = "api/1.0.0.5/downloadDic";
    public static final String URL_CLEAR_USER_DIC = "api/v1/delUserDic";
    public static final String URL_GET_DIC_INFO = "api/v1/getDicInfo";
    public static final String URL_GET_KEYBOARD_DETAIL = "api/v1/getKeyboardById";
    public static final String URL_GET_SKBNAMELIST = "api/v1/getSkbNameList";
    /**
     * Ends with a slash, so appending a file name gives a full URL.
     */
    public static final String URL_GET_DIC_ICON = "http://203.0.113.10:8101/svg/";
    public static final String URL_GET_DIC_BYGROUP_NAME = "api/v1/getDicByGroupName";
    public static final String URL_GET_DIC_BYCLASS = "api/v1/dicGroup";
    // 个人热词接口
    public static final String INDIVIDUAL_WORDS ="api/v1/saveUserword";
    // 上传个人词库接口
    public static final String URL_UPLOAD_USER_DIC = "api/v1/uploadUserDic";


    public static final  String SEARCH_CELL_DICTS="api/v1/searchDicByDicName";


    public static final String COLLECT_LOG = "http://logs.vendor.example:8088/appLog/updateData";


}
