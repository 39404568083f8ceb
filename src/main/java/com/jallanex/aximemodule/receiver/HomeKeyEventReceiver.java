/*
 * Listens for the system broadcast that closes system dialogs. When its reason extra is the
 * home-key value or the recent-apps value, it posts an OnHomeClickEvent to the global event bus
 * from LauncherModel, so subscribers get the same event for both cases.
 */
package com.jallanex.aximemodule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.newshieldimebase.eventbus.OnHomeClickEvent;

/**
 * ================================================
 *
 *      功    能：home键监听事件。
 * ================================================
 */
public class HomeKeyEventReceiver extends BroadcastReceiver {
    /**
     * Key of the reason extra read from the broadcast; any other reason, or none, posts nothing.
     */
    String reasonKey = "reason";
    String homeKeyValue = "homekey";
    String recentAppsValue = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra(reasonKey);
            if (TextUtils.equals(reason, homeKeyValue)) {
                //发送EventBus
                LauncherModel.getInstance().getGlobalEventBus().post(new OnHomeClickEvent());
            } else if (TextUtils.equals(reason, recentAppsValue)) {
                LauncherModel.getInstance().getGlobalEventBus().post(new OnHomeClickEvent());
            }
        }
    }
}
