package com.jallanex.aximemodule.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.CustomConstant;
import com.jallanex.imemodule.constant.IPreferencesIds;
import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.imemodule.network.HttpManager;
import com.jallanex.newshieldimebase.eventbus.OnDictSyncFinished;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/**
 * Personal dictionary sync of a logged-in user: the server holds nothing yet, so the local user
 * dictionary is uploaded and the sync ends with 200.
 */
@RunWith(RobolectricTestRunner.class)
public class DictSyncManagerTest {

    private String server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty(HttpManager.SERVER_URL_PROPERTY, server);
        HttpManager.getInstance().init("");
    }

    @After
    public void stopServer() {
        LocalRepository.getInstance().getSPManager().commitString(IPreferencesIds.USER_LOGIN_ID, "");
        StandInServer.stop();
        System.clearProperty(HttpManager.SERVER_URL_PROPERTY);
    }

    @Test
    public void localDictionaryIsUploaded() throws Exception {
        LocalRepository.getInstance().getSPManager().commitString(IPreferencesIds.USER_LOGIN_ID, "100001");
        File local = new File(CustomConstant.USER_DICT_PATH_REAL);
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), "nihao\t你好\t3\n".getBytes(StandardCharsets.UTF_8));
        Results results = new Results();
        LauncherModel.getInstance().getGlobalEventBus().register(results);

        DictSyncManager.getInstance().setForceSync(true);
        DictSyncManager.getInstance().initSyncDict();
        for (int i = 0; i < 500 && results.status.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        LauncherModel.getInstance().getGlobalEventBus().unregister(results);

        assertEquals(List.of(200), results.status);
        try (InputStream stored = new URL(server + "api/v1/downloadUserDic?userId=100001").openStream()) {
            assertArrayEquals(Files.readAllBytes(local.toPath()), stored.readAllBytes());
        }
    }

    /** Collects the sync's end states. */
    public static class Results {
        final List<Integer> status = new ArrayList<>();

        @Subscribe
        public void onFinished(OnDictSyncFinished event) {
            status.add(event.getStatus());
        }
    }
}
