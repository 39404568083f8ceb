/*
 * Hosts the common input method settings fragment under a toolbar whose navigation icon acts as
 * back. The fragment is looked up in contentFrame first and added only when absent, so a recreated
 * activity that already holds the fragment reuses it instead of stacking a second copy.
 * onImeItemClick forwards item views to that fragment.
 */
package com.jallanex.imemodule.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jallanex.newshieldimebase.utils.ActivityUtils;

import unnamed.BaseActivity;
import unnamed.ImeSettingFragment;
import unnamed.R;

/**
 * 输入法常用设置
 */
public class ImeSettingActivity extends BaseActivity {

    ImeSettingFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ime_setting_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        fragment = (ImeSettingFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = ImeSettingFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }

    public void onImeItemClick(View v) {
        fragment.handleImeItemClick(v);
    }
}
