package com.jallanex.aximemodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.jallanex.imemodule.activity.HandwritingSettingsActivity;
import com.jallanex.imemodule.activity.VoiceSettingsActivity;
import com.jallanex.imemodule.view.SwitchViewSettingsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ImeSettings;
import unnamed.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings hub and the pages its rows open; each page is opened again to see what it stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ImeSettingActivityTest {

    /** Taps the hub's row and starts the page it opens. */
    private <T extends Activity> T open(int row, Class<T> page) {
        ImeSettingActivity hub = Robolectric.buildActivity(ImeSettingActivity.class).setup().get();
        hub.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void colourBarRightEndKeepsTheHandwritingPageOpening() {
        SeekBar colour = open(R.id.ll_ime_setting_handwriting, HandwritingSettingsActivity.class)
                .findViewById(R.id.seekbar_hand_writing_color);
        try {
            colour.setProgress(colour.getMax());
            SeekBar again = open(R.id.ll_ime_setting_handwriting, HandwritingSettingsActivity.class)
                    .findViewById(R.id.seekbar_hand_writing_color);
            assertEquals(again.getMax(), again.getProgress());
        } finally {
            ImeSettings.setHandWritingColor(0);
        }
    }

    @Test
    public void handwritingPageDrawsItsSampleGlyph() {
        View sample = open(R.id.ll_ime_setting_handwriting, HandwritingSettingsActivity.class)
                .findViewById(R.id.hand_writing_setting_lable);
        assertFalse(sample.willNotDraw());
    }

    @Test
    public void numbersSwitchSurvivesReopening() {
        SwitchViewSettingsView number = open(R.id.ll_ime_setting_input, InputSettingsActivity.class)
                .findViewById(R.id.checkbox_settings_number);
        assertTrue(number.isCheckBoxChecked());
        number.findViewById(R.id.switch_view_settings).performClick();
        try {
            number = open(R.id.ll_ime_setting_input, InputSettingsActivity.class).findViewById(R.id.checkbox_settings_number);
            assertFalse(number.isCheckBoxChecked());
        } finally {
            ImeSettings.setNumber(true);
        }
    }

    @Test
    public void voiceWaitSliderShowsTheStoredTime() {
        SeekBar wait = open(R.id.ll_ime_setting_voice, VoiceSettingsActivity.class)
                .findViewById(R.id.seekbox_voice_settings_wait_time).findViewById(R.id.seekbar_view_settings);
        assertEquals(4000 / 50, wait.getProgress());
        wait.setProgress(40);
        try {
            wait = open(R.id.ll_ime_setting_voice, VoiceSettingsActivity.class)
                    .findViewById(R.id.seekbox_voice_settings_wait_time).findViewById(R.id.seekbar_view_settings);
            assertEquals(40, wait.getProgress());
        } finally {
            ImeSettings.setVoiceSpeechWaitTime(4000);
        }
    }
}
