package com.jallanex.imemodule.manager;

import static stubs.server.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.jallanex.aximemodule.activity.MainIMEActivity;
import com.jallanex.imemodule.activity.FuzzySettingActivity;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.SyncIPreferencesIds;
import com.jallanex.imemodule.network.HttpManager;
import com.jallanex.imemodule.service.PinyinIME;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import launch.ImeHost;
import stubs.server.StandInServer;
import stubs.server.StandInServerRule;
import unnamed.ImeSettings;
import unnamed.NativeBridge;
import unnamed.R;

/**
 * Settings sync of a logged-in user: a changed setting is uploaded, and the server's copy is applied again
 * when the settings are fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class UserConfigSyncManagerTest {
    private static final String LR = SyncIPreferencesIds.FUZZY_PINYIN_ITEM + 5;

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private final SyncSharedPreferencesManager settings = LauncherModel.getInstance().getSyncSPManager();

    @After
    public void stopServer() {
        LocalRepository.getInstance().getSPManager().commitString("user_login_id", "");
        // The setting manager outlives this test's application: the defaults come back for the next test.
        settings.setNeedSync(false).commitBoolean(SyncIPreferencesIds.KEYBOARD_CLIPBOARD_STATUS, true);
        settings.commitFloat(SyncIPreferencesIds.ANDPY_CONFS_KEYSOUND_KEY, 0.3f);
        settings.commitBoolean(LR, false);
        ImeSettings.getInstance().loadSettings();
        ImeSettings.applyToNative();
    }

    /** Logs the user in and has the server hold the value while this device keeps its own. */
    private void onServerOnly(String key, Object server, Object device) {
        LocalRepository.getInstance().getSPManager().commitString("user_login_id", "100001");
        settings.setNeedSync(true).commitList(Collections.singletonMap(key, server));
        waitFor(() -> StandInServer.userConfig("100001").contains(key));
        settings.setNeedSync(false).commitList(Collections.singletonMap(key, device));
    }

    @Test
    public void changedSettingComesBackFromTheServerAndAFuzzyPairThenUploads() throws Exception {
        String key = SyncIPreferencesIds.KEYBOARD_CLIPBOARD_STATUS;
        onServerOnly(key, false, true);
        UserConfigSyncManager.getInstance().getUserConfig();
        waitFor(() -> !settings.getBoolean(key, true));
        assertFalse(settings.getBoolean(key, true));

        ActivityController<FuzzySettingActivity> fuzzyScreen = Robolectric.buildActivity(FuzzySettingActivity.class).setup();
        RecyclerView pairs = fuzzyScreen.get().findViewById(R.id.recycler_fuzzy_list);
        pairs.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        pairs.layout(0, 0, 480, pairs.getMeasuredHeight());
        pairs.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.switch_view_settings).performClick();
        fuzzyScreen.pause();
        waitFor(() -> StandInServer.userConfig("100001").contains(LR + "\":true"));
        assertTrue(StandInServer.userConfig("100001"), StandInServer.userConfig("100001").contains(LR + "\":true"));
    }

    @Test
    public void downloadedFuzzyPairActsInTheRunningKeyboard() throws Exception {
        onServerOnly(LR, true, false);
        PinyinIME ime = Robolectric.setupService(PinyinIME.class);
        ImeHost.giveWindowToken(ime);
        ImeHost.bind(ime, new EditText(Robolectric.buildActivity(Activity.class).setup().get()));
        UserConfigSyncManager.getInstance().getUserConfig();
        waitFor(() -> settings.getBoolean(LR, false));

        for (char c : "ran".toCharArray()) {
            int code = KeyEvent.KEYCODE_A + c - 'a';
            ime.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
            ime.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < NativeBridge.getCandidateCount(); i++) {
            offered.add(NativeBridge.getCandidateByIndex(i));
        }
        assertTrue(offered.toString(), offered.contains("兰"));
    }

    @Test
    public void downloadedDecimalSurvivesANewStore() throws Exception {
        onServerOnly(SyncIPreferencesIds.ANDPY_CONFS_KEYSOUND_KEY, 0.7f, 0.3f);
        UserConfigSyncManager.getInstance().getUserConfig();
        waitFor(() -> ImeSettings.getKeySoundVolume() == 0.7f);
        // What a new store reads: the file, not the running store's cache.
        assertEquals("0.7", settings.getAll().get(EncryptionManager.getHashed(SyncIPreferencesIds.ANDPY_CONFS_KEYSOUND_KEY)));
    }

    /** A cleared store keeps its key: what is stored after the clear reads back in a new store (a restart). */
    @Test
    public void settingStoredAfterAClearSurvivesARestart() {
        SyncSharedPreferencesManager store = new SyncSharedPreferencesManager(RuntimeEnvironment.getApplication());
        store.clear();
        store.commitBoolean(LR, true);
        assertTrue(new SyncSharedPreferencesManager(RuntimeEnvironment.getApplication()).getBoolean(LR, false));
    }

    @Test
    public void cachedChangeUploadsAtTheHomeScreenOnceTheServerIsBack() throws Exception {
        LocalRepository.getInstance().getSPManager().commitString("user_login_id", "100001");
        StandInServer.stop();
        settings.setNeedSync(true).commitBoolean(SyncIPreferencesIds.KEYBOARD_CLIPBOARD_STATUS, false);
        waitFor(UserConfigSyncManager::isNeedSyncCacheConfig);
        assertTrue(UserConfigSyncManager.isNeedSyncCacheConfig());

        System.setProperty(HttpManager.SERVER_URL_PROPERTY, StandInServer.start());
        HttpManager.getInstance().init("");
        Robolectric.buildActivity(MainIMEActivity.class).setup();
        waitFor(() -> !UserConfigSyncManager.isNeedSyncCacheConfig());
        assertTrue(StandInServer.userConfig("100001").contains(SyncIPreferencesIds.KEYBOARD_CLIPBOARD_STATUS + "\":false"));
    }

    @Test
    public void newerChangeIsNotUndoneByTheCachedOlderOne() throws Exception {
        String key = SyncIPreferencesIds.KEYBOARD_CLIPBOARD_STATUS;
        LocalRepository.getInstance().getSPManager().commitString("user_login_id", "100001");
        StandInServer.stop();
        settings.setNeedSync(true).commitBoolean(key, false);
        waitFor(UserConfigSyncManager::isNeedSyncCacheConfig);

        System.setProperty(HttpManager.SERVER_URL_PROPERTY, StandInServer.start());
        HttpManager.getInstance().init("");
        settings.commitBoolean(key, true);
        waitFor(() -> !UserConfigSyncManager.isNeedSyncCacheConfig());
        Robolectric.buildActivity(MainIMEActivity.class).setup();
        waitFor(() -> !UserConfigSyncManager.isNeedSyncCacheConfig());
        assertTrue(StandInServer.userConfig("100001"), StandInServer.userConfig("100001").contains(key + "\":true"));
    }

}
