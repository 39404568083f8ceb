package com.jallanex.imemodule.manager;

import static stubs.server.StandInServerRule.waitFor;
import static org.junit.Assert.assertFalse;


import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.SyncIPreferencesIds;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import stubs.server.StandInServerRule;

/**
 * Settings sync of a logged-in user: a changed setting is uploaded, and the server's copy is applied again
 * when the settings are fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class UserConfigSyncManagerTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();



    @After
    public void stopServer() {
        LocalRepository.getInstance().getSPManager().commitString("user_login_id", "");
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

}
