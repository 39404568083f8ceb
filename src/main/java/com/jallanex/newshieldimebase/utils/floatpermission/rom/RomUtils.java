package com.jallanex.newshieldimebase.utils.floatpermission.rom;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells which vendor's system the device runs, from the build manufacturer and system properties.
 */
public class RomUtils {

    /** Reads a system property through android.os.SystemProperties; null when it cannot be read. */
    public static String getSystemProperty(String propName) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, propName);
            return TextUtils.isEmpty(value) ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean manufacturerContains(String name) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(name);
    }

    public static boolean checkIsHuaweiRom() {
        return manufacturerContains("huawei");
    }

    public static boolean checkIsMiuiRom() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean checkIsMeizuRom() {
        String display = getSystemProperty("ro.build.display.id");
        return display != null && display.toLowerCase().contains("flyme");
    }

    public static boolean checkIs360Rom() {
        return manufacturerContains("qiku") || manufacturerContains("360");
    }

    public static boolean checkIsOppoRom() {
        return manufacturerContains("oppo");
    }

    public static boolean checkIsVivoRom() {
        return manufacturerContains("vivo");
    }

    /** App op 24 (system alert window) for this app, as the vendors' systems keep it. */
    static boolean checkFloatWindowOp(Context context) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Method checkOp = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            return AppOpsManager.MODE_ALLOWED == (Integer) checkOp.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens a vendor's permission screen for this app. */
    static void openPermissionScreen(Context context, String packageName, String className) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        intent.putExtra("packageName", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
