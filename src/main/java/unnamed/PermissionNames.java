/*
 * Holds two permission name strings in a nested class, for code that checks or requests them by
 * name.
 */
package unnamed;

/**
 * 权限名称
 *
 */
public final class PermissionNames {
    public static final class Permission {

        public final static String mipushReceivePermission = "com.jallanex.imemodule.permission.MIPUSH_RECEIVE";
        //getui stuff
        public final static String getuiServicePermission = "getui.permission.GetuiService.com.jallanex.newshieldime";

    }
}
