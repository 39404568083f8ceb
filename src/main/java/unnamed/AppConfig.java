/*
 * Holds build settings and endpoints as public static final fields for the rest of the app to
 * read. debugEnabled comes from Boolean.parseBoolean, so unlike the rest it is not a compile-time
 * constant and is not inlined into callers.
 */
package unnamed;

public final class AppConfig {

    public static final String buildType = "debug";

    public static final String flavor = "";

    public static final String applicationId = "com.jallanex.imemodule";

    public static final int versionCode = 1;

    public static final String versionName = "1.0";

    public static final boolean releaseChannelEnabled = true;

    public static final String apiUrl =
            "http://203.0.113.10:8101";
    
    public static final String serverUrl = "https://server.example:8090";

    public static final boolean debugEnabled =  Boolean.parseBoolean("true");

    public static final boolean testMode = false;

    public static final boolean featureEnabled =  true;

}
