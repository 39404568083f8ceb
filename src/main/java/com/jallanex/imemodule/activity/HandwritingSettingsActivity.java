/*
 * Lets the user tune handwriting ink colour, stroke width and recognition speed, writing each
 * value straight to ImeSettings as a control moves. initView loads the stored values into one
 * plain SeekBar (colour) and two SeekBarSettingsView controls (width, speed), then attaches this
 * activity as the listener of all three. Two onProgressChanged overloads split the work: the
 * SeekBar one handles colour, the SeekBarSettingsView one handles width and speed. Colour and
 * width changes call mPaletteHandwriting.updatePaint() so the preview follows them.
 */
package com.jallanex.imemodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallanex.imemodule.view.PaletteHandwriting;
import com.jallanex.imemodule.view.SeekBarSettingsView;

import unnamed.BaseActivity;
import unnamed.R;
import unnamed.SeekBarSettingsListener2;
import unnamed.ImeSettings;

public class HandwritingSettingsActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, SeekBarSettingsListener2 {


    private PaletteHandwriting mPaletteHandwriting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_handwriting_settings);
        initView();
        initData();
    }

    private void initView() {
        TextView tv_title_labletext = findViewById(R.id.tv_title_text);
        tv_title_labletext.setText(R.string.ime_settings_handwriting);
        ImageView imageViewBack = findViewById(R.id.iv_go_back);
        imageViewBack.setVisibility(View.VISIBLE);
        imageViewBack.setOnClickListener(this);
        mPaletteHandwriting = findViewById(R.id.hand_writing_setting_lable);
        SeekBar handWritingColor = findViewById(R.id.seekbar_hand_writing_color);
        // The stored colour is scaled by ten on the bar: colour 3 shows as progress 30.
        handWritingColor.setProgress(ImeSettings.getHandWritingColor() * 10);

        SeekBarSettingsView handWritingWidth = findViewById(R.id.seekbox_hand_writing_width);
        handWritingWidth.setSeekBarProgress(ImeSettings.getHandWritingWidth());
        handWritingWidth.setSeekBarOnSeekBarChangeListener(this);


        SeekBarSettingsView handWritingSpeed = findViewById(R.id.seekbox_hand_writing_speed);
        // A Chinese locale gets one pair of start/end label images; every other language gets the
        // _en pair.
        if (getResources().getConfiguration().locale.getLanguage().equals("zh")) {
            handWritingSpeed.setSeekBarTextResIds(R.mipmap.sdk_voice_settings_wait_time_start, R.mipmap.sdk_voice_settings_wait_time_end);
        } else {
            handWritingSpeed.setSeekBarTextResIds(R.mipmap.sdk_voice_settings_wait_time_start_en, R.mipmap.sdk_voice_settings_wait_time_end_en);
        }
        // The bar is offset by 300 from the stored speed: a stored 500 shows as progress 200, and
        // progress 0 is saved back as 300 in the speed branch below.
        handWritingSpeed.setSeekBarProgress(ImeSettings.getHandWritingSpeed() - 300);
        handWritingSpeed.setSeekBarOnSeekBarChangeListener(this);
        handWritingColor.setOnSeekBarChangeListener(this);
        // Draws the preview once with the loaded values, before any listener fires.
        mPaletteHandwriting.updatePaint();

    }

    private void initData() {


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_go_back) {
            onBackPressed();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seekbar_hand_writing_color) {
            // Integer division makes the colour step down, so progress 37 saves colour 3, the same
            // as progress 30.
            ImeSettings.setHandWritingColor(progress / 10);
            mPaletteHandwriting.updatePaint();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBarSettingsView v, SeekBar seekBar, int progresValue, boolean fromUser) {
        int id = v.getId();
        if (id == R.id.seekbox_hand_writing_width) {
            ImeSettings.setHandWritingWidth(progresValue);
            mPaletteHandwriting.updatePaint();
        } else if (id == R.id.seekbox_hand_writing_speed) {
            // Speed has no visible effect on the preview, so updatePaint is not called here.
            ImeSettings.setHandWritingSpeed(progresValue + 300);
        }
    }

}
