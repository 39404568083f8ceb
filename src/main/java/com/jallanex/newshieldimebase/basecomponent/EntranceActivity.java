/*
 * Entry activity that at once navigates through ARouter to the IME start route and then finishes
 * itself, so it does not remain on the back stack.
 */
package com.jallanex.newshieldimebase.basecomponent;

import android.support.v7.app.AppCompatActivity;
import android.os.Bundle;

import com.jallanex.newshieldimebase.constant.RouterMap;

import com.alibaba.android.arouter.launcher.ARouter;
/**
 * 程序跳转的入口界面
 */
public class EntranceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().build(RouterMap.IME_ACTIVITY_START).navigation();
        finish();
    }
}
