package com.jallanex.aximemodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandInServerRule.answer;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.jallanex.imemodule.constant.IPreferencesIds;
import com.jallanex.imemodule.manager.LocalRepository;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import stubs.server.StandInServerRule;
import unnamed.ConfirmDialog;
import unnamed.R;
import unnamed.UserApi;

/**
 * Account settings of a logged-in user: the bindings the server holds show on the screen, and a bound
 * account is unbound through the confirm dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private static final String PHONE = "13900001111";
    private static final String UNBOUND = "未绑定";


    @After
    public void stopServer() {
        StandInServerRule.logOut();
    }

    @Test
    public void bindingsShowAndWeChatIsUnbound() throws Exception {
        // A WeChat sign-in whose account then got a phone bound: the user this screen is for.
        JSONObject profile = (JSONObject) answer(o -> UserApi.otherLogin("wx-uid", "wx-openid", "Wei", "0", "", "0", o)).getData();
        answer(o -> UserApi.getVerifyCode("0086", PHONE, 1, o));
        String userId = profile.getString("userId");
        answer(o -> UserApi.otherBindingPhone(userId, PHONE, StandInServer.lastSmsCode("0086", PHONE), o));
        LocalRepository.getInstance().getSPManager().commitString(IPreferencesIds.USER_LOGIN_PHONE, PHONE);
        LocalRepository.getInstance().getSPManager().commitString(IPreferencesIds.USER_LOGIN_ID, userId);

        ActivityController<AccountSettingsActivity> controller = Robolectric.buildActivity(AccountSettingsActivity.class).setup();
        AccountSettingsActivity activity = controller.get();
        TextView weixin = activity.findViewById(R.id.tv_account_weixin);
        waitFor(() -> "Wei".contentEquals(weixin.getText()));
        assertEquals("Wei", weixin.getText().toString());
        assertEquals(PHONE, ((TextView) activity.findViewById(R.id.tv_account_phone)).getText().toString());
        assertEquals(UNBOUND, ((TextView) activity.findViewById(R.id.tv_account_qq)).getText().toString());

        activity.findViewById(R.id.rl_account_weixin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Unbind WeChat", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_confim).performClick();
        waitFor(() -> UNBOUND.contentEquals(weixin.getText()));
        assertEquals(UNBOUND, weixin.getText().toString());
        controller.destroy();
    }

    /** A WeChat sign-in that skipped binding a phone: the account is found by its user id, WeChat shows bound. */
    @Test
    public void accountWithoutPhoneShowsItsBinding() throws Exception {
        JSONObject profile = (JSONObject) answer(o -> UserApi.otherLogin("wx-uid", "wx-openid", "Wei", "0", "", "0", o)).getData();
        LocalRepository.getInstance().getSPManager().commitString(IPreferencesIds.USER_LOGIN_PHONE, "");
        LocalRepository.getInstance().getSPManager().commitString(IPreferencesIds.USER_LOGIN_ID, profile.getString("userId"));

        ActivityController<AccountSettingsActivity> controller = Robolectric.buildActivity(AccountSettingsActivity.class).setup();
        TextView weixin = controller.get().findViewById(R.id.tv_account_weixin);
        waitFor(() -> "Wei".contentEquals(weixin.getText()));
        assertEquals("Wei", weixin.getText().toString());
        controller.destroy();
    }

    /** Runs the main looper (and its clock) until the condition holds, while the network answers on other threads. */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The confirm dialog shows a layout given to its builder in place of its own. */
    @Test
    public void confirmDialogShowsTheLayoutGivenToItsBuilder() {
        new ConfirmDialog.Builder(RuntimeEnvironment.getApplication()).setCustomLayout(R.layout.dialog_custom_select).setContent("?").show();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.safe_mode_radiogroup));
    }
}
