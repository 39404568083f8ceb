/*
 * Starts the module. initData stores the given Context in a LauncherConfig kept by the single
 * LauncherManager instance, runs setup on the calling thread, then starts a new thread for more
 * setup. The static getConfig and getContext methods give other classes that Context, and they
 * throw NullPointerException until initData has run. The calling-thread step sets up the HTTP
 * manager, LauncherModel, the dictionaries, the cache store and the HTTP configuration. The
 * background thread then builds SymbolsManager and touches ImeSettings so it loads once.
 */
package com.jallanex.imemodule.application;

import android.content.Context;

import com.jallanex.imemodule.manager.SymbolsManager;
import com.jallanex.imemodule.network.HttpManager;

import unnamed.CacheConfig;
import unnamed.CacheStore;
import unnamed.DictInstaller;
import unnamed.HttpConfig;
import unnamed.HttpConfigurator;
import unnamed.ImeSettings;

/**
 * 使用单例模式加载数据，做点延迟的事情
 *
 */

public class LauncherManager {

    private LauncherConfig mConfig;

    /**
     * Holder idiom: the JVM creates mInstance when this nested class is first loaded, on the first
     * getInstance call, and class initialisation runs only once even across threads.
     */
    static class LauncherManagerHolder {
        private static LauncherManager mInstance = new LauncherManager();

        private LauncherManagerHolder () {
        }
    }

    public static LauncherManager getInstance () {
        return LauncherManager.LauncherManagerHolder.mInstance;
    }

    protected static LauncherConfig getConfig () {
        if (getInstance().mConfig == null) {
            throw new NullPointerException("u should Builder first");
        }
        return getInstance().mConfig;
    }

    public static Context getContext () {
        if (getConfig().getContext() == null) {
            throw new NullPointerException("u should init first");
        }
        return getConfig().getContext();
    }

    /**
     * Must run before any getContext call; a second call replaces the stored config rather than
     * merging it.
     */
    public void initData (Context context) {
        getInstance().mConfig = new LauncherConfig(context);
        currentInit();
        onInitDataChildThread();
    }


    /**
     * Order matters: LauncherModel is built before the dictionary, cache and HTTP steps, and all
     * of them read the Context stored just above.
     */
    private void currentInit () {

        // 初始化网络访问类
        HttpManager.getInstance().init("");
        // 初始化Model
        LauncherModel.initSingleton(getContext());
        DictInstaller.installDictsIfNeeded(getContext());
         CacheStore.init(CacheConfig.builder(getContext())
                .setLogEnabled(true)
                 .setMemoryCacheEnabled(false)
                 .setDatabaseMode(true)
                .build());

        HttpConfig httpConfig = new HttpConfig(getContext());

        httpConfig.setEnabled(true);
        HttpConfigurator.apply(httpConfig);


    }

    /**
     * Starts after currentInit returns, so the Context is already stored; the thread is not joined
     * or kept.
     */
    private void onInitDataChildThread () {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run () {
                SymbolsManager.initInstance(getContext());

                // 这个方法在启动时加载一次
                ImeSettings.getInstance();
            }
        });
        thread.start();
    }
}
