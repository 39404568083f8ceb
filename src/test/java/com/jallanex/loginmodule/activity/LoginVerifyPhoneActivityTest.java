package com.jallanex.loginmodule.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallanex.loginmodule.manager.UserInfoManager;
import com.jallanex.loginmodule.ui.LoginCountryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.StandInServerRule;
import unnamed.R;
import unnamed.UserApi;

import static stubs.server.StandInServerRule.answer;
import static stubs.server.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone + SMS-code login on the login page, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginVerifyPhoneActivityTest {
    private static final String PHONE = "13812345678";

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** Each test is a fresh start of the app (see StandInServerRule.freshProcessState). */
    @Before
    public void freshProcessState() throws Exception {
        StandInServerRule.freshProcessState();
    }

    /**
     * A wrong code is refused with the server's message, the right one logs in, keeps the account's nickname and
     * opens the home page.
     */
    @Test
    public void smsCodeLogin() {
        answer(o -> UserApi.register("0086", PHONE, "Lin", "digest", "", o));
        LoginVerifyPhoneActivity activity = requestCode();
        String code = StandInServer.lastSmsCode("0086", PHONE);

        submit(activity, code.equals("000000") ? "111111" : "000000");
        waitFor(() -> "wrong verification code".equals(latestToastText()));
        assertEquals("wrong verification code", latestToastText());
        assertFalse(activity.isFinishing());
        assertFalse(UserInfoManager.getInstance().hasLogin());

        submit(activity, code);
        waitFor(activity::isFinishing);
        assertTrue(UserInfoManager.getInstance().hasLogin());
        assertEquals(PHONE, UserInfoManager.getInstance().getLoginPhone());
        assertEquals("Lin", UserInfoManager.getInstance().getLoginName());
        assertEquals("com.jallanex.aximemodule.activity.MainIMEActivity", lastStartedActivity());
    }

    /** The country field opens the picker; the picked country's code is what the login page shows and sends. */
    @Test
    public void countryPickerSetsTheAreaCode() {
        LoginVerifyPhoneActivity activity = Robolectric.buildActivity(LoginVerifyPhoneActivity.class).setup().get();
        activity.findViewById(R.id.tv_country_code_value).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        LoginCountryActivity picker = Robolectric.buildActivity(LoginCountryActivity.class, pick).setup().get();

        ((EditText) picker.findViewById(R.id.country_et_search)).setText("81");
        ListView list = picker.findViewById(R.id.country_lv_list);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals("+81", ((TextView) activity.findViewById(R.id.area_code)).getText().toString());
    }

    private static LoginVerifyPhoneActivity requestCode() {
        LoginVerifyPhoneActivity activity = Robolectric.buildActivity(LoginVerifyPhoneActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_user_phone)).setText(PHONE);
        activity.findViewById(R.id.btn_getcode).performClick();
        waitFor(() -> !activity.findViewById(R.id.btn_getcode).isEnabled());
        return activity;
    }

    private static void submit(LoginVerifyPhoneActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(code);
        ((CheckBox) activity.findViewById(R.id.cb_use_protocol)).setChecked(true);
        activity.findViewById(R.id.btn_register).performClick();
    }

    private static String lastStartedActivity() {
        String last = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                last = next.getComponent().getClassName();
            }
        }
        return last;
    }

    private static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }
}
