package com.jallanex.aximemodule.activity;

import static stubs.server.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.jallanex.aximemodule.service.DictSyncService;
import com.jallanex.imemodule.constant.CustomConstant;
import com.jallanex.imemodule.constant.IPreferencesIds;
import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;
import com.jallanex.loginmodule.manager.UserInfoManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServerRule;
import unnamed.LexiconApi;
import unnamed.R;

/**
 * Clearing the personal dictionary from the sync screen: after confirming, the copy the server held and
 * the local file are gone.
 */
@RunWith(RobolectricTestRunner.class)
public class LexiconSynchronizePersonActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();




    @After
    public void stopServer() {
        UserInfoManager.getInstance().onLogoutOK();
    }

    @Test
    public void clearRemovesTheCloudAndLocalDictionary() throws Exception {
        File local = uploadedPersonalDictionary("nihao\t你好\t3\n");
        assertTrue(stored(server.url()).length > 0);

        LexiconSynchronizePersonActivity activity = Robolectric.buildActivity(LexiconSynchronizePersonActivity.class).setup().get();
        activity.findViewById(R.id.tv_clear_personal_vocabulary).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm_operation).performClick();
        waitFor(() -> !local.exists());
        assertFalse(local.exists());
        assertEquals(0, stored(server.url()).length);
        // The success toast leaves the app-wide toast queue when its time is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** The server holds a word this device lacks: the sync merges it in and ends in success. */
    @Test
    public void aMergeOnlySyncEndsInSuccess() throws Exception {
        File local = uploadedPersonalDictionary("nihao\t你好\t3\nzaijian\t再见\t2\n");
        Files.write(local.toPath(), "nihao\t你好\t3\n".getBytes(StandardCharsets.UTF_8));

        LexiconSynchronizePersonActivity activity = Robolectric.buildActivity(LexiconSynchronizePersonActivity.class).setup().get();
        activity.findViewById(R.id.fab_sync_dict).performClick();
        ServiceController<DictSyncService> sync = Robolectric.buildService(DictSyncService.class, shadowOf(activity).getNextStartedService()).create();
        TextView hint = activity.findViewById(R.id.tv_sync_dict_hint);
        waitFor(() -> !hint.getText().toString().equals(activity.getString(R.string.tv_lexicon_synchronizing_hint)));
        assertEquals(activity.getString(R.string.userdic_sync_success), hint.getText().toString());
        assertTrue(new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8).contains("再见"));
        sync.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** Logs user 100001 in and uploads these words as its personal dictionary from the local file, which it returns. */
    private static File uploadedPersonalDictionary(String words) throws Exception {
        UserInfoManager.getInstance().onLoginOK("13800000000", "user");
        LocalRepository.getInstance().getSPManager().commitString(IPreferencesIds.USER_LOGIN_ID, "100001");
        File local = new File(CustomConstant.USER_DICT_PATH_REAL);
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), words.getBytes(StandardCharsets.UTF_8));
        List<Object> uploaded = new ArrayList<>();
        LexiconApi.uploadUserDic("100001", local, new SimpleObserver<String>() {
            @Override
            protected void onSuccess(XindunResponse<String> response) {
                uploaded.add(response);
            }

            @Override
            protected void onFailure(Throwable t) {
                uploaded.add(t);
            }
        });
        waitFor(() -> !uploaded.isEmpty());
        return local;
    }

    private static byte[] stored(String server) throws Exception {
        try (InputStream in = new URL(server + "api/v1/downloadUserDic?userId=100001").openStream()) {
            return in.readAllBytes();
        }
    }

}
