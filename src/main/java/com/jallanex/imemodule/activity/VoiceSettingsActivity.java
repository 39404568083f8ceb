/*
 * Binds the voice input settings screen to ImeSettings. loadSettings copies each stored value into
 * its widget and only then attaches this activity as listener, and every callback writes the
 * changed value straight back. The engine and language rows show the entry of a string array
 * picked by the stored index. Each opens a single-choice dialog that updates both the row text and
 * the stored index. The wait time seek bar works in steps of 50.
 */
package com.jallanex.imemodule.activity;

import com.jallanex.aximemodule.view.SwitchView;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallanex.imemodule.view.LableSettingsView;
import com.jallanex.imemodule.view.SeekBarSettingsView;
import com.jallanex.imemodule.view.SwitchViewSettingsView;
import com.jallanex.newshieldimebase.utils.floatpermission.FloatWindowManager;

import unnamed.BaseActivity;
import unnamed.SeekBarSettingsListener2;
import unnamed.SwitchSettingsListener2;
import unnamed.R;
import unnamed.ImeSettings;

/**
 * 语音设置界面
 */

public class VoiceSettingsActivity extends BaseActivity implements SeekBarSettingsListener2, SwitchSettingsListener2, View.OnClickListener {


    private SwitchViewSettingsView speechRecognition;
    private LableSettingsView speechEngine;
    private LableSettingsView language;
    private SeekBarSettingsView waitTime;
    private SwitchViewSettingsView autoPunctuate;
    private SwitchViewSettingsView enablelongVoice;
    private SwitchViewSettingsView officeVoice;

    /**
     * Only looks up views. loadSettings dereferences these fields, so this method has to run
     * first.
     */
    private void initViews() {
        TextView tv = findViewById(R.id.tv_title_text);
        tv.setText(R.string.ime_settings_voice);
        ImageView iv = findViewById(R.id.iv_go_back);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(this);

        speechRecognition = findViewById(R.id.checkbox_voice_settings_open_speech_recognition);
        speechEngine = findViewById(R.id.lablesettings_voice_settings_elece_speech_engine);
        waitTime = findViewById(R.id.seekbox_voice_settings_wait_time);
        autoPunctuate = findViewById(R.id.checkbox_voice_settings_auto_symbol);
        enablelongVoice = findViewById(R.id.checkbox_voice_settings_long_text);
        language = findViewById(R.id.lablesettings_voice_settings_language);
        officeVoice = findViewById(R.id.checkbox_voice_settings_office_voice);

    }

    private void loadSettings() {
        speechRecognition.setCheckBoxChecked(ImeSettings.getVoiceOpenRecognition());
        speechRecognition.setCheckBoxOnCheckedChangeListener(this);

        Resources res = getResources();

        String[] speechengines = res.getStringArray(R.array.speech_engine);
        // The stored engine index picks the label, so it has to lie within the speech_engine
        // array. The same holds for the language index and speech_language below.
        speechEngine.setLableSettingsSummary(speechengines[ImeSettings.getVoiceSpeechEngine()]);
        speechEngine.setOnClickListener(this);

        String[] languages = res.getStringArray(R.array.speech_language);
        language.setLableSettingsSummary(languages[ImeSettings.getVoiceSpeechLanguage()]);
        language.setOnClickListener(this);

        autoPunctuate.setCheckBoxChecked(ImeSettings.getVoiceSpeechSymbolAuto());
        autoPunctuate.setCheckBoxOnCheckedChangeListener(this);

        enablelongVoice.setCheckBoxChecked(ImeSettings.getVoiceSpeechLongText());
        enablelongVoice.setCheckBoxOnCheckedChangeListener(this);

        // The stored wait time is divided by 50 to get the bar progress, so 1500 gives 30. A value
        // such as 1520 also shows 30, because integer division drops the remainder.
        waitTime.setSeekBarProgress(ImeSettings.getVoiceSpeechWaitTime() / 50);
        waitTime.setSeekBarOnSeekBarChangeListener(this);
    }

    private void showLanguageDialog() {
        final String[] languages = getResources().getStringArray(R.array.speech_language);

        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        // Preselects the stored language. Picking an item writes both the row summary and the
        // index and closes the dialog, with no separate confirm button.
        ab.setTitle(getString(R.string.voice_language_name)).setSingleChoiceItems(languages, ImeSettings.getVoiceSpeechLanguage(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                language.setLableSettingsSummary(languages[which]);
                ImeSettings.setVoiceSpeechLanguage(which);
                dialog.dismiss();
            }
        });
        ab.create().show();
    }

    private void showEngineDialog() {
        final String[] speechengines = getResources().getStringArray(R.array.speech_engine);

        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        // Follows the same single-choice pattern as the language dialog, here over speech_engine
        // with the stored engine index.
        ab.setTitle(getString(R.string.voice_selece_speech_engine)).setSingleChoiceItems(speechengines, ImeSettings.getVoiceSpeechEngine(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                speechEngine.setLableSettingsSummary(speechengines[which]);
                ImeSettings.setVoiceSpeechEngine(which);
                dialog.dismiss();
            }
        });
        ab.create().show();

    }

    /**
     * Saves progress times 50, so progress 30 stores 1500. fromUser is not checked, so any
     * progress change that reaches this listener is saved.
     */
    @Override
    public void onProgressChanged(SeekBarSettingsView switchView, SeekBar seekBar, int progress, boolean fromUser) {
        if (switchView.getId() == R.id.seekbox_voice_settings_wait_time) {
            ImeSettings.setVoiceSpeechWaitTime(progress * 50);
        }
    }


    /**
     * Dispatches on the id of the settings view. Ids not listed here are ignored.
     */
    @Override
    public void onCheckedChanged(SwitchViewSettingsView switchView, SwitchView view, boolean isChecked) {
        int viewId = switchView.getId();

        if (viewId == R.id.checkbox_voice_settings_open_speech_recognition) {
            ImeSettings.setVoiceOpenRecognition(isChecked);
            // Turning recognition on also asks for the floating window permission when it is
            // missing. The setting is already saved and the result callback is empty, so the
            // stored value stays on whatever the user answers.
            if (isChecked && !FloatWindowManager.checkPermission(this)) {
                FloatWindowManager.applyPermission(this, resultCode -> { });
            }
        } else if (viewId == R.id.checkbox_voice_settings_auto_symbol) {
            ImeSettings.setVoiceSpeechSymbolAuto(isChecked);
        } else if (viewId == R.id.checkbox_voice_settings_long_text) {
            ImeSettings.setVoiceSpeechLongText(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.lablesettings_voice_settings_elece_speech_engine) {
            showEngineDialog();
        } else if (viewId == R.id.lablesettings_voice_settings_language) {
            showLanguageDialog();
        } else if (viewId == R.id.iv_go_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews looks up its views.
        setContentView(R.layout.activity_voice_settings);
        initViews();
        loadSettings();
    }
}
