/*
 * Path constants fixed when the class loads. PACKAGE_NAME calls BaseApplication.getInstance, so
 * this class must not load before the application's onCreate, or its initialisation fails.
 */
package com.jallanex.newshieldimebase.constant;

import android.os.Environment;

import com.jallanex.newshieldimebase.BaseApplication;

import java.io.File;

public class CustomConstant {
    //applicationId
    public static final String PACKAGE_NAME = BaseApplication.getInstance().getPackageName();
    //根路径
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "anxinime" + File.separator;
    //升级根路径
    public static String OTA_FILE_PATH = BASE_PATH + "ota" + File.separator;

    private CustomConstant() {

    }
}
