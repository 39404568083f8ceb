/*
 * Checks and requests the permission to draw floating windows over other apps, choosing a vendor
 * path by ROM and API level. A request first shows the shared DialogUtils confirm dialog. An OK
 * answer opens a vendor or system settings screen, while CANCEL and RETRY are passed back to the
 * caller's OnConfirmResult. The OK code is never forwarded on these paths, so a caller must learn
 * the outcome another way, such as calling checkPermission again.
 */
package com.jallanex.newshieldimebase.utils.floatpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.jallanex.newshieldimebase.utils.floatpermission.rom.HuaweiUtils;
import com.jallanex.newshieldimebase.utils.floatpermission.rom.MeizuUtils;
import com.jallanex.newshieldimebase.utils.floatpermission.rom.MiuiUtils;
import com.jallanex.newshieldimebase.utils.floatpermission.rom.OppoUtils;
import com.jallanex.newshieldimebase.utils.floatpermission.rom.QikuUtils;
import com.jallanex.newshieldimebase.utils.floatpermission.rom.RomUtils;
import com.jallanex.newshieldimebase.utils.floatpermission.rom.VivoUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * This software handles requests to set permissions for open display floating windows for different OSs.
 */
public class FloatWindowManager {

    /**
     * Below API 25 this returns true without checking anything; from 25 up it defers to
     * commonROMPermissionCheck.
     */
    public static boolean checkPermission(Context context) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= 25) {
            result = commonROMPermissionCheck(context);
        }
        return result;
    }

    private static boolean huaweiPermissionCheck(Context context) {
        return HuaweiUtils.checkFloatWindowPermission(context);
    }

    private static boolean miuiPermissionCheck(Context context) {
        return MiuiUtils.checkFloatWindowPermission(context);
    }

    private static boolean meizuPermissionCheck(Context context) {
        return MeizuUtils.checkFloatWindowPermission(context);
    }

    private static boolean qikuPermissionCheck(Context context) {
        return QikuUtils.checkFloatWindowPermission(context);
    }

    private static boolean oppoPermissionCheck(Context context) {
        return OppoUtils.checkFloatWindowPermission(context);
    }

    private static boolean vivoPermissionCheck(Context context) {
        return VivoUtils.checkFloatWindowPermission(context);
    }

    /**
     * Meizu ROMs use their own check at any API level; elsewhere, API 23 and up asks
     * Settings.canDrawOverlays, and lower levels keep the default true.
     */
    private static boolean commonROMPermissionCheck(Context context) {
        boolean result = true;
        if (RomUtils.checkIsMeizuRom()) {
            result = meizuPermissionCheck(context);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    Class clazz = Settings.class;
                    Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                    // The reflective call and the direct call must both return true; if reflection
                    // throws, the catch falls back to the direct call alone.
                    result = (Boolean) canDrawOverlays.invoke(null, context) && Settings.canDrawOverlays(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = Settings.canDrawOverlays(context);
                }
            }
        }
        return result;
    }

    // 申请权限
    public static void applyPermission(Context context, OnConfirmResult result) {
        // Vivo is tested before the API level, so it takes the vendor path on every version; below
        // API 23 the other ROMs are matched in order, and a ROM matching none of them gets no
        // dialog and no callback.
        if (RomUtils.checkIsVivoRom()) {
            ROMVivoPermissionApply(context, result);
        } else if (Build.VERSION.SDK_INT < 23) {
            if (RomUtils.checkIsMiuiRom()) {
                miuiROMPermissionApply(context, result);
            } else if (RomUtils.checkIsMeizuRom()) {
                meizuROMPermissionApply(context, result);
            } else if (RomUtils.checkIsHuaweiRom()) {
                huaweiROMPermissionApply(context, result);
            } else if (RomUtils.checkIs360Rom()) {
                ROM360PermissionApply(context, result);
            } else if (RomUtils.checkIsOppoRom()) {
                ROMOppoPermissionApply(context, result);
            }
        } else {
            commonROMPermissionApply(context, result);
        }
    }

    /**
     * Closes any open confirm dialog through the shared DialogUtils instance.
     */
    public static void dismissOverlayConfirmDialog() {
        DialogUtils.getInstance().dismissOverlayConfirmDialog();
    }

    /**
     * This and the following ROM methods share one pattern: OK opens that vendor's settings
     * through its utility class, while CANCEL and RETRY reach the caller's result unchanged.
     */
    private static void ROMVivoPermissionApply(Context context, OnConfirmResult result) {
        DialogUtils.getInstance().showOverlayConfirmDialog(context, (int resultCode) -> {
            if (resultCode == OnConfirmResult.CONFIRM_RESULT_OK) {
                VivoUtils.applyPermission(context);
            } else {
                result.confirmResult(resultCode);
            }
        });
    }

    private static void ROMOppoPermissionApply(Context context, OnConfirmResult result) {
        DialogUtils.getInstance().showOverlayConfirmDialog(context, (int resultCode) -> {
            if (resultCode == OnConfirmResult.CONFIRM_RESULT_OK) {
                OppoUtils.applyPermission(context);
            } else {
                result.confirmResult(resultCode);
            }
        });
    }

    private static void ROM360PermissionApply(Context context, OnConfirmResult result) {
        DialogUtils.getInstance().showOverlayConfirmDialog(context, (int resultCode) -> {
            if (resultCode == OnConfirmResult.CONFIRM_RESULT_OK) {
                QikuUtils.applyPermission(context);
            } else {
                result.confirmResult(resultCode);
            }
        });
    }

    private static void huaweiROMPermissionApply(Context context, OnConfirmResult result) {
        DialogUtils.getInstance().showOverlayConfirmDialog(context, (int resultCode) -> {
            if (resultCode == OnConfirmResult.CONFIRM_RESULT_OK) {
                HuaweiUtils.applyPermission(context);
            } else {
                result.confirmResult(resultCode);
            }
        });
    }

    private static void meizuROMPermissionApply(Context context, OnConfirmResult result) {
        DialogUtils.getInstance().showOverlayConfirmDialog(context, (int resultCode) -> {
            if (resultCode == OnConfirmResult.CONFIRM_RESULT_OK) {
                MeizuUtils.applyPermission(context);
            } else {
                result.confirmResult(resultCode);
            }
        });
    }

    private static void miuiROMPermissionApply(Context context, OnConfirmResult result) {
        DialogUtils.getInstance().showOverlayConfirmDialog(context, (int resultCode) -> {
            if (resultCode == OnConfirmResult.CONFIRM_RESULT_OK) {
                MiuiUtils.applyMiuiPermission(context);
            } else {
                result.confirmResult(resultCode);
            }
        });
    }

    private static void commonROMPermissionApply(Context context, OnConfirmResult result) {
        if (RomUtils.checkIsMeizuRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            meizuROMPermissionApply(context, result);
        } else if (Build.VERSION.SDK_INT >= 23) {
            // Shows the confirm dialog; on OK it opens the system overlay-permission screen for
            // this app, and it forwards any other code to the caller.
            DialogUtils.getInstance().showOverlayConfirmDialog(context, (int resultCode) -> {
                if (resultCode == OnConfirmResult.CONFIRM_RESULT_OK) {
                    try {
                        Class clazz = Settings.class;
                        // The action name is read from the Settings field by reflection, and the
                        // data URI is "package:" followed by the package name; the cast needs an
                        // Activity context, and any exception is printed and ends the request with
                        // no callback.
                        Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");

                        Intent intent = new Intent(field.get(null).toString());
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        ((Activity) context).startActivityForResult(intent, 20);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    result.confirmResult(resultCode);
                }
            });
        }
    }
}
