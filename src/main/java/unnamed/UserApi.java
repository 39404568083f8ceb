package unnamed;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import android.content.Context;

import com.jallanex.newshieldimebase.BaseApplication;
import com.jallanex.imemodule.network.request.BaseRequest;
import com.jallanex.loginmodule.constant.LoginServerConstant;
import com.jallanex.newshieldimebase.utils.AppUtils;
import com.jallanex.newshieldimebase.utils.SignCheckUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户相关网络请求接口
 *
 */

public class UserApi {
    /**
     * 请求发送验证码
     *
     * @param dialCode            区号
     * @param phoneOrEmailAccount 手机号或邮箱
     * @param verifyCodeType      验证码类型
     * @param callback            回调
     */
    public static void getVerifyCode(String dialCode, String phoneOrEmailAccount, int verifyCodeType,
                                     Observer<ResponseBody> callback) {
        // Parameter keys are the names the server reads. A code for a mail goes through
        // getMailVerifyCode.
        Map<String, String> params = new HashMap<String, String>();
        params.put("areaCode", dialCode);
        params.put("phone", phoneOrEmailAccount);
        // The int is sent as its decimal text, so type 2 becomes "2".
        params.put("verifyCodeType", "" + verifyCodeType);
        // Unlike the other requests here, this one is sent as a GET.
        BaseRequest.getWithParams("api/v1/getCode", params, callback);
    }

    /**
     * 请求发送邮箱验证码
     *
     * @param mail           邮箱
     * @param verifyCodeType 验证码类型
     * @param callback       回调
     */
    public static void getMailVerifyCode(String mail, int verifyCodeType, Observer<ResponseBody> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mail", mail);
        params.put("verifyCodeType", "" + verifyCodeType);
        BaseRequest.getWithParams(LoginServerConstant.URL_GET_MAIL_VERIFY_CODE, params, callback);
    }

    /**
     * 请求手机登录
     *
     * @param areaCode   区号
     * @param phone      手机号
     * @param verifyCode 验证码
     * @param callback   回调
     */
    public static void phoneLogin(String areaCode, String phone, String verifyCode,
                                  Observer<ResponseBody> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("areaCode", areaCode);
        params.put("phone", phone);
        params.put("code", verifyCode);
        // The device id from DeviceUtils.getImei goes under "uuid"; register sends the same kind
        // of value under "phoneImei".
        Context context = BaseApplication.getInstance().getApplicationContext();
        String uuid = DeviceUtils.getImei(context);
        params.put("uuid", uuid);
        BaseRequest.postWithParams("api/1.0.0.5/phoneLogin", params, callback);
    }

    /**
     * 请求注册账户
     *
     * @param areaCode 区号
     * @param username 账户名，手机号或邮箱
     * @param nickName 昵称
     * @param password 密码
     * @param keyId    验证码ID
     * @param callback 回调
     */
    public static void register(String areaCode, String username, String nickName, String password, String keyId,
                                Observer<ResponseBody> callback) {
        Context context = BaseApplication.getInstance().getApplicationContext();
        Map<String, String> params = new HashMap<String, String>();
        params.put("areaCode", areaCode);
        params.put("username", username);
        params.put("password", password);
        // The account is sent twice, as "username" and as "phone", whether it is a phone number or
        // an email.
        params.put("phone", username);
        params.put("nickName", nickName);
        String imei = DeviceUtils.getImei(context);
        params.put("phoneImei", imei);
        int appVersionCode = AppUtils.getVersionCode(context);
        // Version code as decimal text, for example 18 becomes "18".
        params.put("appVersion", String.valueOf(appVersionCode));
        params.put("keyId", keyId);
        BaseRequest.postWithParams("api/v1/register", params, callback);
    }

    /**
     * 请求登录
     *
     * @param username 账户名，手机号或邮箱
     * @param password 密码
     * @param callback 回调
     */
    public static void login(String username, String password, Observer<ResponseBody> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);
        // Same double send of the account as in register.
        params.put("phone", username);
        Context context = BaseApplication.getInstance().getApplicationContext();
        String appName = AppUtils.getVersionName(context);
        int appVersionCode = AppUtils.getVersionCode(context);
        String packageName = context.getPackageName();
        String channel = AppUtils.getChannel(context);
        // The network type goes under the short key "ac".
        String acType = NetworkUtils.getNetworkTypeName(context);
        String uuid = DeviceUtils.getImei(context);
        params.put("appName", appName);
        params.put("appVersion", String.valueOf(appVersionCode));
        params.put("packageName", packageName);
        params.put("channel", channel);
        params.put("ac", acType);
        params.put("uuid", uuid);
        // Login alone goes through postWithParamsFormDate; every other POST here uses
        // postWithParams.
        BaseRequest.postWithParamsFormDate("api/v1/login", params, callback);
    }

    /**
     * 请求重置密码
     *
     * @param username    账户名，手机号或邮箱
     * @param newPassword 新密码
     * @param keyId       验证码Id
     * @param callback    回调
     */
    public static void resetPassword(String username, String newPassword, String keyId,
                                     Observer<ResponseBody> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("phone", username);
        params.put("newPassword", newPassword);
        // Reset sends oldPassword as an empty string and carries keyId, the verification code id,
        // instead.
        String oldPassword = "";
        params.put("oldPassword", oldPassword);
        params.put("keyId", keyId);
        // appSign carries the SHA-1 fingerprint of this app's signing certificate, read again on
        // every call.
        String certificate = SignCheckUtils.getCertificateSHA1Fingerprint(BaseApplication.getInstance()
                .getApplicationContext());
        params.put("appSign", certificate);
        BaseRequest.postWithParams("api/v1/resetPassword", params, callback);
    }

    /**
     * 请求修改密码
     *
     * @param username    账户名，手机号或邮箱
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param callback    回调
     */
    public static void modifyPassword(String username, String oldPassword, String newPassword,
                                      Observer<ResponseBody> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("phone", username);
        params.put("newPassword", newPassword);
        // Unlike reset, no keyId is sent here; the old password is sent in its place.
        params.put("oldPassword", oldPassword);
        String certificate = SignCheckUtils.getCertificateSHA1Fingerprint(BaseApplication.getInstance()
                .getApplicationContext());
        params.put("appSign", certificate);
        BaseRequest.postWithParams("api/v1/modifyPassword", params, callback);
    }

    /**
     * 验证旧密码；成功时 data 的 "data" 字段是修改密码时作为旧密码发送的值
     *
     * @param username 账户名，手机号
     * @param password 旧密码
     * @param callback 回调
     */
    public static void verifyOldPassword(String username, String password, Observer<ResponseBody> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("phone", username);
        params.put("password", password);
        BaseRequest.postWithParams("api/v1/verifyOldPassword", params, callback);
    }

    /**
     * 校验发到手机或邮箱的验证码
     *
     * @param dialCode            区号（邮箱为空）
     * @param phoneOrEmailAccount 手机号或邮箱
     * @param verifyCode          验证码
     * @param callback            回调
     */
    public static void checkVerifyCode(String dialCode, String phoneOrEmailAccount, String verifyCode,
                                       Observer<ResponseBody> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("areaCode", dialCode);
        params.put("phone", phoneOrEmailAccount);
        params.put("code", verifyCode);
        BaseRequest.postWithParams(LoginServerConstant.URL_CHECK_MAIL_VERIFY_CODE, params, callback);
    }

    /**
     * 设置账户的邮箱
     *
     * @param phone      账户手机号
     * @param mail       邮箱
     * @param verifyCode 发到该邮箱的验证码
     * @param callback   回调
     */
    public static void saveSecuritySet(String phone, String mail, String verifyCode, Observer<ResponseBody> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("mail", mail);
        params.put("code", verifyCode);
        BaseRequest.postWithParams(LoginServerConstant.URL_SAVE_SECURITY_SET, params, callback);
    }

    /**
     * 第三方登录
     *
     * @param uid    第三方授权识别标识
     * @param openid 第三方登录标识
     * @param name   用户昵称
     * @param type   第三方APP类型
     * @param iconurl 头像地址
     * @param expiration uid过期时间
     * @param callback   回调
     */
    public static void otherLogin(String uid, String openid, String name, String type,
                                  String iconurl, String expiration, Observer<ResponseBody> callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("openid", openid);
        params.put("name", name);
        params.put("type", type);
        params.put("iconurl", iconurl);
        params.put("expiration", expiration);
        BaseRequest.postWithParams("api/1.0.0.5/otherLogin", params, callback);
    }
    /**
     * 第三方登录绑定手机号
     * @param uid 用户登录标识
     * @param phone 手机号
     * @param code  验证码
     * @param callback   回调
     */
    public static void otherBindingPhone(String uid, String phone, String code, Observer<ResponseBody> callback){
        Map<String, String> params = new HashMap<String, String>();
        // Binding with a code sends only uid, phone and code.
        params.put("uid", uid);
        params.put("phone", phone);
        params.put("code", code);
        BaseRequest.postWithParams("api/1.0.0.5/otherBindingPhone", params, callback);
    }
    /**
     * 第三方登录绑定手机号(不带验证码)
     * @param uid    第三方授权识别标识
     * @param openid 第三方登录标识
     * @param name   用户昵称
     * @param type   第三方APP类型
     * @param iconurl 头像地址
     * @param expiration uid过期时间
     * @param phone 手机号
     * @param callback  回调
     */
    public static void otherBindingPhoneNotCode(String uid, String openid, String name, String type,
                                           String iconurl, String expiration, String phone, Observer<ResponseBody> callback){
        // Sends the same six fields as otherLogin plus phone, and no verification code.
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("openid", openid);
        params.put("name", name);
        params.put("type", type);
        params.put("iconurl", iconurl);
        params.put("expiration", expiration);
        params.put("phone", phone);
        BaseRequest.postWithParams("api/1.0.0.5/otherBindingPhoneNotCode", params, callback);
    }

    /**
     * 第三方解绑手机号
     * @param phone 手机号
     * @param type  第三方APP类型
     * @param callback 回调
     */
    public static void otherUnbindingPhone(String phone, String type, Observer<ResponseBody> callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("type", type);
        BaseRequest.postWithParams("api/1.0.0.5/otherUnbindingPhone", params, callback);
    }
    /**
     * 获取绑定关系
     * @param phone 手机号
     * @param browserUid  第三方授权识别标识
     * @param callback  回调
     */
    public static void getBindingData(String phone, String browserUid, Observer<ResponseBody> callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        // browserUid is sent under the key "uid".
        params.put("uid", browserUid);
        BaseRequest.postWithParams("api/1.0.0.5/getBindingData", params, callback);
    }

}
