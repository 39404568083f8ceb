/*
 * Shows a web page whose address and title arrive as the "url" and "title" intent extras, in a
 * WebView that runs JavaScript and loads without cache. The WebView opens tel: links in the
 * dialer, loads http and https links in the same view, and cancels pages with SSL errors.
 * initViews must run before loadUrlFromIntent, since it assigns the title view and WebView that
 * the latter uses. The back key and the title icon step back through the page history before
 * leaving. Pages can call androidCallback on the object named "android" to get the app version or
 * an offline message, and destroying the activity starts a background cleanup of plain files in a
 * media folder.
 */
package com.jallanex.loginmodule.ui;

import android.support.v7.app.AppCompatActivity;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.ThreadPoolUtils;
import unnamed.ToastUtils;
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

import com.jallanex.newshieldimebase.constant.CustomConstant;
import com.jallanex.newshieldimebase.utils.AppUtils;
import java.io.File;

import unnamed.ActivityStack;
import unnamed.R;
public class LoginWebViewActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView titleText;
    private WebView webView;
    private ImageView goBackIcon;

    /**
     * Only plain files are removed; subdirectories and the directory itself stay, so a directory
     * holding only subdirectories ends after one pass that deletes nothing.
     */
    private void clearCacheDir(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        // Runs on a pool thread until the directory lists no entries or a pass deletes nothing. Each pass waits 15 s
        // (15 * 1000 = 15000 ms), then deletes only plain files, then lists the directory again.
        ThreadPoolUtils.execute(() -> {
            File[] files = dir.listFiles();
            while (files != null && files.length > 0) {
                try {
                    Thread.sleep(15 * 1000);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the wait short; the deletion pass still runs.
                    e.printStackTrace();
                }
                boolean deleted = false;
                for (File f : files) {
                    if (f.exists() && f.isFile()) {
                        deleted |= f.delete();
                    }
                }
                if (!deleted) {
                    break;
                }
                files = dir.listFiles();
            }
        });
    }

    /**
     * Returns the app version name when a network is active; otherwise it posts a toast to the UI
     * thread and returns the same offline text. The msg argument is not read.
     */
    @JavascriptInterface
    private String hello(String msg) {
        Logger.logDebug("web", "wwwwwwwwwwwwwwwwwwwwwwww");
        String str = "";
        if (NetworkUtils.isActiveNetworkAvailable(this)) {
            str = AppUtils.getVersionName(this);
        } else {
            Logger.logDebug("web", "wwwwwwwwwwwwwwwwwwwwwwww");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(
                            LoginWebViewActivity.this, R.string.intent_connected_unavailable);
                }
            });
            str = getResources().getString(R.string.intent_connected_unavailable);
        }
        return str;
    }

    @SuppressLint("JavascriptInterface")
    private void loadUrlFromIntent() {
        // 判断是否有网络
        if (!NetworkUtils.isActiveNetworkAvailable(this)) {
            // Offline, nothing is loaded and the title bar keeps its layout visibility; nothing
            // here retries when the network comes back.
            ToastUtils.showLongToast(this, getString(R.string.intent_connected_error));
        } else {
            Logger.logDebug("web", "url", getIntent().getStringExtra("url"));
            webView.loadUrl(getIntent().getStringExtra("url"));
            String title = getIntent().getStringExtra("title");
            // TextUtils.isEmpty treats a missing extra (null) and an empty title alike, and either
            // one hides the whole title bar.
            if (TextUtils.isEmpty(title)) {
                findViewById(R.id.ll_title).setVisibility(View.GONE);
            } else {
                titleText.setText(title.toString());
                findViewById(R.id.ll_title).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_go_back) {
            // The back icon steps back through the WebView history first; only on the first page
            // does it leave the activity.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);

        // initViews assigns webView and titleText, which loadUrlFromIntent uses, so swapping these
        // two calls would throw a NullPointerException.
        initViews();
        loadUrlFromIntent();
    }

    /**
     * 初始化控件
     */
    @SuppressLint("JavascriptInterface")
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title_text);
        goBackIcon = (ImageView) findViewById(R.id.iv_go_back);
        webView = (WebView) findViewById(R.id.webview);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        /**
         * 设置相关属性
         */
        goBackIcon.setVisibility(View.VISIBLE);
        goBackIcon.setOnClickListener(this);

        /**
         * 设置浏览器
         */
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value shows it and sets its fill, so a new
                // load makes it visible again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    // 进度改变时（0--100）
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (null != handler) {
                    // Cancelling makes the WebView refuse the page, so a certificate error ends as
                    // a failed load instead of showing the content.
                    handler.cancel();
                }
            }

            /**
             * 这个方法就是用当前的WebView继续加载链接相应的界面，
             * 而不是下载相应的应用程序来处理intent请求
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never navigates by itself: tel:
                // goes to the dialer, http and https are loaded here by hand, and any other
                // scheme, such as mailto:, is dropped.
                if (url.startsWith("tel:")) {
                    // 跳转到拨打电话界面
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:")
                        || url.startsWith("https:")) {
                    // 跳转到H5页面
                    view.loadUrl(url);
                }

                return true;
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        // 设置内置的缩放控件
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        // 打开js支持
        settings.setJavaScriptEnabled(true);
        /** 缓存设置 **/
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // With JavaScript enabled above, a page script reaches JsBridge as window.android and can
        // call android.androidCallback(msg) to get a string back.
        webView.addJavascriptInterface(new JsBridge(), "android");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除临时文件夹中数据
        String tempImgPath = CustomConstant.ENCRYPT_MEDIA_FILE_PATH;
        // The cleanup runs on a pool thread and waits 15 s before each pass, so the deletion goes
        // on after the activity is destroyed.
        clearCacheDir(new File(tempImgPath));
    }

    /**
     * 设置返回键功能
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Returning true consumes the back key once the WebView has stepped back; otherwise the
        // superclass handles the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity is counted only if the stack already holds entries, so a screen started
        // while the stack is empty is never added.
        if (ActivityStack.getInstance().size() > 0) {
            ActivityStack.getInstance().add(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (ActivityStack.getInstance().size() > 0) {
            ActivityStack.getInstance().remove(this);
            // 计数归零时提示应用在后台运行
            if (ActivityStack.getInstance().size() <= 0) {
                ToastUtils.showShortToast(
                        this, getString(R.string.app_running_background));
            }
        }
    }

    // 文字大小不跟随系统
    @Override
    public Resources getResources() {
        // Forces fontScale to 1.0 on every call, so text sizes ignore the system font setting;
        // updateConfiguration changes this Resources object itself.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public class JsBridge {
        /**
         * WebView calls bridge methods on a background thread, so the toast is posted with
         * runOnUiThread while the return value goes straight back to the page script. msg is not
         * read; the result is the version name, or the offline text when no network is active.
         */
        @JavascriptInterface
        public String androidCallback(String msg) {
            Logger.logDebug("web", "wwwwwwwwwwwwwwwwwwwwwwww");
            String str = "";
            if (NetworkUtils.isActiveNetworkAvailable(LoginWebViewActivity.this)) {
                str = AppUtils.getVersionName(LoginWebViewActivity.this);
            } else {
                Logger.logDebug("web", "wwwwwwwwwwwwwwwwwwwwwwww");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(
                                LoginWebViewActivity.this, R.string.intent_connected_unavailable);
                    }
                });
                str = getResources().getString(R.string.intent_connected_unavailable);
            }
            return str;
        }
    }
}
