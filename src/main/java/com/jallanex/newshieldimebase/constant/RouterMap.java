/*
 * Route path constants for ARouter, grouped per module in the form "/module/kind/name", plus a
 * numeric extra for the login interceptor. Each path must match the @Route annotation of its
 * target; JsonServiceImpl, for example, registers under JSON_CONVERTER_SERVICE. A path with no
 * registered route ends up in the global degrade service.
 */
package com.jallanex.newshieldimebase.constant;

/**
 * description:
 * Activity的跳转路由，以activity开头, 加对应模块的包名
 * 增加拦截器的标志，名字为:INTERCEPTOR_ + xxx
 */
public class RouterMap {

    /*模块loginmodule*/
    public static final String LOGIN_ACTIVITY_LOGIN = "/loginmodule/activity/loginpage";
    public static final String LOGIN_ACTIVITY_LOGIN_SYNC = "/loginmodule/activity/loginsyncpage";
    public static final String LOGIN_ACTIVITY_BINDING = "/loginmodule/activity/binding";

    public static final String LOGIN_PROVIDER_SERVICE = "/loginmodule/provider/loginservice";

    /*json转换服务*/
    public static final String JSON_CONVERTER_SERVICE = "/jsonconverter/json";

    /*模块newshieldime*/
    public static final String IME_ACTIVITY_MAIN = "/newshieldime/activity/homepage";
    /**
     * EntranceActivity navigates to this route when it is created.
     */
    public static final String IME_ACTIVITY_START = "/newshieldime/activity/startime";
    public static final String IME_ACTIVITY_WEBVIEW = "/newshieldime/activity/webView";

    /*登陆拦截器跳转参数*/
    public static final int INTERCEPTOR_EXTRA_LOGIN = 1;

}
