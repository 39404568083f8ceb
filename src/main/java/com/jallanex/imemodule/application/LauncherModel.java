/*
 * Holds the app-wide data access objects for the input method. initSingleton creates the single
 * instance once and runs initData. initData creates four tables, if they are missing, in the
 * unlogged-data database helper of LocalRepository, and wraps that same helper in the word
 * history, symbol history, user dictionary and clipboard managers. The getters hand those managers
 * out, and getInstance returns null until initSingleton has run. Shared-preference and event-bus
 * access are forwarded to LocalRepository on each call rather than stored here.
 */
package com.jallanex.imemodule.application;

import unnamed.Logger;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.imemodule.manager.SharedPreferencesManager;
import com.jallanex.imemodule.manager.SyncSharedPreferencesManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseDbHelper;
import unnamed.ClipBoardManager;
import unnamed.SymbolHistoryManager;
import unnamed.UserDictManager;
import unnamed.WordHistoryManager;

/**
 * LauncherModel用来获取Application层的SPManager或者缓存信息
 */

public class LauncherModel {
    private SyncSharedPreferencesManager mSyncSharedPreferencesManager;
    private WordHistoryManager mUsedCharacterDao;
    private SymbolHistoryManager mUsedEmojiDao;
    private UserDictManager mUserDictDao;
    private ClipBoardManager mClipboardDao;

    /**
     * Needs LauncherManager.initData to have stored a Context first, because the sync preferences
     * manager gets it through LauncherManager.getContext.
     */
    private void initData () {
        Logger.logDebug("LauncherModel","initData","");
        BaseDbHelper dbExecutor = LocalRepository.getInstance().getmUnloginDataProvider();
        mSyncSharedPreferencesManager = new SyncSharedPreferencesManager(LauncherManager.getContext());
        // Each statement uses 'if not exists', so running them against a database that already has
        // these tables leaves the existing tables and rows untouched.
        ArrayList<String> sqls = new ArrayList<>();
        sqls.add("create table if not exists user_dict_table (click_keys text," +
                "user_dict text," +
                "first_dict text," +
                "pin_yin text," +
                "time text," +
                "times integer default 0)");
        sqls.add("create table if not exists used_chararcter_table (character text," +
                "latest_time text default '0')");
        sqls.add("create table if not exists used_emoji_table (character text," +
                "latest_time text default '0')");
        // content_id is assigned by SQLite, and copy_time is filled with the local date-time
        // whenever an insert leaves it out.
        sqls.add("create table if not exists user_clipboard_table (content_id integer primary key autoincrement," +
                "copy_content text," +
                "is_keep integer default 0," +
                "copy_extends text," +
                "copy_time timestamp NOT NULL DEFAULT (datetime('now','localtime')))");
        // Tables are opened on the helper before the four managers below are built on that same
        // helper.
        LocalRepository.getInstance().getmUnloginDataProvider().openTables(sqls);
        mUsedCharacterDao = new WordHistoryManager(dbExecutor);
        mUsedEmojiDao = new SymbolHistoryManager(dbExecutor);
        mUserDictDao = new UserDictManager(dbExecutor);
        mClipboardDao = new ClipBoardManager(dbExecutor);

        Log.d("ExampleUnitTest Sqlite", "创建表。。。");
    }

    @SuppressLint("StaticFieldLeak")
    private static LauncherModel sInstance;

    private LauncherModel () {

    }

    /**
     * The context argument is unused, because initData takes its Context from LauncherManager.
     * Once an instance exists, later calls do nothing.
     */
    public static void initSingleton (Context context) {
        if (sInstance == null) {
            sInstance = new LauncherModel();
            sInstance.initData();
        }
    }

    public static LauncherModel getInstance () {
        return sInstance;
    }

    /**
     * Not cached here; each call asks LocalRepository again.
     */
    public SharedPreferencesManager getSPManager () {
        return LocalRepository.getInstance().getSPManager();
    }

    public SyncSharedPreferencesManager getSyncSPManager () {
        return mSyncSharedPreferencesManager;
    }


    public EventBus getGlobalEventBus () {
        return LocalRepository.getInstance().getGlobalEventBus();
    }

    public void postEvent (Object object) {
        getGlobalEventBus().post(object);
    }
    public WordHistoryManager getUsedCharacterDao() {
        return mUsedCharacterDao;
    }
    public SymbolHistoryManager getUsedEmojiDao() {
        return mUsedEmojiDao;
    }
    public UserDictManager getUserDictDao(){
        return mUserDictDao;
    }
    public ClipBoardManager getmClipboardDao () {
        return mClipboardDao;
    }
}
