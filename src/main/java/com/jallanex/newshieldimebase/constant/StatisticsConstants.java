package com.jallanex.newshieldimebase.constant;

/**
 * description:
 * 统计事件常量
 */
public class StatisticsConstants {
    /**
     * 检查更新开始
     */
    public static final String APP_CHECK_UPDATE_START = "app_check_update_start";
    /**
     * 检查更新结束
     */
    public static final String APP_CHECK_UPDATE_END = "app_check_update_end";
    /**
     * 点击设置默认输入法
     */
    public static final String CLICK_PINYINIME_DEFAULT = "click_pinyinime_default";
    /**
     * 获取设备信息开始
     */
    public static final String GET_DEVICE_INFO_START = "get_device_info_start";
    /**
     * 获取设备信息成功
     */
    public static final String GET_DEVICE_INFO_END = "get_device_info_end";
    /**
     * 选中手机默认的手机输入法
     */
    public static final String SELECT_OPEN_PINYINIME = "select_open_pinyinime";
    /**
     * 选择设备信息
     */
    public static final String SELECT_DEVICE_INFO = "select_device_info";
    /**
     * 注册用户开始
     */
    public static final String REGISTER_USER = "register_user";
    /**
     * 注册用户成功
     */
    public static final String REGISTER_USER_END = "register_user_end";
    /**
     * 用户登录开始
     */
    public static final String LOGIN_USER = "login_user";
    /**
     * 用户登录成功
     */
    public static final String LOGIN_USER_END = "login_user_end";
    /**
     * 获取短信验证码开始
     */
    public static final String GET_SMS_CODE = "get_sms_code";
    /**
     * 获取短信验证码结束
     */
    public static final String GET_SMS_CODE_END = "get_sms_code_end";
    /**
     * 获取服务器公钥
     */
    public static final String GET_DEVICE_PUBLICKEY_START = "get_device_publickey_start";
    /**
     * 获取服务器公钥成功
     */
    public static final String GET_DEVICE_PUBLICKEY_END = "get_device_publickey_end";
    /**
     * 服务器加密开始
     */
    public static final String SERVER_ENCRYPT_DATA_START = "server_encrypt_data_start";
    /**
     * 服务器加密成功
     */
    public static final String SERVER_ENCRYPT_DATA_END = "server_encrypt_data_end";
    /**
     * 安全防护结束
     */
    public static final String SECURITY_CALL_END = "security_call_end";
    /**
     * 开启推送开始
     */
    public static final String GETUI_OPEN_START = "getui_open_start";
    /**
     * 开启推送成功
     */
    public static final String GETUI_OPEN_SUCCESS = "getui_open_success";
    /**
     * 上传推送ID开始
     */
    public static final String UPLOAD_CLIENT_ID_START = "upload_client_id_start";
    /**
     * 上传推送ID结束
     */
    public static final String UPLOAD_CLIENT_ID_END = "upload_client_id_end";
    /**
     * 获取解密index
     */
    public static final String GET_DECRYPT_INDEX = "get_decrypt_index";
    /**
     * 解密开始
     */
    public static final String DECRYPT_DATA_START = "decrypt_data_start";
    /**
     * 解密成功
     */
    public static final String DECRYPT_DATA_END = "decrypt_data_end";
    /**
     * 加密数据开始
     */
    public static final String ENCRYPT_DATA_START = "encrypt_data_start";
    /**
     * 加密数据成功
     */
    public static final String ENCRYPT_DATA_END = "encrypt_data_end";
    /**
     * 解密下载数据开始
     */
    public static final String DECRYPT_DOWNLOAD_DATA_START = "decrypt_download_data_start";
    /**
     * 解密下载数据成功
     */
    public static final String DECRYPT_DOWNLOAD_DATA_END = "decrypt_download_data_end";
}
