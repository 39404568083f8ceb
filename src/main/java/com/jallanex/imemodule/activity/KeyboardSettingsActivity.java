/*
 * Shows the keyboard preferences screen. On create it finds three seek bar rows and two switch
 * rows and loads their current values from ImeSettings. Every later change then goes through
 * onProgressChanged or onCheckedChanged, which tell the rows apart by view id and write the new
 * value straight back to ImeSettings. The seek bars hold scaled or shifted integers, so the
 * conversions in initData and onProgressChanged must stay exact inverses of each other.
 */
package com.jallanex.imemodule.activity;

import com.jallanex.aximemodule.view.SwitchView;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallanex.imemodule.view.SeekBarSettingsView;
import com.jallanex.imemodule.view.SwitchViewSettingsView;

import unnamed.R;
import unnamed.BaseActivity;
import unnamed.ImeSettings;
import unnamed.SeekBarSettingsListener2;
import unnamed.SwitchSettingsListener2;

public class KeyboardSettingsActivity extends BaseActivity implements View.OnClickListener,
        SeekBarSettingsListener2, SwitchSettingsListener2 {

    /**
     * Row wrappers found in initView; initData uses them, so initView must run first.
     */
    private SeekBarSettingsView mSeekBarSound, mSeekBarVibrate, mSeekBarCandidate;
    private SwitchViewSettingsView mCheckBoxBalloon, mCheckBoxChangekeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_keyboard_settings);

        initView();
        initData();
    }

    private void initView() {
        TextView mTitleText = findViewById(R.id.tv_title_text);
        mTitleText.setText(R.string.setting_ime_keyboard);
        ImageView mBackImageView = findViewById(R.id.iv_go_back);
        mBackImageView.setVisibility(View.VISIBLE);
        mBackImageView.setOnClickListener(this);
        // 获取控件
        mSeekBarSound = findViewById(R.id.seekbox_settings_press_sound_value);
        mSeekBarVibrate = findViewById(R.id.seekbox_settings_press_vibrate_value);
        mCheckBoxBalloon = findViewById(R.id.checkbox_settings_balloon_show);
        mSeekBarCandidate = findViewById(R.id.seekbox_settings_candidate_text_size);
        mCheckBoxChangekeyboard = findViewById(R.id.checkbox_settings_changekeyboard);
    }


    /**
     * Stored values are shown first, and the seek bar and balloon listeners are attached only
     * afterwards, so any callback raised while these rows are filled in cannot reach this
     * activity.
     */
    private void initData() {
        // Volume is stored as a float and shown as a percentage. The cast truncates, so 0.337
        // shows as 33, and touching the bar then writes back 0.33.
        mSeekBarSound.setSeekBarProgress((int) (ImeSettings.getKeySoundVolume() * 100.0f));
        mSeekBarVibrate.setSeekBarProgress((int) ImeSettings.getVibrateDuration());
        // Text size is shown shifted up by 10, matching the minus 10 in onProgressChanged: a
        // stored size of 4 shows as progress 14, and progress 14 writes 4 back.
        mSeekBarCandidate.setSeekBarProgress(ImeSettings.getCandidateTextSize() + 10);
        mCheckBoxBalloon.setCheckBoxChecked(ImeSettings.getBalloonShow());
        mCheckBoxChangekeyboard.setCheckBoxOnCheckedChangeListener(this);
        mCheckBoxChangekeyboard.setCheckBoxChecked(ImeSettings.getChangeKeyboard());
        // 设置监听
        mSeekBarSound.setSeekBarOnSeekBarChangeListener(this);
        mSeekBarVibrate.setSeekBarOnSeekBarChangeListener(this);
        mSeekBarCandidate.setSeekBarOnSeekBarChangeListener(this);
        mCheckBoxBalloon.setCheckBoxOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_go_back) {
            onBackPressed();
        }

    }


    @Override
    public void onProgressChanged(SeekBarSettingsView view, SeekBar seekBar, int progress, boolean fromUser) {
        // The id is that of the settings row wrapper, not of the inner SeekBar passed alongside
        // it.
        int id = view.getId();
        if (id == R.id.seekbox_settings_press_sound_value) {
            float volume = progress / 100.0f;
            ImeSettings.setKeySoundVolume(volume);
        } else if (id == R.id.seekbox_settings_press_vibrate_value) {
            float duration = progress;
            ImeSettings.setVibrateDuration(duration);
        } else if (id == R.id.seekbox_settings_candidate_text_size) {
            int textSize = progress - 10;
            ImeSettings.setCandidateTextSize(textSize);
        }
    }


    @Override
    public void onCheckedChanged(SwitchViewSettingsView view, SwitchView checkBox, boolean isChecked) {
        int id = view.getId();
        if (id == R.id.checkbox_settings_balloon_show) {
            ImeSettings.setBalloonShow(isChecked);
        } else if (id == R.id.checkbox_settings_changekeyboard) {
            ImeSettings.setChangeKeyboard(isChecked);
        }
    }
}
