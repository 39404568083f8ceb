/*
 * Build constants for the base library, with its own id and version and the same server addresses
 * and switch values as the app where they overlap. All are compile-time constants inlined wherever
 * they are read.
 */
package unnamed;

/**
 * 基础库构建配置常量
 */
public final class BaseAppConfig {

    public static final String applicationId = "com.jallanex.newshieldimebase";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 1;
    public static final String versionName = "1.0";

    public static final boolean analyticsEnabled = true;
    public static final String backupServerUrl = "http://203.0.113.10:8101";
    public static final boolean debugMode = false;
    public static final String serverUrl = "https://api.example:8090";
    public static final boolean testEnvironment = false;
    public static final boolean updateCheckEnabled = true;
}
