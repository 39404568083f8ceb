package com.jallanex.newshieldimebase.utils.floatpermission.rom;

import android.content.Context;

/**
 * Overlay-window permission on Xiaomi MIUI: app op 24 (system alert window) and the vendor's permission screen.
 */
public class MiuiUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkFloatWindowOp(context);
    }

    public static void applyMiuiPermission(Context context) {
        RomUtils.openPermissionScreen(context, "com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
    }
}
