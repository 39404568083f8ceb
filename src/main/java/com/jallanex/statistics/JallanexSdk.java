/*
 * Forwards an app's custom, start-app and register statistics, plus crash logging, to
 * StatisticsReporter using the Application context that init stores. init must run first, because
 * it saves that context and creates the single instance that the chained switch methods return.
 * Two static flags decide whether start-app and register uploads are sent.
 */
package com.jallanex.statistics;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.jallanex.statistics.report.StatisticsReporter;

import java.util.Iterator;
import java.util.List;

public class JallanexSdk {
    @SuppressLint("StaticFieldLeak")
    private static JallanexSdk mInstance;
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    /**
     * Both flags start as true, so uploads are sent unless switched off.
     */
    private static boolean mIsOpenStartApp = true, mIsOpenRegister = true;

    static {
        System.loadLibrary("csizgsdk");
    }

    private JallanexSdk() {

    }


    /**
     * Sends value1 as the fifth value, with value0 to value3 empty and isOnTime false.
     */
    public static void collectCustomStatistics(String eventID, String value1) {
        StatisticsReporter.collectCustom(mContext, eventID, "", "", "", "", value1, false);
    }

    public static void collectCustomStatistics(String eventID, String value0, String value1, String value2, String value3, String value4, Boolean isOnTime) {
        StatisticsReporter.collectCustom(mContext, eventID, value0, value1, value2, value3, value4, isOnTime);
    }

    public JallanexSdk isOpenCrashLog(boolean isOpen) {
        if (isOpen)
            StatisticsReporter.openCrashLog(mContext);
        // Returns the shared instance rather than this, so chaining needs init to have run.
        return mInstance;
    }

    /**
     * Returns the name of the first running process whose pid matches, or null if there is no list
     * or no match.
     */
    public static String getProcessName(Context mContext, int pid) {
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = mActivityManager.getRunningAppProcesses();
        if (processInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    public JallanexSdk isOpenStartApp(boolean isOpen) {
        mIsOpenStartApp = isOpen;
        return mInstance;
    }

    public JallanexSdk isOpenRegister(boolean isOpen) {
        mIsOpenRegister = isOpen;
        // Turning this on also calls openRegister at once; turning it off only clears the flag.
        if (mIsOpenRegister)
            StatisticsReporter.openRegister(mContext);
        return mInstance;
    }

    public static void uploadStartAppStatistics(String project) {
        if (mIsOpenStartApp)
            StatisticsReporter.uploadStartApp(mContext, project);
    }

    public static void uploadRegisterStatistics(String uid) {
        if (mIsOpenRegister)
            StatisticsReporter.uploadRegister(mContext, uid);
    }

    /**
     * Synchronized so only one instance is created; a later call replaces the stored context but
     * keeps the instance.
     */
    public static synchronized JallanexSdk init(Application application) {
        if (application == null) {
            throw new IllegalArgumentException("Application can't be null !");
        }
        mContext = application;
        if (mInstance == null) {
            mInstance = new JallanexSdk();
        }
        return mInstance;
    }
}
