package com.jallanex.imemodule.manager;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.SyncIPreferencesIds;
import com.jallanex.imemodule.network.HttpManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/**
 * Settings sync of a logged-in user: a changed setting is uploaded, and the server's copy is applied again
 * when the settings are fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class UserConfigSyncManagerTest {

    @Before
    public void startServer() throws Exception {
        System.setProperty(HttpManager.SERVER_URL_PROPERTY, StandInServer.start());
        HttpManager.getInstance().init("");
    }

    @After
    public void stopServer() {
        LocalRepository.getInstance().getSPManager().commitString("user_login_id", "");
        StandInServer.stop();
        System.clearProperty(HttpManager.SERVER_URL_PROPERTY);
    }

    @Test
    public void changedSettingComesBackFromTheServer() throws Exception {
        LocalRepository.getInstance().getSPManager().commitString("user_login_id", "100001");
        SyncSharedPreferencesManager settings = LauncherModel.getInstance().getSyncSPManager();
        String key = SyncIPreferencesIds.KEYBOARD_CLIPBOARD_STATUS;
        settings.setNeedSync(true).commitBoolean(key, false);
        waitFor(() -> StandInServer.userConfig("100001").contains(key));

        settings.setNeedSync(false).commitBoolean(key, true);
        UserConfigSyncManager.getInstance().getUserConfig();
        waitFor(() -> !settings.getBoolean(key, true));
        assertFalse(settings.getBoolean(key, true));
        // The setting manager outlives this test's application: the default comes back for the next test.
        settings.setNeedSync(false).commitBoolean(key, true);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
