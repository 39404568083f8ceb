package unnamed;

import android.content.Intent;
import android.widget.TextView;

import com.jallanex.aximemodule.activity.AccountSettingsActivity;
import com.jallanex.aximemodule.activity.MainIMEActivity;
import com.jallanex.imemodule.manager.ProgressDialogManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandInServerRule.waitFor;

/**
 * The "me" tab of a logged-in user: its account row opens the account screen, where a QQ account
 * (the sign-in stand-in's, named by its setting) is bound to the user's phone.
 */
@RunWith(RobolectricTestRunner.class)
public class MyselfFragmentTest {
    private static final String PHONE = "13422223333";

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void loggedInUser() throws Exception {
        StandInServerRule.freshProcessState();
        StandInServerRule.logIn(PHONE, "Mei");
        System.setProperty("umeng.qq.name", "Qing");
    }

    @After
    public void logOut() {
        System.clearProperty("umeng.qq.name");
        StandInServerRule.logOut();
    }

    @Test
    public void accountRowOpensAccountSettings() {
        ActivityController<MainIMEActivity> homeScreen = Robolectric.buildActivity(MainIMEActivity.class).setup();
        MainIMEActivity home = homeScreen.get();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens the home screen opened on its own
        }
        home.findViewById(R.id.ll_myself_account).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AccountSettingsActivity.class.getName(), next.getComponent().getClassName());

        AccountSettingsActivity account = Robolectric.buildActivity(AccountSettingsActivity.class, next).setup().get();
        TextView qq = account.findViewById(R.id.tv_account_qq);
        waitFor(() -> !ProgressDialogManager.getInstance().isDialogShowing());
        account.findViewById(R.id.rl_account_qq).performClick();
        waitFor(() -> "Qing".contentEquals(qq.getText()));
        assertEquals("Qing", qq.getText().toString());
        homeScreen.pause();
    }
}
