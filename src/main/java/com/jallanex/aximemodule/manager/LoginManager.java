/*
 * Reports the user as logged in when a nonzero login_last_time is stored and does not exceed
 * SystemClock.elapsedRealtime(). That clock counts from boot, so a time saved before a reboot can
 * fail the check.
 */
package com.jallanex.aximemodule.manager;

import android.os.SystemClock;

import com.jallanex.imemodule.application.LauncherModel;

/**
 * 根据 login_last_time 判断登录状态
 */
public class LoginManager {

    private LoginManager() {
    }

    /**
     * 判断是不是处于登录状态。
     *
     * @return 是否已登录
     */
    public static boolean isLogin() {
        long lastOperationTime = LauncherModel.getInstance().getSPManager().getLong("login_last_time", 0);
        boolean logined = (SystemClock.elapsedRealtime() - lastOperationTime) >= 0 && lastOperationTime != 0;
        return logined;

    }
}
