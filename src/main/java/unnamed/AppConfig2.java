/*
 * Build constants for the app: package id, build type, flavor, version code and name, feature
 * switches and two server base addresses. As static final primitives and strings they are inlined
 * into callers at compile time, so a change needs those callers rebuilt.
 */
package unnamed;

/**
 * 应用构建配置常量
 */
public final class AppConfig2 {

    public static final String applicationId = "com.jallanex.newshieldime";
    public static final String buildType = "release";
    public static final String flavor = "xindun";
    public static final int versionCode = 18;
    public static final String versionName = "1.1.0.5";

    public static final boolean analyticsEnabled = true;
    public static final String backupServerUrl = "http://203.0.113.10:8101";
    public static final boolean crashReportEnabled = true;
    public static final boolean debugMode = false;
    public static final String serverUrl = "https://api.example:8090";
    public static final boolean testEnvironment = false;
    public static final boolean updateCheckEnabled = true;
}
