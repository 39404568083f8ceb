/*
 * Derives login state from the stored "login_last_time": logged in when it is non-zero and not
 * later than SystemClock.elapsedRealtime(), which counts from boot.
 */
package com.jallanex.imemodule.manager;

import android.os.SystemClock;

import unnamed.AppContext;

public class LoginManager {

    private LoginManager() {
    }

    public static boolean isLogin(){
        long loginLastTime = AppContext.getInstance().getPrefs().getLong("login_last_time", 0);
        long loginDiffTime = SystemClock.elapsedRealtime() - loginLastTime;
        boolean isLogin = loginDiffTime >= 0 && loginLastTime != 0;
        return isLogin;
    }

}
