/*
 * Static wrappers that build request data and send it through BaseRequest, handing each response
 * body to the caller's Observer. uploadUserDicts turns dictionary entries into a JSON array tagged
 * with the stored login id and phone, the app's package name and version, and a device value, then
 * posts it as one JSON body. The config methods send a user id as parameters. The lexicon methods
 * issue parameterless GETs to full URLs taken from ServerInterfaceConstant.
 */
package unnamed;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jallanex.imemodule.application.LauncherManager;
import com.jallanex.imemodule.constant.ServerInterfaceConstant;
import com.jallanex.imemodule.entity.UserDictEntity;
import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.imemodule.network.request.BaseRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImeServerApi {

    public static void uploadUserDicts(List<UserDictEntity> userDictEntityList, Observer<ResponseBody> callback) {
        JSONArray jsonArray = new JSONArray();
        // A missing value defaults to an empty string, which is then sent as is.
        String UserId = LocalRepository.getInstance().getSPManager().getString("user_login_id","");
        String phone = LocalRepository.getInstance().getSPManager().getString("key_login_phone","");
        PackageManager manager = LauncherManager.getContext().getPackageManager();
            PackageInfo info = null;
        try {
            // Looks up this app's own package so its name and version name can be added to each
            // uploaded entry.
            info = manager.getPackageInfo(LauncherManager.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        for (UserDictEntity userDictEntity : userDictEntityList) {
            JSONObject jsonObject = new JSONObject();
            try {
                String value = userDictEntity.getUserDict();
                // Empty and one-character words are skipped; for example a two-character word is
                // sent, but a single character is not.
                if (!TextUtils.isEmpty(value) && value.length() > 1) {
                    jsonObject.put("userPhone", phone);
                    jsonObject.put("inputKeys", userDictEntity.getInputKeys());
                    jsonObject.put("wordValue", userDictEntity.getUserDict());
                    // id is sent as 0 for every entry.
                    jsonObject.put("id", 0);
                    jsonObject.put("userId", UserId);
                    jsonObject.put("firstDict", userDictEntity.getFirstDict());
                    jsonObject.put("pinYin", userDictEntity.getPinYin());
                    jsonObject.put("wordCount", userDictEntity.getTimes());
                    jsonObject.put("packageName", "" + info.packageName);
                    jsonObject.put("version ", "" + info.versionName);
                    jsonObject.put("mac", DeviceUtils.getImei(LauncherManager.getContext()));
                    // A JSONException leaves the current entry out, since the object is added to
                    // the array only after all its fields are set.
                    jsonArray.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Logger.logDebug("ImeHttpClient", "uploadWords", "jsonArray : " + jsonArray.toString());
        // The whole array goes in one request body, even when every entry was skipped and the
        // array is empty.
        BaseRequest.postWithJson("api/v1/saveUserword", jsonArray.toString(), callback);
    }

    public static void  fetchLexiconUpdate(Observer<ResponseBody> callback){
        HashMap<String, String> params = new HashMap<>();
        // The parameter map is empty, so the request carries only the URL.
        BaseRequest.TotalUrlGetWithParams(ServerInterfaceConstant.LEXICON_UPDATE, params, callback);
    }
    public static void  fetchLexiconFile (Observer<ResponseBody> callback){
        HashMap<String, String> params = new HashMap<>();
        BaseRequest.TotalUrlGetDownLoad(ServerInterfaceConstant.LEXICON_FILE_UPDATE, params, callback);
    }
    /**
     * 用户设置同步接口
     */
    public static void saveUserConfig(String userId, String config, Observer<ResponseBody> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("config", config);
        BaseRequest.postWithParams("api/v1/saveUserConfig", params, callback);
    }


    /**
     * 获取用户设置
     */
    public static void getUserConfig(String userId, Observer<ResponseBody> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        BaseRequest.getWithParams("api/v1/getUserConfig", params, callback);
    }
}
