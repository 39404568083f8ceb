/*
 * Builds and holds the Retrofit services the app uses to call the server: a general one and one
 * for file transfers. init reads an optional server setting, then builds two OkHttp clients. They
 * share the address rewrite, logging and SSL setup but differ in timeouts, and each is wrapped in
 * Retrofit. getRequest and getFileRequest create their ApiService lazily from the Retrofit that
 * init last built, so init must run before either. setBaseUrl rebuilds everything through init.
 */
package com.jallanex.imemodule.network;

import okhttp3.HttpUrl;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;
import android.text.TextUtils;

import com.jallanex.imemodule.network.ssl.SSLFactory;
import com.jallanex.imemodule.network.ssl.SafeHouseHostVerifier;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    /**
     * The server setting: a run points the app at another server with -Dime.server.url=http://host:port/ .
     * Unset, the app calls the addresses its code names.
     */
    public static final String SERVER_URL_PROPERTY = "ime.server.url";

    /**
     * Reset to null by init so that the next getter call builds from the new Retrofit.
     */
    private volatile static ApiService request = null;
    private volatile static ApiService fileRequest = null;
    private volatile static ApiService apkFileRequest = null;
    private static Retrofit retrofit;
    private static Retrofit fileRetrofit;
    private static Retrofit apkFileRetrofit;
    private static HttpManager mInstance;
    /**
     * Must end in "/", as Retrofit rejects a base URL without it.
     */
    private String baseUrl = ApiService.BASE_URL;
    private HttpUrl serverUrl;

    private HttpManager() {
    }


    public static HttpManager getInstance() {
        if (mInstance == null) {
            synchronized (HttpManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpManager();
                }
            }
        }
        return mInstance;
    }

    //初始化
    public void init(String sslKey) {
        // HttpUrl.get throws IllegalArgumentException on a malformed setting. A valid setting also
        // replaces baseUrl, overriding a value given to setBaseUrl.
        String setting = System.getProperty(SERVER_URL_PROPERTY);
        serverUrl = setting == null ? null : HttpUrl.get(setting);
        if (serverUrl != null) {
            baseUrl = setting;
        }
        request = null;
        fileRequest = null;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The rewrite is the first application interceptor, and logging is a network interceptor,
        // so the log shows the rewritten address.
        serverInterceptor(builder);
        loggingInterceptor(builder);//打印请求与返回日志
        // Only this general client sends the Authorization header; the file client does not add
        // BaseInterceptor.
        builder.addInterceptor(new BaseInterceptor());
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);

        retrofit = retrofitBuilder(sslKey, builder);

        OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
        serverInterceptor(builder1);
        loggingInterceptor(builder1);
        builder1.connectTimeout(30, TimeUnit.SECONDS);
        // A read or write timeout of 0 means no timeout in OkHttp, so long transfers are not cut
        // off.
        builder1.readTimeout(0, TimeUnit.SECONDS);
        builder1.writeTimeout(0, TimeUnit.SECONDS);

        fileRetrofit = retrofitBuilder(sslKey, builder1);
    }

    /**
     * With the server setting, whole addresses (update host, lexicon host) go to the set server too.
     */
    private void serverInterceptor(OkHttpClient.Builder builder) {
        if (serverUrl == null) {
            return;
        }
        // Each request is rebuilt with the address toServerUrl gives, so full addresses passed
        // through @Url also reach the set server.
        builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(HttpUrl.get(toServerUrl(chain.request().url().toString()))).build()));
    }

    /**
     * An address of the code with its scheme, host and port replaced by the server setting's, if one is set.
     */
    public String toServerUrl(String url) {
        // Path, query and fragment are kept; only scheme, host and port change. Example: with a
        // setting on port 8101, an https address on port 443 becomes an http address on port 8101
        // at the set host. An unparseable url is returned unchanged.
        HttpUrl parsed = HttpUrl.parse(url);
        if (serverUrl == null || parsed == null) {
            return url;
        }
        return parsed.newBuilder().scheme(serverUrl.scheme()).host(serverUrl.host()).port(serverUrl.port()).build().toString();
    }

    /**
     * 添加Log
     */
    private void loggingInterceptor(OkHttpClient.Builder builder) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs request and response lines only, not headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        if (logging != null)
            builder.addNetworkInterceptor(logging);
    }

    /**
     * 配置参数
     */
    private Retrofit retrofitBuilder(String sslKey, OkHttpClient.Builder builder) {
        // With no sslKey the client keeps OkHttp's default TLS setup. With one, requireNonNull
        // throws NullPointerException if SSLFactory returns null.
        if (!TextUtils.isEmpty(sslKey)) {
            builder.sslSocketFactory(Objects.requireNonNull(SSLFactory.getSSLContext(sslKey)).getSocketFactory(), Objects.requireNonNull(SSLFactory.getTrustManagerFactory(sslKey)));
            builder.hostnameVerifier(new SafeHouseHostVerifier());
        }
        builder.retryOnConnectionFailure(true);

        // baseUrl is read here, so a change takes effect only through init.
        return new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }


    /**
     * 初始化完成，设置参数之后在调用init方法重新初始化一下
     */
    public void setBaseUrl(String sslKey, String baseUrl) {
        this.baseUrl = baseUrl;
        init(sslKey);
    }


    public ApiService getRequest() {
        // Double-checked on the volatile field. It throws NullPointerException if init never ran,
        // since retrofit is still null.
        if (request == null) {
            synchronized (ApiService.class) {
                if (request == null) {
                    request = retrofit.create(ApiService.class);
                }
            }
        }
        return request;
    }

    public ApiService getFileRequest() {
        if (fileRequest == null) {
            synchronized (ApiService.class) {
                if (fileRequest == null) {
                    fileRequest = fileRetrofit.create(ApiService.class);
                }
            }
        }
        return fileRequest;
    }
}
