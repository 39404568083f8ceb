/*
 * Application subclass that records itself as a static instance when created. It then sets up the
 * router with that instance, and instantiates each class named in
 * AppInitConfig.initListenerClasses by reflection, calling onCreate on those that implement
 * AppInitListener. It also holds helpers that find the current process name through
 * ActivityManager.
 */
package com.jallanex.newshieldimebase;

import android.app.Application;
import unnamed.StringUtils;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import unnamed.AppInitConfig;
import unnamed.AppInitListener;
import unnamed.ArouterInjector;
public class BaseApplication extends Application {

    private static BaseApplication instance;

    synchronized public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the first created instance is kept, and getInstance returns null until onCreate has
        // run.
        if (instance == null) {
            instance = this;
        }
        // 初始化sdks
        initSdks();
        // 初始化各个组件
        initModules();
    }


    /**
     * 初始化SdK
     */
    private void initSdks() {

        // arouter
        ArouterInjector.init(instance);
    }

    /**
     * 初始化各模块, 主要在应用启动的时候,需要初始化一些操作
     */
    private void initModules() {
        // The router is set up before this loop runs, so it is ready when listener onCreate runs.
        // Each class needs an accessible no-argument constructor; if a class cannot be found or
        // built, the error is printed and the loop moves on. An object that is not an
        // AppInitListener is created and then dropped.
        for (String string : AppInitConfig.initListenerClasses) {
            try {
                Class<?> classz = Class.forName(string);
                Object object = classz.newInstance();
                if (object instanceof AppInitListener) {
                    AppInitListener listener = (AppInitListener) object;
                    listener.onCreate(instance);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The comparison ignores case. It also returns true when the name comes back empty or the
     * lookup throws, so an unknown process counts as a match.
     */
    private boolean isCurrentProcess(String packageName) {
        try {
            int pid = android.os.Process.myPid();
            String processName = getProcessName(instance, pid);
            if (!StringUtils.isNullOrEmpty(processName)) {
                return packageName.equalsIgnoreCase(processName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 根据进程PID 获取进程名字
     *
     * @param context
     * @param pid
     * @return
     */
    private String getProcessName(Context context, int pid) {
        // Scans the running app processes for a matching pid and returns "" when none matches.
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }
}
