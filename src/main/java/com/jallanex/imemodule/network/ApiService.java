package com.jallanex.imemodule.network;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import io.reactivex.Observable;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    String HOST = "http://203.0.113.10:8101";
    String BASE_URL = "http://203.0.113.10:8101/";

    /**
     * GET 请求
     *
     * @param url       请求连接
     * @param paramsMap 请求参数
     */
    @GET("{url}")
    Observable<ResponseBody> executeGet(@Path(value = "url", encoded = true) String url, @QueryMap Map<String, String> paramsMap);

    /**
     * GET 请求
     *
     * @param url       请求连接
     * @param paramsMap 请求参数
     */
    @GET
    @Streaming
    Observable<ResponseBody> executeGetWithUrl(@Url String url, @QueryMap Map<String, String> paramsMap);

    /**
     * POST 请求
     *
     * @param url       请求连接
     * @param paramsMap 请求参数
     */
    @FormUrlEncoded
    @POST("{url}")
    Observable<ResponseBody> executePost(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, String> paramsMap);

    /**
     * POST 请求，请求参数需转化成jsonbody格式
     *
     * @param url      请求连接
     * @param jsonBody 请求参数
     */
    @POST("{url}")
    Observable<ResponseBody> executePostBody(@Path(value = "url", encoded = true) String url, @Body RequestBody jsonBody);

    /**
     * POST 请求，请求参数需转化成jsonbody格式
     *
     * @param url      请求连接
     * @param jsonBody 请求参数
     */
    @POST
    Observable<ResponseBody> executePostBodyWithUrl(@Url String url, @Body RequestBody jsonBody);

    /**
     * 多文件上传接口
     *
     * @param url      请求连接
     * @param jsonBody 请求体
     */
    @POST("{url}")
    Observable<ResponseBody> uploadFiles(@Path(value = "url", encoded = true) String url, @Body RequestBody jsonBody);

    /**
     * 单文件上传接口：既可以上传文件，也可以上传请求参数，参数格式需经RequestBody转换
     *
     * @param url  请求连接
     * @param maps 请求参数
     */
    @Multipart
    @POST("{url}")
    Observable<ResponseBody> uploadFile(@Path(value = "url", encoded = true) String url, @PartMap Map<String, RequestBody> maps, @Part MultipartBody.Part head);

    /**
     * 完整路径单文件上传接口：既可以上传文件，也可以上传请求参数，参数格式需经RequestBody转换
     *
     * @param url  请求连接
     * @param maps 请求参数
     */
    @Multipart
    @POST
    Observable<ResponseBody> totalUrlUploadFile(@Url String url, @PartMap Map<String, RequestBody> maps, @Part MultipartBody.Part head);

    /**
     * 单文件下载接口
     *
     * @param url 请求连接
     */
    @Multipart
    @POST("{url}")
    Observable<ResponseBody> downFile(@Path(value = "url", encoded = true) String url, @PartMap Map<String, RequestBody> maps);


    /**
     * 单文件下载接口
     *
     * @param url 完整请求连接
     */
    @Multipart
    @POST
    Observable<ResponseBody> totalUrlDownFile(@Url String url, @PartMap Map<String, RequestBody> maps);
}
