package com.jallanex.imemodule.network.request;

import com.jallanex.imemodule.network.ApiService;
import com.jallanex.imemodule.network.HttpManager;
import com.jallanex.imemodule.network.schedulers.SchedulerProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * The requests of LexiconApi, UserApi and ImeServerApi: paths are relative to the server address of
 * HttpManager, "TotalUrl" methods take a whole address. Each call runs on the io pool and answers the
 * callback on the main thread.
 */
public class BaseRequest {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    public static void getWithParams(String url, Map<String, String> params, Observer<ResponseBody> callback) {
        execute(request().executeGet(url, params), callback);
    }

    public static void postWithParams(String url, Map<String, String> params, Observer<ResponseBody> callback) {
        execute(request().executePost(url, params), callback);
    }

    /**
     * The same fields sent as multipart/form-data.
     */
    public static void postWithParamsFormDate(String url, Map<String, String> params, Observer<ResponseBody> callback) {
        execute(request().downFile(url, toParts(params)), callback);
    }

    public static void postWithJson(String url, String json, Observer<ResponseBody> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        execute(request().executePostBody(url, body), callback);
    }

    public static void TotalUrlGetWithParams(String url, Map<String, String> params, Observer<ResponseBody> callback) {
        execute(request().executeGetWithUrl(url, params), callback);
    }

    /**
     * A whole-address download on the client without read timeout.
     */
    public static void TotalUrlGetDownLoad(String url, Map<String, String> params, Observer<ResponseBody> callback) {
        execute(HttpManager.getInstance().getFileRequest().executeGetWithUrl(url, params), callback);
    }

    /**
     * The fields as text parts and the file as part "file".
     */
    public static void upLoadFile(String url, Map<String, String> params, File file, Observer<ResponseBody> callback) {
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        execute(HttpManager.getInstance().getFileRequest().uploadFile(url, toParts(params), part), callback);
    }

    private static ApiService request() {
        return HttpManager.getInstance().getRequest();
    }

    private static Map<String, RequestBody> toParts(Map<String, String> params) {
        Map<String, RequestBody> parts = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parts.put(entry.getKey(), RequestBody.create(TEXT, entry.getValue() == null ? "" : entry.getValue()));
        }
        return parts;
    }

    private static void execute(Observable<ResponseBody> observable, Observer<ResponseBody> callback) {
        observable.subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(callback);
    }
}
