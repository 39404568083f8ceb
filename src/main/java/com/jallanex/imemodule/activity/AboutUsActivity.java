/*
 * Shows the about screen: a title, the installed version name prefixed with "V", and a red dot
 * when a newer version code is known. onCreate inflates the layout and then runs initViews, which
 * attaches the click listener only to the back arrow. onClick dispatches on view id: it goes back,
 * opens feedback, or opens WebViewActivity with a page address passed in the "url" extra.
 */
package com.jallanex.imemodule.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallanex.newshieldimebase.BaseApplication;
import com.jallanex.newshieldimebase.utils.AppUtils;

import unnamed.BaseActivity;
import unnamed.R;
import unnamed.SettingsManager;

/**
 * 关于我们页面
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {


    public AboutUsActivity() {
    }

    protected void initViews() {
        TextView tvTitleText = (TextView) findViewById(R.id.tv_title_text);
        tvTitleText.setText(getString(R.string.myself_setting_about));
        ImageView mRedPointUpdateNew = (ImageView) findViewById(R.id.red_point_update_new);
        // The red dot compares integer version codes, not names. An installed 12 against a stored
        // latest 15 shows it, while 15 against 15, or 16 against 15, hides it.
        int server_version = SettingsManager.getLatestVersionCode();
        int Version = AppUtils.getVersionCode(BaseApplication.getInstance().getApplicationContext());
        if (Version < server_version) {
            mRedPointUpdateNew.setVisibility(View.VISIBLE);
        } else {
            mRedPointUpdateNew.setVisibility(View.GONE);
        }

        ImageView ivGoBack = (ImageView) findViewById(R.id.iv_go_back);
        ivGoBack.setVisibility(View.VISIBLE);
        ivGoBack.setOnClickListener(this);
        TextView tvSoftwareVersion = (TextView) findViewById(R.id.tv_software_version);
        PackageManager pacMan = getPackageManager();
        PackageInfo pacInfo;
        try {
            // Flag 0 asks for no extra package data. If the lookup throws, the exception is only
            // printed and the version text keeps whatever the layout set.
            pacInfo = pacMan.getPackageInfo(getPackageName(), 0);
            String myVersion = pacInfo.versionName;
            tvSoftwareVersion.setText("V" + myVersion);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void initData() {
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.iv_go_back) {
            onBackPressed();
        } else if (vId == R.id.ll_about_feedback) {//意见反馈
            Intent intent = new Intent(this, FeedBackDetailActivity.class);
            startActivity(intent);
            afterStartActivity();
        } else if (vId == R.id.ll_about_user_guide) {//使用指南
            Intent intent;
            // Only Chinese keeps its own code; every other locale language falls back to English,
            // so "fr" becomes "en" in the query.
            String lang = getResources().getConfiguration().locale.getLanguage();
            if (!"zh".equals(lang)) {
                lang = "en";
            }
            intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", "http://203.0.113.10:8101//oauth/functionIntroduction?language=" + lang);
            startActivity(intent);
            afterStartActivity();
        } else if (vId == R.id.ll_about_software_version) {//软件版本
        } else if (vId == R.id.ll_about_protocol) {//用户协议
            String lang = getResources().getConfiguration().locale.getLanguage();
            if (!"zh".equals(lang)) {
                lang = "en";
            }
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", "http://203.0.113.10/agreement");
            startActivity(intent);
            afterStartActivity();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls would otherwise find
        // no views.
        setContentView(R.layout.activity_aboutus);
        initViews();
        initData();
    }
}
