package com.jallanex.newshieldimebase.basecomponent;

import android.os.Bundle;

import com.jallanex.newshieldimebase.constant.RouterMap;

import unnamed.ArouterInjector;
import unnamed.BaseActivity2;

/**
 * 程序跳转的入口界面
 */
public class EntranceActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArouterInjector.getRouter().build(RouterMap.IME_ACTIVITY_START).navigation();
        // Finishes right after navigating, so this screen does not stay on the back stack.
        finish();
    }
}
