/*
 * Static request builders for the dictionary, skin, feedback, config and update services. Each
 * method packs its arguments into a string map, or into a JSON array for uploadUserWords, and
 * hands it with a path to BaseRequest. Relative "api/..." paths go through getWithParams,
 * postWithParams, postWithJson or upLoadFile. The version, package and APK calls use full URLs
 * through the TotalUrl variants. Nothing here waits or parses: the raw ResponseBody and any error
 * go to the caller's Observer.
 */
package unnamed;

import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.Observer;
import okhttp3.ResponseBody;
import android.text.TextUtils;

import com.jallanex.aximemodule.entity.UserDictEntity;
import com.jallanex.newshieldimebase.BaseApplication;
import com.jallanex.newshieldimebase.arouterservice.XindunServicecontract;
import com.jallanex.imemodule.network.request.BaseRequest;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LexiconApi {
    /**
     * 上传用户词库
     *
     * @param userDictEntities 用户词库
     */
    public static void uploadUserWords(List<UserDictEntity> userDictEntities, Observer<ResponseBody> callback) {
        // The login service is looked up through the ARouter path and cast. Its phone number and
        // user id are copied into every uploaded entry.
        XindunServicecontract.LoginService loginService = (XindunServicecontract.LoginService) ARouter.getInstance().build("/loginmodule/provider/loginservice").navigation();
        String userPhone = loginService.getLoginPhone();
        String userId = loginService.getUserId();
        Logger.logDebug("ImeHttpClient", "uploadWords", "userPhone : " + userPhone);
        JSONArray jsonArray = new JSONArray();
        for (UserDictEntity dictEntity : userDictEntities) {
            JSONObject jsonObject = new JSONObject();
            try {
                String userDict = dictEntity.getUserDict();

                // Words that are empty or one character long are skipped: "好" is dropped, "你好" is
                // sent.
                if (TextUtils.isEmpty(userDict) || userDict.length() <= 1)
                    continue;
                jsonObject.put("userPhone", userPhone);
                jsonObject.put("inputKeys", dictEntity.getInputKeys());
                jsonObject.put("wordValue", dictEntity.getUserDict());
                // id is always sent as 0, and wordCount carries the entity's times value; mac
                // holds whatever DeviceUtils.getImei returns.
                jsonObject.put("id", 0);
                jsonObject.put("userId", userId);
                jsonObject.put("firstDict", dictEntity.getFirstDict());
                jsonObject.put("pinYin", dictEntity.getPinYin());
                jsonObject.put("wordCount", dictEntity.getTimes());
                jsonObject.put("mac", DeviceUtils.getImei(BaseApplication.getInstance().getApplicationContext()));
                jsonObject.put("date", dictEntity.getTime());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        Logger.logDebug("ImeHttpClient", "uploadWords", "jsonArray : " + jsonArray.toString());
        // The array is posted even when every entry was skipped, as "[]".
        BaseRequest.postWithJson("api/v1/saveUserword", jsonArray.toString(), callback);
    }


    /**
     * 获取版本
     */
    public static void getVersion( Observer<ResponseBody> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The params map stays empty; the app id is already in the query string of the full URL.
        BaseRequest.TotalUrlGetWithParams("http://ota.example:8083/mamDev/getVersion?appId=15", params, callback);
    }
    /**
     * 获取下载包
     */
    public static void downloadPackage( Observer<ResponseBody> callback) {
        HashMap<String, String> params = new HashMap<>();
        // Same fixed URL shape as getVersion, but through the download variant of BaseRequest.
        BaseRequest.TotalUrlGetDownLoad("http://ota.example:8083/mamDev/dowloadPkgByQRCode?appId=15", params, callback);
    }

    /**
     * 获取皮肤列表
     */
    public static void getSkbNameList(Observer<ResponseBody> callback) {
        Map<String, String> params = new HashMap<>();
        BaseRequest.getWithParams("api/v1/getSkbNameList", params, callback);
    }

    /**
     * 获取皮肤键盘
     * */
    public static void getKeyboardById(int skbId,Observer<ResponseBody> callback){
        Map<String,String > params = new HashMap<>();
        // The keyboard id is sent as decimal text, e.g. 7 becomes "7".
        params.put("id",String.valueOf(skbId));
        BaseRequest.getWithParams("api/v1/getKeyboardById",params,callback);
    }

    /**
     * @param dicName 字典名称
     * @param uid     用户id
     */
    public static void downloadDic(String dicName, String uid, Observer<ResponseBody> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("dicName", dicName);
        params.put("uid", uid);
        // This path uses a numbered segment instead of the "v1" segment the other relative
        // endpoints use.
        BaseRequest.getWithParams("api/1.0.0.5/downloadDic", params, callback);
    }

    /**
     * 通过名称获取词库列表
     *
     * @param groupName 词库分组名
     */
    public static void getDicGroup(String groupName, Observer<ResponseBody> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupName", groupName);
        // Logs the whole param map with an empty tag before the request.
        Logger.logInfo("", "getDicGroup", "params = " + params.toString());
        BaseRequest.getWithParams("api/v1/getDicByGroupName", params, callback);
    }

    /**
     * 获取词库分组列表
     */
    public static void getDicGroups(Observer<ResponseBody> callback) {
        HashMap<String, String> params = new HashMap<>();
        BaseRequest.getWithParams("api/v1/dicGroup", params, callback);
    }

    /**
     * 下载用户词库
     *
     * @param userId 用户ID
     */
    public static void downloadUserDic(String userId, Observer<ResponseBody> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        BaseRequest.getWithParams("api/v1/downloadUserDic", params, callback);
    }

    /**
     * 上传用户词典
     *
     * @param userId 用户ID
     */
    public static void uploadUserDic(String userId, File file, Observer<ResponseBody> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // version is the current time in milliseconds, so each upload sends a new value.
        params.put("version", String.valueOf(System.currentTimeMillis()));
        params.put("macId", DeviceUtils.getImei(BaseApplication.getInstance().getApplicationContext()));

        // The file goes together with userId, version and macId in one upload request.
        BaseRequest.upLoadFile("api/v1/uploadUserDic", params, file, callback);
    }

    /**
     * 删除用户词典
     *
     * @param userId 用户id
     */
    public static void deleteUserDic(String userId, Observer<ResponseBody> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        BaseRequest.getWithParams("api/v1/delUserDic", params, callback);
    }

    /**
     * 通过名称获取词库信息
     *
     * @param dicName 字典名称
     */
    public static void getDicInfo(String dicName, Observer<ResponseBody> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("dicName", dicName);
        BaseRequest.getWithParams("api/v1/getDicInfo", params, callback);
    }

    /**
     * @param content  内容
     * @param phoneNum 联系电话
     * @param email    邮箱
     * @param qq       QQ号
     */
    public static void sendFeedback(String content, String phoneNum, String email, String qq, String appVersion, Observer<ResponseBody> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("phoneNum", phoneNum);
        params.put("email", email);
        params.put("qq", qq);
        params.put("appVersion", appVersion);
        // Sent through postWithParams rather than a GET. HashMap accepts null values, so missing
        // contact fields enter the map as null.
        BaseRequest.postWithParams("api/v1/feedback", params, callback);
    }

    /**
     * 保存用户配置
     *
     * @param userId 用户ID
     * @param config 用户配置
     */
    public static void saveUserConfig(String userId, String config, Observer<ResponseBody> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("config", config);
        // Also a POST; the whole config travels as one string value.
        BaseRequest.postWithParams("api/v1/saveUserConfig", params, callback);
    }

    /**
     * 获取用户配置
     *
     * @param userId 用户ID
     */
    public static void getUserConfig(String userId, Observer<ResponseBody> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        BaseRequest.getWithParams("api/v1/getUserConfig", params, callback);
    }

    /**
     * 按名称搜索词库
     *
     * @param dicName 字典名称
     */
    public static void searchDicByName(String dicName, Observer<ResponseBody> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("dicName", dicName);
        BaseRequest.getWithParams("api/v1/searchDicByDicName", params, callback);
    }

    /**
     * 获取APK信息
     */
    public static void getApkInfo(Observer<ResponseBody> callback) {
        HashMap<String, String> params = new HashMap<>();
        // A full URL with empty params, like getVersion.
        BaseRequest.TotalUrlGetWithParams("http://ota.example:8083/mamDev/widgetStartup/getApkInfo/0156", params, callback);
    }

}
