package com.jallanex.aximemodule.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.entity.SkbInfoEntity;
import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.imemodule.manager.SharedPreferencesManager;
import com.jallanex.imemodule.service.PinyinIME;
import com.jallanex.loginmodule.activity.LoginIsSyncLexiconActivity;
import com.jallanex.loginmodule.activity.LoginWebViewActivity;
import com.jallanex.newshieldimebase.basecomponent.EntranceActivity;
import com.jallanex.newshieldimebase.eventbus.OnHomeClickEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

import unnamed.R;
import unnamed.SkbLayoutManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start-up flow as the program runs it: the manifest's launcher, the router, StartIMEActivity's
 * steps and the screens they open. Where the system would answer (permission dialog, input method
 * settings and picker), the test answers as the system does.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpFlowTest {

    private static final String IME_ID = new ComponentName("com.jallanex.newshieldime", PinyinIME.class.getName()).flattenToShortString();

    private Application app;
    private ActivityController<StartIMEActivity> startScreen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // ARouter keeps the first Application it was initialised with; each test has a new one.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        // The stores are process-wide singletons that outlive each test's Application: start as a first run.
        prefs().commitBoolean("agree_terms_service", false);
        prefs().commitLong("key_first_start_app_time", 0L);
        prefs().commitBoolean("key_login_status", false);
        prefs().commitString("key_login_phone", "");
        prefs().commitInt("app_last_version_code", 0);
    }

    private SharedPreferencesManager prefs() {
        return LocalRepository.getInstance().getSPManager();
    }

    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Launches the app from its manifest and opens the screen the launcher routes to. */
    private StartIMEActivity startApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity entrance = Robolectric.buildActivity(EntranceActivity.class, launch).setup().get();
        assertTrue(entrance.isFinishing());
        Intent route = nextStarted();
        assertEquals(StartIMEActivity.class.getName(), route.getComponent().getClassName());
        startScreen = Robolectric.buildActivity(StartIMEActivity.class, route).setup();
        return startScreen.get();
    }

    /** Terms agreed before, storage and contacts granted, notifications on: the steps before the guide pass. */
    private void agreedAndGranted() {
        prefs().commitBoolean("agree_terms_service", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS);
    }

    /** What the system's permission dialog hands back when the user answers each permission asked alike. */
    private void answerPermissions(StartIMEActivity start, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(start).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
    }

    /** What the input method settings screen does when the user switches this keyboard on. */
    private void systemEnablesIme() {
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(), PinyinIME.class.getName(), "ime", null);
        shadowOf((InputMethodManager) app.getSystemService(Application.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(info));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, IME_ID);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the input method picker does when the user picks this keyboard. */
    private void systemSelectsIme() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, IME_ID);
        app.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherRoutesToTheStartScreen() {
        StartIMEActivity start = startApp();
        assertFalse(start.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void agreedTermsAreStoredAndTheLinkOpensTheAgreementPage() {
        StartIMEActivity start = startApp();
        Dialog terms = ShadowDialog.getLatestDialog();
        TextView body = terms.findViewById(R.id.tv_terms_service_body);
        ClickableSpan[] link = ((Spanned) body.getText()).getSpans(36, 47, ClickableSpan.class);
        link[0].onClick(body);
        Intent page = nextStarted();
        assertEquals(LoginWebViewActivity.class.getName(), page.getComponent().getClassName());
        LoginWebViewActivity web = Robolectric.buildActivity(LoginWebViewActivity.class, page).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/agreement?language="));

        terms.findViewById(R.id.bt_agree).performClick();
        assertTrue(prefs().getBoolean("agree_terms_service", false));
        assertFalse(terms.isShowing());
        assertNotNull(shadowOf(start).getLastRequestedPermission());
    }

    @Test
    public void declinedTermsLeaveTheApp() {
        StartIMEActivity start = startApp();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_exit).performClick();
        assertTrue(start.isFinishing());
        assertFalse(prefs().getBoolean("agree_terms_service", true));
    }

    @Test
    public void storagePermissionsThenTheNotificationDialog() {
        prefs().commitBoolean("agree_terms_service", true);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        StartIMEActivity start = startApp();
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        answerPermissions(start, PackageManager.PERMISSION_GRANTED);

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.no_notification_permission_opened), shadowOf(notice).getMessage().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextStarted().getAction());
        // Back from the system settings, the start goes on to the keyboard guide.
        startScreen.pause().stop().restart().resume();
        assertEquals(ImeGuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The start asks for the contacts too (the contacts import reads them); a denial does not stop it. */
    @Test
    public void contactsAskedAndADenialGoesOnToTheGuide() {
        prefs().commitBoolean("agree_terms_service", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartIMEActivity start = startApp();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, shadowOf(start).getLastRequestedPermission().requestedPermissions);
        answerPermissions(start, PackageManager.PERMISSION_DENIED);
        assertEquals(ImeGuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void guideFinishesOnceTheImeIsTheDefault() {
        agreedAndGranted();
        StartIMEActivity start = startApp();
        ShadowActivity.IntentForResult guideStart = shadowOf(start).peekNextStartedActivityForResult();
        assertEquals(ImeGuideActivity.class.getName(), guideStart.intent.getComponent().getClassName());
        ActivityController<ImeGuideActivity> guideScreen = Robolectric.buildActivity(ImeGuideActivity.class, guideStart.intent).setup();
        ImeGuideActivity guide = guideScreen.get();
        assertFalse(guide.findViewById(R.id.tv_step_second).isEnabled());

        guide.findViewById(R.id.rl_step_first).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextStarted().getAction());
        systemEnablesIme();
        assertTrue(guide.isFinishing());
        guideScreen.pause().stop().destroy();
        Intent again = nextStarted();
        assertEquals(ImeGuideActivity.class.getName(), again.getComponent().getClassName());
        // Robolectric's settings store tells the observer twice; the second restart is the same screen.
        shadowOf(app).clearNextStartedActivities();
        ImeGuideActivity stepTwo = Robolectric.buildActivity(ImeGuideActivity.class, again).setup().get();
        assertTrue(stepTwo.findViewById(R.id.tv_step_second).isEnabled());
        stepTwo.findViewById(R.id.tv_step_second).performClick();
        systemSelectsIme();
        assertTrue(stepTwo.isFinishing());
        shadowOf(start).callOnActivityResult(guideStart.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(LoginIsSyncLexiconActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newerVersionRebuildsTheKeyboardListKeepingDownloadedBoards() {
        agreedAndGranted();
        systemSelectsIme();
        SkbLayoutManager.clearSkbCache();
        int defaultCount = SkbLayoutManager.getSkbList().size();
        SkbInfoEntity vietnamese = new SkbInfoEntity();
        vietnamese.setSkb_value(-770703360);
        SkbLayoutManager.addSkb(vietnamese);
        SkbInfoEntity other = new SkbInfoEntity();
        other.setSkb_value(0x12000000);
        SkbLayoutManager.addSkb(other);

        startApp();
        assertEquals(1, prefs().getInt("app_last_version_code", 0));
        assertEquals(defaultCount + 1, SkbLayoutManager.getSkbList().size());
        assertEquals(-770703360, SkbLayoutManager.getSkbList().get(defaultCount).getSkb_value());
    }

    @Test
    public void loginCheckSendsAFirstStartToTheLoginSyncChoiceAndALoggedInUserHome() {
        agreedAndGranted();
        systemSelectsIme();
        StartIMEActivity start = startApp();
        assertTrue(start.isFinishing());
        assertEquals(LoginIsSyncLexiconActivity.class.getName(), nextStarted().getComponent().getClassName());

        prefs().commitString("key_login_phone", "13800138000");
        prefs().commitBoolean("key_login_status", true);
        startApp();
        assertEquals(MainIMEActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void skippingTheLoginSyncStoresTheFirstStartAndGoesHome() {
        agreedAndGranted();
        systemSelectsIme();
        startApp();
        Intent route = nextStarted();
        LoginIsSyncLexiconActivity choice = Robolectric.buildActivity(LoginIsSyncLexiconActivity.class, route).setup().get();
        choice.findViewById(R.id.btn_unLogins_sync).performClick();
        assertTrue(prefs().getLong("key_first_start_app_time", 0) > 0);
        assertTrue(choice.isFinishing());
        assertEquals(MainIMEActivity.class.getName(), nextStarted().getComponent().getClassName());

        startApp();
        assertEquals(MainIMEActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeAsksForTheOverlayPermissionAndHomeKeyClosesTheStartScreen() throws Exception {
        agreedAndGranted();
        systemSelectsIme();
        ShadowSettings.setCanDrawOverlays(false);
        prefs().commitLong("key_first_start_app_time", 1L);
        startApp();
        ActivityController<MainIMEActivity> homeScreen = Robolectric.buildActivity(MainIMEActivity.class, nextStarted()).setup();
        MainIMEActivity home = homeScreen.get();
        // The lexicon tab's loading dialog may have come up after it.
        AlertDialog confirm = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            confirm = shown instanceof AlertDialog && !(shown instanceof ProgressDialog) ? (AlertDialog) shown : confirm;
        }
        assertEquals(app.getString(R.string.app_request_floatwindow_permission), shadowOf(confirm).getMessage().toString());
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
            // screens opened before the dialog
        }
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult overlay = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals(20, overlay.requestCode);
        homeScreen.pause();

        prefs().commitBoolean("agree_terms_service", false);
        StartIMEActivity start = startApp();
        Field field = StartIMEActivity.class.getDeclaredField("mEventSubscriber");
        field.setAccessible(true);
        Object subscriber = field.get(start);
        assertTrue(LauncherModel.getInstance().getGlobalEventBus().isRegistered(subscriber));
        // On Android the bus calls the public method of this anonymous class; the JVM refuses that
        // reflective call, so the test makes it as the bus does on the device.
        Method onHome = subscriber.getClass().getMethod("onEventMainThread", OnHomeClickEvent.class);
        onHome.setAccessible(true);
        onHome.invoke(subscriber, new OnHomeClickEvent());
        assertTrue(start.isFinishing());
    }
}
