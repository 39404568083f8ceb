package launch;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The system's part for the services the program starts under Robolectric (used by the launcher and the tests): it
 * creates and starts them, and binds FileDownloader's download service, which on a device runs in its own process.
 */
public final class ServiceHost {
    private static Application bound;

    /** Creates and starts each service of that type the program asked for since the last call; gives how many. */
    public static int start(Application app, Class<? extends Service> type) {
        if (bound != app) {
            Intent download = new Intent(app, FileDownloadService.SeparateProcessService.class);
            Service downloader = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, download).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(download,
                    new ComponentName(app, FileDownloadService.SeparateProcessService.class), downloader.onBind(download));
            bound = app;
        }
        int started = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(type, intent).create().startCommand(0, ++started);
            }
        }
        return started;
    }
}
