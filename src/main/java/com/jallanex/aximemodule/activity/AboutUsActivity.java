/*
 * Shows the about screen: it sets the title, shows the back arrow and fills the version label from
 * the installed package's versionName. Clicks are routed by view id. Back closes the screen, the
 * guide and agreement open in WebViewActivity with a "url" extra, and feedback opens
 * FeedBackDetailActivity. Each forward navigation is followed by onNextViewAnimation.
 */
package com.jallanex.aximemodule.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import unnamed.ListenerBaseActivity;
import unnamed.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends ListenerBaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        initView();
        initData();
    }

    protected void initView() {
        TextView tv_title = findViewById(R.id.tv_title_text);
        tv_title.setText(getString(R.string.myself_setting_about));
        ImageView iv_go_back = findViewById(R.id.iv_go_back);
        iv_go_back.setVisibility(View.VISIBLE);
        iv_go_back.setOnClickListener(this);

        //显示当前版本号
        TextView tv_version = findViewById(R.id.tv_software_version);
        // The version comes from this app's own package, so "2.3.1" shows as "V2.3.1"; if the
        // lookup throws, the label keeps whatever text the layout gave it.
        PackageManager pm = getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            String appVersion = info.versionName; // 版本名
            tv_version.setText("V" + appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_go_back) {
            onBackPressed();

        } else if (id == R.id.ll_about_user_guide) { //产品指南
            // Only "zh" passes through unchanged; any other language, for example "fr" or "ja", is
            // sent as "en" in the language query parameter.
            Locale locale = getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            if (!"zh".equals(language)){
                language = "en";
            }
            // The page address travels in the "url" extra, which WebViewActivity is expected to
            // read.
            Intent intent_user_guide = new Intent(this, WebViewActivity.class);
            intent_user_guide.putExtra("url","http://203.0.113.10:8101//oauth/functionIntroduction?language=" + language);
            startActivity(intent_user_guide);
            onNextViewAnimation();

        } else if (id == R.id.ll_about_feedback) { //意见反馈
            startActivity(new Intent(this, FeedBackDetailActivity.class));
            onNextViewAnimation();

        } else if (id == R.id.ll_about_protocol) { //用户协议
            // The language is worked out the same way as for the guide, but this page's address
            // carries no language parameter.
            Locale locale = getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            if (!"zh".equals(language)){
                language = "en";
            }
            Intent intent_protocol = new Intent(this,WebViewActivity.class);
            intent_protocol.putExtra("url","http://203.0.113.10/agreement");
            startActivity(intent_protocol);
            onNextViewAnimation();

        } else if (id == R.id.ll_about_software_version) { //软件版本

        }
    }

}
