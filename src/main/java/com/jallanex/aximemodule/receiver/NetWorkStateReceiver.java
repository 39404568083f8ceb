package com.jallanex.aximemodule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.newshieldimebase.eventbus.OnNetworkStateChanged;

import unnamed.NetworkUtils;

/**
 * Turns connectivity broadcasts into OnNetworkStateChanged on the global bus (registered by
 * DownloadAPKService while it downloads).
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = NetworkUtils.getActiveNetworkType(context);
        int model = type == ConnectivityManager.TYPE_WIFI ? 2 : type == -1 ? 0 : 1;
        LauncherModel.getInstance().postEvent(new OnNetworkStateChanged(model));
    }
}
