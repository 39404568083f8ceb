/*
 * Checks and requests the floating-window permission on Vivo ROMs. The check calls
 * AppOpsManager.checkOp through reflection. The request reads the Vivo OS version from a system
 * property and, unless that version is "2.1", opens the first permission screen that is available.
 */
package com.jallanex.newshieldimebase.utils.floatpermission.rom;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.jallanex.newshieldimebase.utils.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class VivoUtils {
    private static final String TAG = "VivoUtils";

    /**
     * Below API 19 this returns true; from 19 up the answer comes from checkOp.
     */
    public static boolean checkFloatWindowPermission(Context context) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= 19) {
            return checkOp(context, 24);
        } else {
            return true;
        }
    }

    public static void applyPermission(Context context) {
        // Version "2.1" opens nothing; every other value, including the "-1" returned for an empty
        // or missing property, goes to the permission screens.
        switch (getVivoVersion()) {
            case "2.1":
                break;
            default:
                goToVivoPermissionActivity_30(context);
                break;
        }
    }

    // 进入悬浮窗权限页面
    private static void goToVivoPermissionActivity_30(Context context) {
        // Tries the first component for a result, then the second package with plain
        // startActivity. Last comes the app details settings action, only below API 23. The cast just
        // below throws for a non-Activity context before any attempt.
        Intent intent = new Intent();
        intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
        Activity activity = (Activity) context;
        if (AppUtils.isIntentAvailable(intent, context)) {
            activity.startActivityForResult(intent, 20);
        } else {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.iqoo.secure", "com.iqoo.secure.MainGuideActivity");
            if (AppUtils.isIntentAvailable(intent, context)) {
                context.startActivity(intent);
            } else {
                try {
                    // From API 23 up this branch is skipped, so nothing opens when neither vendor
                    // screen resolves.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        Class clazz = Settings.class;
                        Field field = clazz.getDeclaredField("ACTION_APPLICATION_DETAILS_SETTINGS");

                        intent = new Intent(field.get(null).toString());
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        activity.startActivityForResult(intent, 20);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @TargetApi(19)
    private static boolean checkOp(Context context, int op) {
        // Outside a binder call, Binder.getCallingUid gives this process's uid, so the op is
        // checked for this app; any reflection failure is logged and the method returns false, so
        // the permission counts as not granted.
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class clazz = AppOpsManager.class;
                Method method = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                return AppOpsManager.MODE_ALLOWED == (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return false;
    }

    /**
     * Returns the text after the first underscore, so "os_2.1" gives "2.1"; with no underscore,
     * indexOf is -1 and the whole string comes back, and an empty or missing property yields "-1".
     */
    private static String getVivoVersion() {
        String rom = RomUtils.getSystemProperty("ro.vivo.os.build.display.id");
        if (!TextUtils.isEmpty(rom)) {
            try {
                return rom.substring(rom.indexOf("_") + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "-1";
    }
}
