/*
 * Shows a web page in a WebView, built from the "url" extra by HttpManager.toServerUrl, with an
 * optional "title" extra. initView must run before initData because it finds the views and sets up
 * the WebView clients and settings the load depends on. Links stay in the view, the back button
 * and title arrow walk page history first, and page scripts reach a bridge named "android" that
 * reports the app version or a no-network message. Font scale is pinned at 1.0 through
 * getResources.
 */
package com.jallanex.aximemodule.activity;

import unnamed.Logger;
import unnamed.NetworkUtils;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jallanex.imemodule.network.HttpManager;
import com.jallanex.newshieldimebase.utils.AppUtils;
import unnamed.ListenerBaseActivity;
import unnamed.R;

@Route(path = "/newshieldime/activity/webView")

public class WebViewActivity extends ListenerBaseActivity implements View.OnClickListener {
    private TextView titleText;
    private ImageView titleBack;
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
        initData();
    }

    @SuppressLint("JavascriptInterface")
    private void initData() {
        // With no active network nothing is loaded and a long toast is shown, leaving the page
        // blank.
        if (!NetworkUtils.isActiveNetworkAvailable(this)) {
            ToastUtils.showLongToast(this, getString(R.string.intent_connected_error));
        } else {
            Logger.logDebug("web", "url", getIntent().getStringExtra("url"));
            webView.loadUrl(HttpManager.getInstance().toServerUrl(getIntent().getStringExtra("url")));

            String title = getIntent().getStringExtra("title");
            // An empty or missing title hides the title text; otherwise the text is set and its
            // container made visible.
            if (TextUtils.isEmpty(title)) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setText(title.toString());
                findViewById(R.id.ll_title).setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Registered as "android", so page script can call android.androidCallback(msg); msg is not
     * used.
     */
    public class WebJs {
        @JavascriptInterface
        public String androidCallback(String msg) {
            Logger.logDebug("web", "wwwwwwwwwwwwwwwwwwwwwwww");
            // Returns the version name when a network is active. Bridge methods run off the main
            // thread, so the toast is posted with runOnUiThread while the page receives the
            // unavailable message string.
            if (NetworkUtils.isActiveNetworkAvailable(WebViewActivity.this)) {
                return AppUtils.getVersionName(WebViewActivity.this);
            } else {
                Logger.logDebug("web", "wwwwwwwwwwwwwwwwwwwwwwww");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToastResId(WebViewActivity.this, R.string.intent_connected_unavailable);
                    }
                });
                return getResources().getString(R.string.intent_connected_unavailable);
            }
        }
    }

    /**
     * 初始化WebView
     */
    @SuppressLint("JavascriptInterface")
    protected void initView() {

        titleText = this.findViewById(R.id.tv_title_text);
        titleBack = this.findViewById(R.id.iv_go_back);
        webView = this.findViewById(R.id.webview);
        final ProgressBar progressBar = this.findViewById(R.id.progressBar);

        titleBack.setVisibility(View.VISIBLE);
        titleBack.setOnClickListener(this);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and is shown with the current value for anything lower.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true for every URL, so the WebView never navigates on its own: tel:
                // links go to an ACTION_VIEW intent, http and https load in this view, and any
                // other scheme is ignored.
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
                // The load is cancelled on any certificate error, so such pages do not display.
                if (handler != null) {
                    handler.cancel();
                }
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        // Always fetches from the network, ignoring cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Scripts are enabled above, which the bridge needs to be callable from the page.
        webView.addJavascriptInterface(new WebJs(), "android");
    }

    @Override
    public void onClick(View v) {
        // Steps back in page history and only leaves the screen when there is none.
        if (v.getId() == R.id.iv_go_back) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back behaves the same; returning true consumes the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    private String hello(String msg) {
        Logger.logDebug("web", "wwwwwwwwwwwwwwwwwwwwwwww");
        if (NetworkUtils.isActiveNetworkAvailable(WebViewActivity.this)) {
            return AppUtils.getVersionName(WebViewActivity.this);
        } else {
            Logger.logDebug("web", "wwwwwwwwwwwwwwwwwwwwwwww");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToastResId(WebViewActivity.this, R.string.intent_connected_unavailable);
                }
            });
            return getResources().getString(R.string.intent_connected_unavailable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 固定字体缩放比例，不随系统字体大小变化
     */
    @Override
    public Resources getResources() {
        // Each call overwrites fontScale with 1.0 and updates the Resources, so e.g. a system font
        // scale of 1.3 still renders text at normal size here.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

}
