package com.jallanex.aximemodule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.newshieldimebase.eventbus.OnNetworkStateChanged;

import unnamed.NetworkUtils;

/**
 * 网络状态监听: on each connectivity change posts OnNetworkStateChanged on the global bus
 * (0 no network, 1 mobile data, 2 Wi-Fi).
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int type;
        if (!NetworkUtils.isActiveNetworkAvailable(context)) {
            type = 0;
        } else if (NetworkUtils.isWifiAvailable(context)) {
            type = 2;
        } else {
            type = 1;
        }
        LauncherModel.getInstance().postEvent(new OnNetworkStateChanged(type));
    }
}
