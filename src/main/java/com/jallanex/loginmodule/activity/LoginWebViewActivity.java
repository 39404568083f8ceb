/*
 * Shows one web page in a WebView. The address comes from the launching intent's "url" extra after
 * HttpManager.toServerUrl maps it, and an optional title bar is driven by the "title" extra.
 * onCreate inflates the layout, then initView wires the views, clients and settings, and only then
 * does initData load the page, because loading needs the WebView already set up. The back key and
 * the back icon step through WebView history before leaving the activity. Page scripts can call a
 * bridge object named android, which returns the app version name or a no-network message. onStart
 * and onStop keep ActivityStack's started count in step.
 */
package com.jallanex.loginmodule.activity;

import android.support.v7.app.AppCompatActivity;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.ThreadPoolUtils;
import unnamed.ToastUtils;
import android.support.annotation.Nullable;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallanex.imemodule.network.HttpManager;
import com.jallanex.newshieldimebase.utils.AppUtils;
import java.io.File;

import unnamed.ActivityStack;
import unnamed.R;

public class LoginWebViewActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView titleBack;

    private WebView webView;

    private TextView titleText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
        initData();
    }

    /**
     * With no active network, only a long toast appears and nothing loads, so the title bar stays
     * as the layout set it. Otherwise the raw url extra is logged, mapped and loaded. A null or
     * empty title extra hides the ll_title bar, and any other value is shown in it.
     */
    @SuppressLint("JavascriptInterface")
    private void initData() {
        boolean isNetworkConnected = NetworkUtils.isActiveNetworkAvailable(this);
        if(!isNetworkConnected){
            ToastUtils.showLongToast(this,getString(R.string.intent_connected_error));
        }else{
            Logger.logDebug("web","url",getIntent().getStringExtra("url"));
            webView.loadUrl(HttpManager.getInstance().toServerUrl(getIntent().getStringExtra("url")));
            String title = getIntent().getStringExtra("title");
            if(TextUtils.isEmpty(title)){

                findViewById(R.id.ll_title).setVisibility(View.GONE);
            }else{
                titleText.setText(title.toString());
                findViewById(R.id.ll_title).setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * Must run before initData, which uses webView. The progress bar is kept only as a local
     * captured by the chrome client.
     */
    @SuppressLint("JavascriptInterface")
    protected void initView() {
        titleText = findViewById(R.id.tv_title_text);
        titleBack = findViewById(R.id.iv_go_back);
        webView = findViewById(R.id.webview);
        ProgressBar mProgressBar = findViewById(R.id.progressBar);

        titleBack.setVisibility(View.VISIBLE);
        titleBack.setOnClickListener(this);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int i) {
                super.onProgressChanged(view, i);

                // Progress runs from 0 to 100. At 100 the bar is hidden, and any lower value shows
                // it at that level, so a page at 40 shows the bar at 40.
                if (i == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {

                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(i);
                }
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to the system dialer through ACTION_VIEW, and http and https links
                // reload in this same WebView. Since true is returned for every URL, any other
                // scheme is neither loaded nor passed on.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (handler != null) {
                    handler.cancel();// 证书校验失败时停止加载
                }
            }

        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局，一共四种方式，默认的是NARROW_COLUMNS
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放大视图
        webSettings.setLoadWithOverviewMode(true);//设置webview推荐使用的窗口，使html界面自适应屏幕

        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件

        // JavaScript must be on for page scripts to reach the bridge object registered as android
        // at the end of this method.
        webSettings.setJavaScriptEnabled(true);

        // Every load goes to the network and ignores cached responses.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //设置js交互
        webView.addJavascriptInterface(new WebJs(), "android");

    }

    /**
     * Only the back icon is handled. It steps back through WebView history while any exists, and
     * uses the activity's own back handling once the history is empty.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_go_back) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * Consumes the back key while the WebView has history, so the activity stays open. Other keys,
     * and back on the first page, go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity is registered only when ActivityStack already counts a started activity, so
        // a zero count stays zero here.
        if (ActivityStack.getInstance().getStartedCount() > 0) {
            ActivityStack.getInstance().addStarted(LoginWebViewActivity.this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (ActivityStack.getInstance().getStartedCount() > 0) {
            ActivityStack.getInstance().removeStarted(LoginWebViewActivity.this);
            // Removing this activity can bring the count to zero. That is taken as the app going
            // to background and reported with a short toast.
            if (ActivityStack.getInstance().getStartedCount() <= 0) {
                ToastUtils.showShortToast(LoginWebViewActivity.this, getString(R.string.app_running_background));
            }
        }
    }

    /**
     * Bridge object exposed to page scripts. WebView calls its annotated methods on a background
     * thread, which is why the toast is posted with runOnUiThread.
     */
    public class WebJs {

        @android.webkit.JavascriptInterface
        public String androidCallback(String s) {
            String android;
            Logger.logDebug("web","wwwwwwwwwwwwwwwwwwwwwwww");
            boolean isNetworkConnected = NetworkUtils.isActiveNetworkAvailable(LoginWebViewActivity.this);
            if (isNetworkConnected) {
                android = AppUtils.getVersionName(LoginWebViewActivity.this);
            } else {
                Logger.logDebug("web","wwwwwwwwwwwwwwwwwwwwwwww");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToastResId(LoginWebViewActivity.this, R.string.intent_connected_unavailable);
                    }
                });
                android = getResources().getString(R.string.intent_connected_unavailable);
            }
            return android;
        }
    }

    @JavascriptInterface
    private String hello(String text) {
        Logger.logDebug("web","wwwwwwwwwwwwwwwwwwwwwwww");

        boolean isNetworkConnected = NetworkUtils.isActiveNetworkAvailable(LoginWebViewActivity.this);
        String android;
        if (isNetworkConnected) {
            android = AppUtils.getVersionName(LoginWebViewActivity.this);
        } else {
            Logger.logDebug("web","wwwwwwwwwwwwwwwwwwwwwwww");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToastResId(LoginWebViewActivity.this, R.string.intent_connected_unavailable);
                }
            });
            android = getResources().getString(R.string.intent_connected_unavailable);
        }
        return android;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void clearDir(final File file){
        if(file != null && file.exists() && file.isDirectory()){
            ThreadPoolUtils.execute(() -> {
                File[] files = file.listFiles();
                while ( files.length > 0) {
                    try {
                        Thread.sleep(15 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    for(File file1:files){
                        if(file1.exists() && file1.isFile()){
                            file1.delete();
                        }

                    }
                    files = file.listFiles();
                }
            });
        }

    }

    /**
     * 禁止字体大小随系统字体设置而改变
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config=res.getConfiguration();
        config.fontScale = 1;//设置默认字体大小,1为标准大小
        // This override runs on every resource lookup, including the string lookups above. Each
        // call writes fontScale 1 back through updateConfiguration, so the fixed scale is
        // reapplied every time.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
