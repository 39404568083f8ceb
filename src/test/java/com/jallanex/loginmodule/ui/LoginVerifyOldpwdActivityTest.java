package com.jallanex.loginmodule.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.loginmodule.activity.LoginVerifyPhoneActivity;
import com.jallanex.loginmodule.manager.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;
import stubs.server.StandInServerRule;
import unnamed.DigestUtil;
import unnamed.R;
import unnamed.SecurityConstants;
import unnamed.UserApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandInServerRule.answer;
import static stubs.server.StandInServerRule.waitFor;

/**
 * Changing or recovering the password of a registered account: the old one is verified, or a code sent to
 * the phone checked, the new one set, and the password login then takes only the new one. Against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginVerifyOldpwdActivityTest {
    private static final String PHONE = "13711112222";
    private static final String OLD = "abc12345";
    private static final String NEW = "xyz67890";

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** Process-wide state a fresh start would not have (see StandInServerRule.freshProcessState). */
    @Before
    public void freshProcessState() throws Exception {
        StandInServerRule.freshProcessState();
        answer(o -> UserApi.register("0086", PHONE, "Lin", DigestUtil.stringSM3Digest(OLD + SecurityConstants.PASSWORD_SALT), "", o));
        LocalRepository.getInstance().getSPManager().commitString("key_login_phone", PHONE);
    }

    @After
    public void logOut() {
        StandInServerRule.logOut();
    }

    @Test
    public void verifyOldPasswordThenModifyIt() {
        LoginVerifyOldpwdActivity verify = Robolectric.buildActivity(LoginVerifyOldpwdActivity.class).setup().get();
        confirmOldPassword(verify, OLD);
        Intent next = waitForStarted(verify);
        assertEquals(LoginSetPasswordActivity.class.getName(), next.getComponent().getClassName());
        onlyTheNewPasswordLogsIn(next);
    }

    /** Five wrong old passwords lock the account: the login state goes and the dialog leads to recovery. */
    @Test
    public void fiveWrongOldPasswordsLeadToRecovery() {
        UserInfoManager.getInstance().onLoginOK(PHONE, "Lin");
        LoginVerifyOldpwdActivity verify = Robolectric.buildActivity(LoginVerifyOldpwdActivity.class).setup().get();
        for (int i = 0; i < 4; i++) {
            confirmOldPassword(verify, "wrong" + i + "pwd");
            waitFor(() -> verify.findViewById(R.id.tv_confim_oldpwd).isEnabled());
        }
        assertTrue(UserInfoManager.getInstance().hasLogin());
        confirmOldPassword(verify, "wrong4pwd");
        waitFor(() -> !UserInfoManager.getInstance().hasLogin());
        assertFalse(UserInfoManager.getInstance().hasLogin());
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.btn_confirm_operation).performClick();
        Intent recovery = shadowOf(verify).getNextStartedActivity();
        assertEquals(LoginVerifyPhoneActivity.class.getName(), recovery.getComponent().getClassName());
        assertEquals(2, recovery.getIntExtra(LoginVerifyPhoneActivity.KEY_MODE, 0));
        assertEquals(PHONE, recovery.getStringExtra(LoginVerifyPhoneActivity.KEY_PHONE_NUMBER));
    }

    /**
     * Forgot password on the password login opens the recovery for the last phone that logged in: the
     * code sent to it is checked without a login and leads to setting a new password.
     */
    @Test
    public void forgotPasswordRecoversItByTheCodeSentToTheLastPhone() {
        LoginImeActivity ime = Robolectric.buildActivity(LoginImeActivity.class).setup().get();
        ime.findViewById(R.id.pass_wj).performClick();
        Intent recovery = shadowOf(ime).getNextStartedActivity();
        assertEquals(LoginVerifyPhoneActivity.class.getName(), recovery.getComponent().getClassName());
        assertEquals(2, recovery.getIntExtra(LoginVerifyPhoneActivity.KEY_MODE, 0));
        assertEquals(PHONE, recovery.getStringExtra(LoginVerifyPhoneActivity.KEY_PHONE_NUMBER));

        LoginVerifyPhoneActivity verify = Robolectric.buildActivity(LoginVerifyPhoneActivity.class, recovery).setup().get();
        verify.findViewById(R.id.btn_getcode).performClick();
        waitFor(() -> !verify.findViewById(R.id.btn_getcode).isEnabled());
        ((EditText) verify.findViewById(R.id.et_verify_code)).setText(StandInServer.lastSmsCode("0086", PHONE));
        verify.findViewById(R.id.btn_register).performClick();
        Intent next = waitForStarted(verify);
        assertEquals(LoginSetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserInfoManager.getInstance().hasLogin());
        onlyTheNewPasswordLogsIn(next);
    }

    /** Back on this screen from the recovery its forgot-password link opened, the link opens it again. */
    @Test
    public void forgotPasswordLinkWorksAgainAfterComingBack() {
        ActivityController<LoginVerifyOldpwdActivity> controller = Robolectric.buildActivity(LoginVerifyOldpwdActivity.class).setup();
        View link = controller.get().findViewById(R.id.pass_wj);
        tap(link);
        assertEquals(LoginVerifyPhoneActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        controller.pause().stop().restart().start().resume();
        tap(link);
        Intent again = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginVerifyPhoneActivity.class.getName(), again == null ? null : again.getComponent().getClassName());
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The set-password screen takes the new password; the password login then refuses the old one and takes the new. */
    private static void onlyTheNewPasswordLogsIn(Intent next) {
        LoginSetPasswordActivity set = Robolectric.buildActivity(LoginSetPasswordActivity.class, next).setup().get();
        ((EditText) set.findViewById(R.id.et_password)).setText(NEW);
        ((EditText) set.findViewById(R.id.et_password_confirm)).setText(NEW);
        set.findViewById(R.id.btn_register).performClick();
        Intent login = waitForStarted(set);
        assertEquals(LoginImeActivity.class.getName(), login.getComponent().getClassName());

        LoginImeActivity ime = Robolectric.buildActivity(LoginImeActivity.class, login).setup().get();
        logIn(ime, OLD);
        waitFor(() -> ime.findViewById(R.id.btn_login).isClickable());
        assertNull(shadowOf(ime).getNextStartedActivity());
        assertFalse(UserInfoManager.getInstance().hasLogin());

        logIn(ime, NEW);
        Intent home = waitForStarted(ime);
        assertEquals("com.jallanex.aximemodule.activity.MainIMEActivity", home.getComponent().getClassName());
        assertTrue(UserInfoManager.getInstance().hasLogin());
        assertEquals("Lin", UserInfoManager.getInstance().getLoginName());
    }

    private static void confirmOldPassword(LoginVerifyOldpwdActivity verify, String password) {
        ((EditText) verify.findViewById(R.id.et_password)).setText(password);
        verify.findViewById(R.id.tv_confim_oldpwd).performClick();
    }

    private static void logIn(LoginImeActivity ime, String password) {
        ((CheckBox) ime.findViewById(R.id.cb_use_protocol)).setChecked(true);
        ((EditText) ime.findViewById(R.id.et_password)).setText(password);
        ime.findViewById(R.id.btn_login).performClick();
    }

    private static Intent waitForStarted(Activity activity) {
        List<Intent> started = new ArrayList<>();
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        assertFalse("no screen opened", started.isEmpty());
        return started.get(0);
    }

}
