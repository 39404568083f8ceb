package com.jallanex.newshieldimebase.utils.floatpermission.rom;

import android.content.Context;

/**
 * Overlay-window permission on 360: app op 24 (system alert window) and the vendor's permission screen.
 */
public class QikuUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkFloatWindowOp(context);
    }

    public static void applyPermission(Context context) {
        RomUtils.openPermissionScreen(context, "com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
    }
}
