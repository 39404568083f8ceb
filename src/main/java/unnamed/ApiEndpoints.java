/*
 * Holds the string constants for the server calls: relative paths beginning with "api/" that carry
 * no host, and absolute addresses with host and port for images, help and agreement pages, update
 * checks and log upload. Nothing is computed here. Callers read the fields directly.
 */
package unnamed;

public class ApiEndpoints {

    // ===========================
    // API路径常量
    // ===========================
    public static final String SKB_NAME_LIST_PATH = "api/v1/getSkbNameList";
    public static final String KEYBOARD_BY_ID_PATH = "api/v1/getKeyboardById";
    /**
     * Unlike the other relative paths, this one carries a dotted version segment instead of "v1",
     * so a change to the version prefix must be made here separately.
     */
    public static final String DOWNLOAD_DIC_PATH = "api/1.0.0.5/downloadDic";
    public static final String DOWNLOAD_USER_DIC_PATH = "api/v1/downloadUserDic";
    public static final String UPLOAD_USER_DIC_PATH = "api/v1/uploadUserDic";
    public static final String DEL_USER_DIC_PATH = "api/v1/delUserDic";
    public static final String DIC_BY_GROUP_NAME_PATH = "api/v1/getDicByGroupName";
    public static final String DIC_GROUP_PATH = "api/v1/dicGroup";
    public static final String DIC_INFO_PATH = "api/v1/getDicInfo";
    /**
     * Ends with a slash, so a file name can be appended directly to form a full address.
     */
    public static final String SVG_BASE_URL = "http://203.0.113.10:8101/svg/";
    public static final String FEEDBACK_PATH = "api/v1/feedback";
    public static final String FUNCTION_INTRO_URL = "http://203.0.113.10:8101//oauth/functionIntroduction";
    public static final String AGREEMENT_URL = "http://203.0.113.10/agreement";

    public static final String SAVE_USER_CONFIG_PATH = "api/v1/saveUserConfig";
    public static final String GET_USER_CONFIG_PATH = "api/v1/getUserConfig";

    public static final String SEARCH_DIC_PATH = "api/v1/searchDicByDicName";
    /**
     * The app and package identifiers are fixed inside these addresses as path or query text, not
     * supplied per call.
     */
    public static final String APK_INFO_URL = "http://update.vendor.example:8083/mamDev/widgetStartup/getApkInfo/YOUR_APK_ID";
    public static final String VERSION_URL = "http://update.vendor.example:8083/mamDev/getVersion?appId=YOUR_APP_ID";
    public static final String QR_DOWNLOAD_URL = "http://update.vendor.example:8083/mamDev/dowloadPkgByQRCode?appId=YOUR_APP_ID";
    public static final String APP_LOG_URL = "http://logs.vendor.example:8088/appLog/updateData";


    public static final String SAVE_USER_WORD_PATH = "api/v1/saveUserword";

}
