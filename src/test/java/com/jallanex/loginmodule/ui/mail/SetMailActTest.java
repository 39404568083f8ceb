package com.jallanex.loginmodule.ui.mail;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jallanex.imemodule.manager.ProgressDialogManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;
import stubs.server.StandInServerRule;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandInServerRule.waitFor;

/**
 * Setting the account's mail: the phone is verified by a code, then a code sent to the mail, and the
 * server stores the mail that the mail screen then shows. Against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SetMailActTest {
    private static final String PHONE = "13533334444";
    private static final String MAIL = "mei@example.com";

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void loggedInUser() throws Exception {
        StandInServerRule.freshProcessState();
        StandInServerRule.logIn(PHONE, "Mei");
    }

    @After
    public void logOut() {
        StandInServerRule.logOut();
    }

    @Test
    public void mailCodeSentAndMailStored() {
        VerifyPhoneAndMailAct verify = Robolectric.buildActivity(VerifyPhoneAndMailAct.class,
                new Intent().putExtra("verifyType", 1)).setup().get();
        verify.findViewById(R.id.act_verifyPhoneForMail_btn_getCode).performClick();
        waitFor(() -> StandInServer.lastSmsCode("0086", PHONE) != null);
        ((EditText) verify.findViewById(R.id.act_verifyPhoneForMail_edt_verifyCode)).setText(StandInServer.lastSmsCode("0086", PHONE));
        verify.findViewById(R.id.act_verifyPhoneForMail_btn_next).performClick();
        Intent next = waitForStarted(verify);
        assertEquals(SetMailAct.class.getName(), next.getComponent().getClassName());
        assertTrue(verify.isFinishing());

        ActivityController<SetMailAct> controller = Robolectric.buildActivity(SetMailAct.class, next).setup();
        SetMailAct set = controller.get();
        ((EditText) set.findViewById(R.id.act_setMail_edt_mail)).setText(MAIL);
        set.findViewById(R.id.act_setMail_btn_getCode).performClick();
        waitFor(() -> !set.findViewById(R.id.act_setMail_btn_getCode).isEnabled());
        String code = StandInServer.lastSmsCode("", MAIL);
        ((EditText) set.findViewById(R.id.act_setMail_edt_verifyCode)).setText(code.equals("000000") ? "111111" : "000000");
        set.findViewById(R.id.act_setMail_btn_set).performClick();
        waitFor(() -> !ProgressDialogManager.getInstance().isDialogShowing());
        assertNull(shadowOf(set).getNextStartedActivity());
        assertFalse(set.isFinishing());

        ((EditText) set.findViewById(R.id.act_setMail_edt_verifyCode)).setText(code);
        set.findViewById(R.id.act_setMail_btn_set).performClick();
        Intent info = waitForStarted(set);
        assertEquals(MailInfoAct.class.getName(), info.getComponent().getClassName());
        MailInfoAct mailInfo = Robolectric.buildActivity(MailInfoAct.class, info).setup().get();
        assertEquals("me****@example.com", ((TextView) mailInfo.findViewById(R.id.act_mailInfo_tv_mail)).getText().toString());
        controller.destroy();
    }

    /** Changing the mail: the code sent to the old mail (the mail-code request) is checked, then the new mail is set. */
    @Test
    public void oldMailVerifiedByItsCode() {
        ActivityController<MailInfoAct> controller = Robolectric.buildActivity(MailInfoAct.class, new Intent().putExtra("strMail", MAIL)).setup();
        MailInfoAct mailInfo = controller.get();
        mailInfo.findViewById(R.id.act_mailInfo_btn_modify).performClick();
        VerifyPhoneAndMailAct verify = Robolectric.buildActivity(VerifyPhoneAndMailAct.class, waitForStarted(mailInfo)).setup().get();
        verify.findViewById(R.id.act_verifyPhoneForMail_btn_getCode).performClick();
        waitFor(() -> !verify.findViewById(R.id.act_verifyPhoneForMail_btn_getCode).isEnabled());
        ((EditText) verify.findViewById(R.id.act_verifyPhoneForMail_edt_verifyCode)).setText(StandInServer.lastSmsCode("", MAIL));
        verify.findViewById(R.id.act_verifyPhoneForMail_btn_next).performClick();
        Intent next = waitForStarted(verify);
        assertEquals(SetMailAct.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("from", 0));
        controller.destroy();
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
