/*
 * Holds the Context given to LauncherManager.initData, which LauncherManager.getContext reads back
 * for the rest of the module.
 */
package com.jallanex.imemodule.application;

import android.content.Context;

public class LauncherConfig {

    /**
     * 上下文
     */
    private Context context;

    public LauncherConfig (Context context) {
        this.context = context;
    }

    public Context getContext () {
        return context;
    }
}
