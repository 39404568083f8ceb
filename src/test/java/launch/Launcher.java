package launch;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.jallanex.imemodule.network.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric (the host's part only; asserts nothing):
 * mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    private final File screens = new File("target/screens");
    private int shot;

    /** The stand-in server, and the app's server setting pointed at it before the Application starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        String url = StandInServer.start();
        System.setProperty(HttpManager.SERVER_URL_PROPERTY, url);
        System.out.println("Stand-in server: " + url);
    }

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int step = 0; intent != null && step < 12; step++) {
            Activity activity = open(intent);
            intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                System.out.println("  navigates to " + intent.getComponent().getClassName());
            }
            if (activity == null) {
                break;
            }
        }
    }

    private Activity open(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        System.out.println("== " + name);
        Activity activity;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
        } catch (Throwable t) {
            System.out.println("  failed: " + t);
            printRouterLog();
            return null;
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        printRouterLog();
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            save(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "_dialog");
        }
        return activity;
    }

    private void printRouterLog() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag != null && item.tag.startsWith("ARouter") && item.type >= android.util.Log.INFO) {
                System.out.println("  router: " + item.msg);
            }
        }
        ShadowLog.reset();
        CharSequence toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("  toast: " + toast);
            org.robolectric.shadows.ShadowToast.reset();
        }
    }

    private void save(View root, String name) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("  texts: " + texts);
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d_%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
