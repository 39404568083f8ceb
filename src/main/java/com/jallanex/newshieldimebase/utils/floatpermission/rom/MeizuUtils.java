package com.jallanex.newshieldimebase.utils.floatpermission.rom;

import android.content.Context;

/**
 * Overlay-window permission on Meizu Flyme: app op 24 (system alert window) and the vendor's permission screen.
 */
public class MeizuUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkFloatWindowOp(context);
    }

    public static void applyPermission(Context context) {
        RomUtils.openPermissionScreen(context, "com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
    }
}
