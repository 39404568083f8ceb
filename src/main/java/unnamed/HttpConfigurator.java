package unnamed;

import android.net.http.HttpResponseCache;

import java.io.IOException;

/**
 * Installs the HTTP response cache of an HttpConfig for the platform's URL connections (WebView pages,
 * image loads), or removes it when the config is disabled.
 */
public class HttpConfigurator {

    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    public static void apply(HttpConfig config) {
        try {
            HttpResponseCache installed = HttpResponseCache.getInstalled();
            if (config.isEnabled()) {
                if (installed == null) {
                    HttpResponseCache.install(config.getCacheDir(), CACHE_SIZE);
                }
            } else if (installed != null) {
                installed.delete();
            }
        } catch (IOException e) {
            Logger.logError("HttpConfigurator", "apply", "http cache: " + e.getMessage());
        }
    }
}
