/*
 * Keeps a started service alive during dictionary sync and stops it once an OnDictSyncFinished
 * event arrives on the global event bus. The subscriber is an anonymous object registered in
 * onCreate and unregistered in onDestroy, and its handler runs on the main thread. Nothing here
 * performs the sync itself; the service only waits for that event, and it refuses binding.
 */
package com.jallanex.imemodule.service;

import android.support.annotation.Nullable;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.eventbus.OnDictSyncFinished;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.Logger;
/**
 * 字库同步Service
 */

public class DictSyncService extends Service {

    private String logTag = DictSyncService.class.getSimpleName();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A separate subscriber object keeps the service's own methods off the bus while its handler
     * can still call stopSelf.
     */
    private Object busSubscriber = new Object() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(OnDictSyncFinished onDictSyncFinished) {
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The check avoids the exception EventBus throws when the same subscriber is registered
        // twice.
        if (!LauncherModel.getInstance().getGlobalEventBus().isRegistered(busSubscriber)) {
            LauncherModel.getInstance().getGlobalEventBus().register(busSubscriber);

        }

        Logger.logLong(logTag, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logLong(logTag, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here lets the bus drop its reference to the subscriber and, through it, to
        // this service.
        LauncherModel.getInstance().getGlobalEventBus().unregister(busSubscriber);

    }
}
