package com.jallanex.aximemodule.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jallanex.imemodule.application.LauncherModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;
import stubs.server.StandInServerRule;
import unnamed.ImeSettings;

/**
 * The update check: the version the update host answers is stored, and a newer one leaves its download
 * address and message for the update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();





    @Test
    public void newerVersionIsCachedForTheDialog() throws Exception {
        StandInServer.setAppVersion(7, "1.6.0", "新版本##修复问题", null);
        UpdateManager.getUpdateManager().cacheUpdate(RuntimeEnvironment.getApplication(), true);
        for (int i = 0; i < 500 && ImeSettings.getVersionCode() != 7; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(7, ImeSettings.getVersionCode());
        assertEquals(server.url() + "mamDev/apk/IME_APP_v7.apk",
                LauncherModel.getInstance().getSPManager().getString("update_downloadurl", ""));
        assertEquals("新版本\n修复问题\n", LauncherModel.getInstance().getSPManager().getString("update_displaymessage", ""));
    }
}
