/*
 * A lazily created singleton that holds storage helpers. The SharedPreferencesManager and database
 * helpers are built from LauncherManager's context on the first getInstance call. The DbExecutor
 * and EventBus are set by callers through setters and stay null until then.
 */
package com.jallanex.imemodule.manager;

import unnamed.DbExecutor;
import android.content.Context;

import com.jallanex.imemodule.application.LauncherManager;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppDatabaseHelper;
import unnamed.BaseDbHelper;
/**
 * 本地数据库及文件存储管理类
 */
public class LocalRepository {

    private static LocalRepository sInstance;
    //SharedPreferences 存取管理
    private SharedPreferencesManager mSharedPreferencesManager;
    //全局 eventBus
    private EventBus GLOBAL_EVENT_BUS;
    private DbExecutor mDataProvider;
    private BaseDbHelper mUnloginDataProvider;
    private AppDatabaseHelper baseDatabaseHelper;

    //获取单例,首次获取时初始化
    public static LocalRepository getInstance() {
        // init runs once, right after construction, so LauncherManager's context must already
        // exist when getInstance is first called.
        if (sInstance == null) {
            sInstance = new LocalRepository();
            sInstance.init();
        }
        return sInstance;
    }

    private LocalRepository() {
    }

    private void init() {

        Context mContext = LauncherManager.getContext();
        //SP管理
        this.mSharedPreferencesManager = new SharedPreferencesManager(mContext);
        baseDatabaseHelper=new AppDatabaseHelper(mContext);
        // This BaseDbHelper wraps the same AppDatabaseHelper instance that getBaseDatabaseHelper
        // returns.
        mUnloginDataProvider=new BaseDbHelper(baseDatabaseHelper);
    }

    public SharedPreferencesManager getSPManager() {
        return mSharedPreferencesManager;
    }

    /*设置数据提供者*/
    public void setmDataProvider(DbExecutor provider) {
        // There is no default: getmDataProvider returns null until this is called.
        mDataProvider = provider;
    }

    public DbExecutor getmDataProvider() {
        return mDataProvider;
    }

    public BaseDbHelper getmUnloginDataProvider() {
        return mUnloginDataProvider;
    }

    public AppDatabaseHelper getBaseDatabaseHelper(){
        return baseDatabaseHelper;
    }
    /*初始化全局事件总线*/
    public void initEventBus(EventBus eventBus) {
        GLOBAL_EVENT_BUS = eventBus;
    }

    public EventBus getGlobalEventBus() {
        return GLOBAL_EVENT_BUS;
    }

    //发送全局事件
    public void postEvent(Object message) {
        // initEventBus must be called first, or this throws NullPointerException.
        GLOBAL_EVENT_BUS.post(message);
    }
}
