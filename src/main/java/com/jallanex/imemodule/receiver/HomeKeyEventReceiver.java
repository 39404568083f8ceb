/*
 * Watches the broadcast sent when system dialogs close and, when its reason extra names the home
 * key or the recent-apps key, posts an OnHomeClickEvent on the app's global event bus. Both
 * reasons post the same event, so subscribers cannot tell them apart.
 */
package com.jallanex.imemodule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.newshieldimebase.eventbus.OnHomeClickEvent;

/**
 * 点击主页广播接收器
 */

public class HomeKeyEventReceiver extends BroadcastReceiver {

    String reasonKey = "reason";
    String homeKeyValue = "homekey";
    String recentAppsValue = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // A missing extra gives null, which TextUtils.equals matches to neither value, so
            // nothing is posted.
            String reason = intent.getStringExtra(reasonKey);
            if (TextUtils.equals(reason, homeKeyValue)) {
                //点击主页广播

                LauncherModel.getInstance().getGlobalEventBus().post(new OnHomeClickEvent());

            } else if (TextUtils.equals(reason, recentAppsValue)) {
                //点击菜单按钮
                LauncherModel.getInstance().getGlobalEventBus().post(new OnHomeClickEvent());
            }

        }
    }
}
