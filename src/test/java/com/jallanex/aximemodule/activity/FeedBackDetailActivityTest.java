package com.jallanex.aximemodule.activity;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubs.server.StandInServer;
import stubs.server.StandInServerRule;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandInServerRule.waitFor;

/**
 * Feedback from the about page's row: the text and the contact reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackDetailActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void mobileNumberContactReachesTheServerAsPhoneNum() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.ll_about_feedback).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FeedBackDetailActivity feedback = Robolectric.buildActivity(FeedBackDetailActivity.class, page).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feed_back_detail)).setText("候选词太少");
        ((EditText) feedback.findViewById(R.id.et_constant)).setText("13800138000");
        feedback.findViewById(R.id.btn_commit).performClick();
        waitFor(feedback::isFinishing);

        assertTrue(feedback.isFinishing());
        Map<String, String> sent = StandInServer.feedback().get(0);
        assertEquals("候选词太少", sent.get("content"));
        assertEquals("13800138000", sent.get("phoneNum"));
        assertEquals("", sent.get("email"));
    }
}
