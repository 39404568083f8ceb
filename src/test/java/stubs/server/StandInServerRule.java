package stubs.server;

import android.app.Dialog;
import android.os.Looper;

import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.imemodule.manager.ProgressDialogManager;
import com.jallanex.imemodule.network.HttpManager;
import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;
import com.jallanex.loginmodule.manager.UserInfoManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import unnamed.ToastManager;
import unnamed.UserApi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server for one test, with the app's server setting pointed at it; stopped and the setting put back after.
 * Its static helpers serve the tests that use it: a fresh process state, requests, a test user, the dialog still up.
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

    /** The last dialog up that holds the view: a loading dialog may come and go after it. */
    public static Dialog shownDialogWith(int id) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = dialog.isShowing() && dialog.findViewById(id) != null ? dialog : found;
        }
        return found;
    }

    /**
     * Each test is a fresh start of the app, but Robolectric keeps static fields across tests: the
     * loading dialog built for an earlier test's application and toasts whose timers that
     * application's looper dropped are cleared as a new process would have them, and the router,
     * which keeps the first application, is pointed at this test's.
     */
    public static void freshProcessState() throws Exception {
        Field manager = ProgressDialogManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        Field queue = ToastManager.class.getDeclaredField("queue");
        queue.setAccessible(true);
        ((List<?>) queue.get(null)).clear();
        Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, RuntimeEnvironment.getApplication());
    }

    /** Sends one request through the given UserApi call and returns the server's answer, a success. */
    public static XindunResponse<Object> answer(Consumer<SimpleObserver<Object>> request) {
        List<XindunResponse<Object>> answers = new ArrayList<>();
        request.accept(new SimpleObserver<Object>(String.class) {
            @Override
            protected void onSuccess(XindunResponse<Object> data) {
                answers.add(data);
            }

            @Override
            protected void onFailure(Throwable t) {
                throw new AssertionError(t);
            }
        });
        waitFor(() -> !answers.isEmpty());
        assertEquals(1, answers.get(0).getCode());
        return answers.get(0);
    }

    /** Registers the phone with the server and logs it in under the name, as a test user. */
    public static void logIn(String phone, String name) {
        answer(o -> UserApi.register("0086", phone, name, "digest", "", o));
        UserInfoManager.getInstance().onLoginOK(phone, name);
    }

    /** Logs the test user out and forgets the phone that logged in last. */
    public static void logOut() {
        LocalRepository.getInstance().getSPManager().commitString("key_login_phone", "");
        UserInfoManager.getInstance().onLogoutOK();
    }
}
