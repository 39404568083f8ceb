package stubs.server;

import android.os.Looper;

import com.jallanex.imemodule.network.HttpManager;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server for one test, with the app's server setting pointed at it; stopped and the setting put back after.
 */
public class StandInServerRule extends ExternalResource {
    private String url;
    private String setting;

    @Override
    protected void before() throws Throwable {
        url = StandInServer.start();
        setting = System.getProperty(HttpManager.SERVER_URL_PROPERTY);
        System.setProperty(HttpManager.SERVER_URL_PROPERTY, url);
        HttpManager.getInstance().init("");
    }

    @Override
    protected void after() {
        StandInServer.stop();
        if (setting == null) {
            System.clearProperty(HttpManager.SERVER_URL_PROPERTY);
        } else {
            System.setProperty(HttpManager.SERVER_URL_PROPERTY, setting);
        }
    }

    /** The server's base URL, "http://127.0.0.1:port/". */
    public String url() {
        return url;
    }

    /** Runs the main looper until the condition holds, 10 s at most: the server answers on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
