package com.jallanex.loginmodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.imemodule.manager.ProgressDialogManager;
import com.jallanex.loginmodule.manager.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;
import stubs.server.StandInServerRule;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandInServerRule.waitFor;

/**
 * Signing in on the login page against the stand-in server: a QQ account without a phone is led to
 * the bind page and from there home, by binding or skipping.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String PHONE = "13655556666";
    private static final String HOME = "com.jallanex.aximemodule.activity.MainIMEActivity";

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** Process-wide state a fresh start would not have (see StandInServerRule.freshProcessState); the QQ account. */
    @Before
    public void freshProcessState() throws Exception {
        StandInServerRule.freshProcessState();
        System.setProperty("umeng.qq.uid", "qq-4711");
        System.setProperty("umeng.qq.name", "Qing");
    }

    @After
    public void signOut() {
        System.clearProperty("umeng.qq.uid");
        System.clearProperty("umeng.qq.name");
        LocalRepository.getInstance().getSPManager().commitString("user_login_bind_phone", "");
        StandInServerRule.logOut();
    }

    @Test
    public void qqSignInWithoutPhoneBindsThenGoesHome() {
        LoginBindPhoneActivity bind = signInWithQq();
        ((EditText) bind.findViewById(R.id.et_user_phone)).setText(PHONE);
        bind.findViewById(R.id.btn_getcode).performClick();
        waitFor(() -> !bind.findViewById(R.id.btn_getcode).isEnabled());
        ((EditText) bind.findViewById(R.id.et_verify_code)).setText(StandInServer.lastSmsCode("0086", PHONE));
        ((CheckBox) bind.findViewById(R.id.cb_use_protocol)).setChecked(true);
        bind.findViewById(R.id.btn_register).performClick();

        assertEquals(HOME, waitForStarted(bind).getComponent().getClassName());
        assertEquals(PHONE, UserInfoManager.getInstance().getLoginPhone());
        assertEquals("Qing", UserInfoManager.getInstance().getLoginName());
        assertEquals(PHONE, LocalRepository.getInstance().getSPManager().getString("user_login_bind_phone", ""));
    }

    /** Skip goes home signed in as the QQ account, with no phone (not even the one that logged in before). */
    @Test
    public void bindPhoneSkipKeepsTheSignedInAccount() {
        UserInfoManager.getInstance().onLoginOK("13800000000", "Earlier");
        LoginBindPhoneActivity bind = signInWithQq();
        bind.findViewById(R.id.tv_title_right).performClick();

        assertEquals(HOME, waitForStarted(bind).getComponent().getClassName());
        assertTrue(UserInfoManager.getInstance().hasLogin());
        assertEquals("", UserInfoManager.getInstance().getLoginPhone());
        assertEquals("Qing", UserInfoManager.getInstance().getLoginName());
        assertEquals("", LocalRepository.getInstance().getSPManager().getString("user_login_bind_phone", ""));
    }

    /** A bind that cannot reach the server gives the page back: the loading dialog goes and the page stays. */
    @Test
    public void bindWithoutServerGivesThePageBack() {
        LoginBindPhoneActivity bind = signInWithQq();
        ((EditText) bind.findViewById(R.id.et_user_phone)).setText(PHONE);
        ((EditText) bind.findViewById(R.id.et_verify_code)).setText("123456");
        ((CheckBox) bind.findViewById(R.id.cb_use_protocol)).setChecked(true);
        StandInServer.stop();
        bind.findViewById(R.id.btn_register).performClick();
        assertTrue(ProgressDialogManager.getInstance().isDialogShowing());

        waitFor(() -> !ProgressDialogManager.getInstance().isDialogShowing());
        assertFalse(ProgressDialogManager.getInstance().isDialogShowing());
        assertFalse(bind.isFinishing());
    }

    /** The QQ button on the login page: the account is new to the server and has no phone, so the bind page opens. */
    private static LoginBindPhoneActivity signInWithQq() {
        LoginVerifyPhoneActivity login = Robolectric.buildActivity(LoginVerifyPhoneActivity.class).setup().get();
        login.findViewById(R.id.iv_logo_QQ).performClick();
        Intent next = waitForStarted(login);
        assertEquals(LoginBindPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertFalse(LocalRepository.getInstance().getSPManager().getString("user_login_id", "").isEmpty());
        return Robolectric.buildActivity(LoginBindPhoneActivity.class, next).setup().get();
    }

    private static Intent waitForStarted(Activity activity) {
        List<Intent> started = new ArrayList<>();
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        assertFalse("no screen opened", started.isEmpty());
        return started.get(0);
    }
}
