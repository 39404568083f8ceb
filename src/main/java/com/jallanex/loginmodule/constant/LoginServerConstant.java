/*
 * Gathers the endpoint addresses and fixed request values used by the login module. Most entries
 * are relative paths with no host. INDIVIDUAL_WORDS, COLLECT_LOG, the two lexicon entries and
 * PRIVACY_PROTOCOL are complete addresses, and the lexicon ones already carry a query parameter.
 * The last two fields are derived values rather than literals.
 */
package com.jallanex.loginmodule.constant;

import unnamed.DigestUtil;

public class LoginServerConstant {

    public final static String URL_LOGIN = "api/v1/login";
    public final static String URL_REGIST = "api/v1/register";
    public final static String URL_SENDSMS = "api/v1/getCode";
    public final static String URL_VERIFYCODE = "api/v1/verifiyCode";
    public final static String URL_VERIFYCODE_SIGN = "verCodeV5";
    public final static String URL_MODIFYPASSWORD = "api/v1/modifyPassword";
    public final static String URL_RESETPASSWORD = "api/v1/resetPassword";

    public final static String URL_GET_MAIL_VERIFY_CODE = "getVercodeMsgV2";
    public final static String URL_CHECK_MAIL_VERIFY_CODE = "verCodeV2";
    public final static String URL_GET_SECURITY_SET = "findSecuritySet";
    public final static String URL_SAVE_SECURITY_SET = "saveSecuritySet";

    public final static String INDIVIDUAL_WORDS = "http://service.example:8088/userword/save";
    public final static String COLLECT_LOG = "http://service.example:8088/appLog/updateData";

    /**
     * Third-party login and phone binding or unbinding sit under their own versioned path prefix,
     * apart from the api/v1 account calls.
     */
    public final static String URL_OTHER_LOGIN = "api/1.0.0.5/otherLogin";
    public final static String URL_OTHER_BINDING_DATA = "api/1.0.0.5/getBindingData";
    public final static String URL_OTHER_BINDING_PHONE = "api/1.0.0.5/otherBindingPhone";
    public final static String URL_OTHER_BINDING_PHONE_NOT_CODE = "api/1.0.0.5/otherBindingPhoneNotCode";
    public final static String URL_OTHER_UNBINDING_PHONE = "api/1.0.0.5/otherUnbindingPhone";
    public final static String URL_PHONE_LOGIN = "api/1.0.0.5/phoneLogin";

    public final static String LEXICON_FILE_UPDATE = "http://ota.example:8083/mamDev/dowloadPkgByQRCode?appId=APP_ID_PLACEHOLDER";
    public final static String LEXICON_UPDATE = "http://ota.example:8083/mamDev/getVersion?appId=APP_ID_PLACEHOLDER";
    /**
     * 隐私协议
     */
    public final static String PRIVACY_PROTOCOL = "http://203.0.113.10/agreement";


    /**
     * Unlike the literal strings above, which Java treats as constant variables copied into each
     * use and which never trigger class initialization, these two are computed by DigestUtil at
     * run time. That happens once, when the class is first initialized, and every later read
     * reuses the same strings.
     */
    public static final String REQUEST_SING = DigestUtil.stringSM3Digest("REQUEST_SIGN_SEED_PLACEHOLDER");
    public static final String REQUEST_PASSWORD = DigestUtil.stringSM3Digest("REQUEST_PASSWORD_SEED_PLACEHOLDER");
}
