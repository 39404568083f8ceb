package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The app's HTTP response cache: a folder in the app's cache directory, used when enabled.
 */
public class HttpConfig {

    private final File cacheDir;
    private boolean enabled;

    public HttpConfig(Context context) {
        this.cacheDir = new File(context.getCacheDir(), "http");
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public File getCacheDir() {
        return cacheDir;
    }
}
