package com.jallanex.aximemodule.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallanex.aximemodule.activity.MainIMEActivity;
import com.jallanex.aximemodule.service.DownloadAPKService;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.entity.keyboard.SoftKey;
import com.jallanex.imemodule.manager.SkbContainer;
import com.jallanex.imemodule.manager.SharedPreferencesManager;
import com.jallanex.imemodule.service.PinyinIME;
import com.jallanex.imemodule.view.SoftKeyboardView;
import com.jallanex.newshieldimebase.BaseApplication;
import com.jallanex.newshieldimebase.constant.CustomConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import launch.ImeHost;
import launch.ServiceHost;
import stubs.server.StandInServer;
import stubs.server.StandInServerRule;
import unnamed.ImeSettings;
import unnamed.NativeBridge;
import unnamed.R;

/**
 * The home screen's update check: a newer version the update host answers shows the update dialog with its
 * message; "update" downloads the APK and asks the installer for it once; the hot-word file the check fetches
 * reaches the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void firstCheckOfTheDay() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The stores, the manager and the Application the download service reads are process-wide and outlive each
        // test's Application.
        Field first = BaseApplication.class.getDeclaredField("instance");
        first.setAccessible(true);
        first.set(null, app);
        SharedPreferencesManager prefs = LauncherModel.getInstance().getSPManager();
        prefs.commitInt("update_check_data", 0);
        prefs.commitInt("lexicon_check_data", 0);
        prefs.commitInt("lexicon_version", 0);
        ImeSettings.setVersionCode(0);
        UpdateManager.isCheckingUpdate = false;
        // Each test has its own storage: the download folder and FileProvider's roots are set from it again.
        CustomConstant.OTA_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/anxinime/ota/";
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void serverAndEngineAsBefore() throws Exception {
        StandInServer.setAppVersion(1, "1.0", "", null);
        NativeBridge.updateNetWorkWordByFile(folder.newFile().getPath());
    }

    /** The home screen of the default keyboard, with the overlay permission held; its check runs as it starts. */
    private MainIMEActivity homeScreen() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(app, PinyinIME.class).flattenToShortString());
        ShadowSettings.setCanDrawOverlays(true);
        return Robolectric.buildActivity(MainIMEActivity.class).setup().get();
    }

    private static Dialog updateDialog() {
        return StandInServerRule.shownDialogWith(R.id.update_message);
    }

    @Test
    public void homeScreenShowsTheUpdateDialogOnlyForANewerVersion() {
        homeScreen();
        StandInServerRule.waitFor(() -> ImeSettings.getVersionCode() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(updateDialog());

        UpdateManager.isCheckingUpdate = false;
        LauncherModel.getInstance().getSPManager().commitInt("update_check_data", 0);
        StandInServer.setAppVersion(7, "1.6.0", "新版本##修复问题", null);
        homeScreen();
        StandInServerRule.waitFor(() -> updateDialog() != null);
        assertEquals("新版本\n修复问题\n", ((TextView) updateDialog().findViewById(R.id.update_message)).getText().toString());
    }

    /** The install requests made since the last call, added to the list; FileDownloader reports at intervals. */
    private int installRequests(List<Intent> installs) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) {
                installs.add(i);
            }
        }
        return installs.size();
    }

    @Test
    public void updateEndsInOneInstallRequestForTheDownloadedFile() throws Exception {
        File apk = folder.newFile("served.apk");
        Files.write(apk.toPath(), "IME 1.6.0".getBytes(StandardCharsets.UTF_8));
        StandInServer.setAppVersion(7, "1.6.0", "新版本", apk);
        homeScreen();
        StandInServerRule.waitFor(() -> updateDialog() != null);
        updateDialog().findViewById(R.id.confim_update).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // On mobile data (Robolectric's network) the user confirms the download.
        StandInServerRule.shownDialogWith(R.id.confim_update).findViewById(R.id.confim_update).performClick();
        StandInServerRule.waitFor(() -> ServiceHost.start(app, DownloadAPKService.class) > 0);

        List<Intent> installs = new ArrayList<>();
        StandInServerRule.waitFor(() -> installRequests(installs) > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        installRequests(installs);
        assertEquals(1, installs.size());
        Uri uri = installs.get(0).getData();
        assertEquals("content://com.jallanex.newshieldime.fileprovider/ota/IME_APP_v7.apk", uri.toString());
        assertEquals("application/vnd.android.package-archive", installs.get(0).getType());
        assertTrue((installs.get(0).getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("IME 1.6.0", new String(Files.readAllBytes(new File(CustomConstant.OTA_FILE_PATH, "IME_APP_v7.apk").toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void updateOfAnAlreadyDownloadedVersionInstallsItWithoutDownloading() throws Exception {
        offerVersion7AlreadyDownloaded();
        updateDialog().findViewById(R.id.confim_update).performClick();
        List<Intent> installs = new ArrayList<>();
        assertEquals(1, installRequests(installs));
        assertEquals("content://com.jallanex.newshieldime.fileprovider/ota/IME_APP_v7.apk", installs.get(0).getData().toString());
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            assertTrue(!DownloadAPKService.class.getName().equals(i.getComponent().getClassName())
                    || i.getBooleanExtra("isCheckLexcion", false));
        }
    }

    @Test
    public void installThatCannotStartShowsTheInstallFailedDialog() throws Exception {
        offerVersion7AlreadyDownloaded();
        // A device with no package installer.
        shadowOf(app).checkActivities(true);
        updateDialog().findViewById(R.id.confim_update).performClick();
        assertTrue(StandInServerRule.shownDialogWith(R.id.failed_restart_install) != null);
    }

    private void offerVersion7AlreadyDownloaded() throws Exception {
        File saved = new File(CustomConstant.OTA_FILE_PATH, "IME_APP_v7.apk");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), "IME 1.6.0".getBytes(StandardCharsets.UTF_8));
        StandInServer.setAppVersion(7, "1.6.0", "新版本", null);
        homeScreen();
        StandInServerRule.waitFor(() -> updateDialog() != null);
    }

    @Test
    public void hotWordFromTheServerIsACandidateAfterTheCheck() throws Exception {
        homeScreen();
        StandInServerRule.waitFor(() -> ServiceHost.start(app, DownloadAPKService.class) > 0);
        StandInServerRule.waitFor(() -> LauncherModel.getInstance().getSPManager().getInt("lexicon_version", 0) == 3);

        PinyinIME ime = Robolectric.setupService(PinyinIME.class);
        ImeHost.giveWindowToken(ime);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(host);
        host.setContentView(field);
        field.requestFocus();
        ImeHost.bind(ime, field);
        // Touches on the default 9-key keyboard: each letter on the key whose label holds it.
        SkbContainer keyboard = ime.getSkbContainer();
        SoftKeyboardView view = (SoftKeyboardView) keyboard.getChildAt(0);
        for (char c : "XSWL".toCharArray()) {
            for (int r = 0; r < view.getSoftKeyboard().getRowNum(); r++) {
                for (SoftKey key : view.getSoftKeyboard().getKeyRowForDisplay(r).getmSoftKeys()) {
                    if (key.getKeyCode() >= 1002 && key.getKeyCode() <= 1009 && key.getKeyLabel().contains(String.valueOf(c))) {
                        float x = view.getLeft() + (key.mLeft + key.mRight) / 2f;
                        float y = view.getTop() + (key.mTop + key.mBottom) / 2f;
                        long now = SystemClock.uptimeMillis();
                        keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                        keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                        shadowOf(Looper.getMainLooper()).idle();
                    }
                }
            }
        }
        LinearLayout row = ime.getCandidatesContainer().findViewById(R.id.candidates_item);
        List<String> candidates = new ArrayList<>();
        TextView hotWord = null;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView) {
                candidates.add(((TextView) row.getChildAt(i)).getText().toString());
                hotWord = "笑死我了".equals(candidates.get(candidates.size() - 1)) ? (TextView) row.getChildAt(i) : hotWord;
            }
        }
        assertTrue(candidates.toString(), hotWord != null);
        hotWord.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("笑死我了", field.getText().toString());
    }
}
