/*
 * Keeps a service running while a dictionary sync is in progress. On creation it subscribes to the
 * global event bus and starts the sync through DictSyncManager. When an OnDictSyncFinished event
 * arrives on the main thread, the service stops itself, and onDestroy removes the subscriber. The
 * service offers no binding.
 */
package com.jallanex.aximemodule.service;

import android.app.Service;
import unnamed.Logger;
import android.support.annotation.Nullable;
import android.content.Intent;
import android.os.IBinder;

import com.jallanex.aximemodule.manager.DictSyncManager;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.newshieldimebase.eventbus.OnDictSyncFinished;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ================================================
 *
 *      功    能：字库词库同步服务。
 * ================================================
 */
public class DictSyncService extends Service {
    private String tag = DictSyncService.class.getSimpleName();
    private Object eventSubscriber = new Object() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(OnDictSyncFinished event) {
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The isRegistered check stops the same subscriber from being registered twice, which the
        // event bus would reject with an exception.
        if (!LauncherModel.getInstance().getGlobalEventBus().isRegistered(eventSubscriber)) {
            LauncherModel.getInstance().getGlobalEventBus().register(eventSubscriber);
        }
        // The subscriber is registered before the sync starts, so a finish event posted by the
        // sync is not missed.
        DictSyncManager.getInstance().initSyncDict();
        Logger.logDebug(tag, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug(tag, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LauncherModel.getInstance().getGlobalEventBus().unregister(eventSubscriber);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
