/*
 * Settings screen that binds SwitchViewSettingsView rows to values in ImeSettings and pushes
 * changes to the engine through NativeBridge.setImeOption, or to the keyboard layout managers.
 * initView finds the views and sets the fuzzy status text, and initData loads the stored values
 * into the switches before it attaches this activity as their listener. onCheckedChanged stores
 * each change and keeps prediction and prediction-spaces consistent. onRestart refreshes the fuzzy
 * status after a return from FuzzySettingActivity.
 */
package com.jallanex.aximemodule.activity;

import com.jallanex.aximemodule.view.SwitchView;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallanex.imemodule.activity.FuzzySettingActivity;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.SyncIPreferencesIds;
import com.jallanex.imemodule.manager.SkbInitBuilderManager;
import com.jallanex.imemodule.view.SwitchViewSettingsView;

import unnamed.BaseActivity;
import unnamed.ImeSettings;
import unnamed.NativeBridge;
import unnamed.R;
import unnamed.SkbLayoutManager;
import unnamed.SwitchSettingsListener2;

public class InputSettingsActivity extends BaseActivity
        implements View.OnClickListener,
        SwitchSettingsListener2 {
    private SwitchViewSettingsView mCheckBoxHabit;
    private SwitchViewSettingsView mCheckBoxPrediction;
    private SwitchViewSettingsView mCheckBoxPredictionAuto;
    /**
     * Container of the prediction-spaces row; it is visible only while prediction is on.
     */
    private LinearLayout mCheckBoxPredictionAutoLy;
    private SwitchViewSettingsView mCheckBoxSpacesAuto;
    private SwitchViewSettingsView mCheckBoxCapitalAuto;
    private SwitchViewSettingsView mCheckBoxSearchSmallWords;
    private SwitchViewSettingsView mCheckBoxSearchLongWords;
    private SwitchViewSettingsView mCheckBoxSearchEmoji;
    private SwitchViewSettingsView mCheckBoxSearchEnglistCell;
    private SwitchViewSettingsView mCheckBoxSearchEnglistHalfMatch;

    private SwitchViewSettingsView mCheckBoxSettingJianFan;
    private SwitchViewSettingsView mCheckBoxSettingNumber;
    private SwitchViewSettingsView mCheckBoxSettingRecovery;
    private SwitchViewSettingsView mCheckBoxAbcNumber;

    private TextView mSettingFuzzy;
    /**
     * Shows the open or close string from the result of toCheckFuzzyClosed.
     */
    private TextView mSettingFuzzyStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_input_settings);
        initView();
        initData();
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.tv_title_text);
        tvTitle.setText(R.string.setting_ime_input);
        ImageView ivGoBack = findViewById(R.id.iv_go_back);
        ivGoBack.setVisibility(View.VISIBLE);
        ivGoBack.setOnClickListener(this);

        mCheckBoxPrediction = findViewById(R.id.checkbox_settings_chinese_prediction);
        mCheckBoxHabit = findViewById(R.id.checkbox_settings_chinese_habit);
        mCheckBoxPredictionAuto = findViewById(R.id.checkbox_settings_chinese_prediction_spaces);
        mCheckBoxPredictionAutoLy = findViewById(R.id.ll_settings_chinese_prediction_spaces);
        mCheckBoxSpacesAuto = findViewById(R.id.checkbox_settings_abc_auto_spaces);
        mCheckBoxCapitalAuto = findViewById(R.id.checkbox_settings_abc_auto_capital);
        mCheckBoxSearchSmallWords = findViewById(R.id.checkbox_settings_search_small_words);
        mCheckBoxSearchLongWords = findViewById(R.id.checkbox_settings_search_long_words);
        mCheckBoxSearchEmoji = findViewById(R.id.checkbox_settings_emoji);
        mCheckBoxSearchEnglistCell = findViewById(R.id.checkbox_settings_search_english_cell);
        mCheckBoxSearchEnglistHalfMatch = findViewById(R.id.checkbox_settings_search_english_half_match);
        mCheckBoxSettingJianFan = findViewById(R.id.checkbox_settings_jian_fan);
        mCheckBoxSettingNumber = findViewById(R.id.checkbox_settings_number);
        mCheckBoxAbcNumber = findViewById(R.id.checkbox_settings_abc_number);
        mSettingFuzzy = findViewById(R.id.tv_setting_fuzzy);
        mSettingFuzzyStatus = findViewById(R.id.tv_setting_fuzzy_status);
        // The open string is shown when toCheckFuzzyClosed returns true, meaning at least one of
        // the 12 fuzzy items is stored as true; otherwise the close string is shown.
        if (toCheckFuzzyClosed()) {
            mSettingFuzzyStatus.setText(this.getString(R.string.open));
        } else {
            mSettingFuzzyStatus.setText(this.getString(R.string.close));
        }

        mCheckBoxSettingRecovery = findViewById(R.id.checkbox_settings_recovery);

    }

    /**
     * Stored values are applied before the listeners are attached. The habit and auto-spaces rows
     * get only a listener here, with no stored value.
     */
    private void initData() {
        boolean isPrediction = ImeSettings.getPrediction();
        mCheckBoxPrediction.setCheckBoxChecked(isPrediction);
        mCheckBoxPrediction.setCheckBoxOnCheckedChangeListener(this);
        mCheckBoxHabit.setCheckBoxOnCheckedChangeListener(this);
        mCheckBoxPredictionAuto.setCheckBoxChecked(ImeSettings.getChinesePredictionSpaces());
        mCheckBoxPredictionAuto.setCheckBoxOnCheckedChangeListener(this);
        // The visibility of the spaces row follows the stored prediction value, matching what
        // onCheckedChanged does on later toggles.
        if(isPrediction){
            mCheckBoxPredictionAutoLy.setVisibility(View.VISIBLE);
        }else{
            mCheckBoxPredictionAutoLy.setVisibility(View.GONE);
        }
        mCheckBoxSpacesAuto.setCheckBoxOnCheckedChangeListener(this);
        mCheckBoxCapitalAuto.setCheckBoxChecked(ImeSettings.getFirstBlockLetter());
        mCheckBoxCapitalAuto.setCheckBoxOnCheckedChangeListener(this);
        mCheckBoxSearchSmallWords.setCheckBoxChecked(ImeSettings.getSearchSmallWords());
        mCheckBoxSearchSmallWords.setCheckBoxOnCheckedChangeListener(this);
        mCheckBoxSearchLongWords.setCheckBoxChecked(ImeSettings.getSearchLongWords());
        mCheckBoxSearchLongWords.setCheckBoxOnCheckedChangeListener(this);
        mCheckBoxSearchEmoji.setCheckBoxChecked(ImeSettings.getSearchEmoji());
        mCheckBoxSearchEmoji.setCheckBoxOnCheckedChangeListener(this);
        mCheckBoxSearchEnglistCell.setCheckBoxChecked(ImeSettings.getSearchWords());
        mCheckBoxSearchEnglistCell.setCheckBoxOnCheckedChangeListener(this);
        mCheckBoxSearchEnglistHalfMatch.setCheckBoxChecked(ImeSettings.getEnglishHalfMatch());
        mCheckBoxSearchEnglistHalfMatch.setCheckBoxOnCheckedChangeListener(this);
        mCheckBoxSettingJianFan.setCheckBoxChecked(ImeSettings.getJianFan());
        mCheckBoxSettingJianFan.setCheckBoxOnCheckedChangeListener(this);
        mCheckBoxSettingNumber.setCheckBoxChecked(ImeSettings.getNumber());
        mCheckBoxSettingNumber.setCheckBoxOnCheckedChangeListener(this);
        mSettingFuzzy.setOnClickListener(this);
        mCheckBoxSettingRecovery.setCheckBoxChecked(ImeSettings.getRecovery());
        mCheckBoxSettingRecovery.setCheckBoxOnCheckedChangeListener(this);
        mCheckBoxAbcNumber.setCheckBoxChecked(ImeSettings.getAbcNumber());
        mCheckBoxAbcNumber.setCheckBoxOnCheckedChangeListener(this);

    }

    /**
     * Reads the keys FUZZY_PINYIN_ITEM + 0 through + 11 from the sync preferences, where a missing
     * key counts as false. It stops at the first true key: if only item 5 is set, six keys are
     * read and true is returned; if none is set, all 12 are read and false is returned.
     */
    public boolean toCheckFuzzyClosed() {
        boolean isClosed = false;
        for (int i = 0; i < 12; i++) {
            if (LauncherModel.getInstance().getSyncSPManager().getBoolean(SyncIPreferencesIds.FUZZY_PINYIN_ITEM + i, false)) {
                isClosed = true;
                break;
            }
        }
        return isClosed;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_go_back) {
            onBackPressed();
        } else if (i == R.id.tv_setting_fuzzy) {
            // Opens the fuzzy settings screen; the status text is updated in onRestart when the
            // user comes back.
            Intent intent = new Intent(this, FuzzySettingActivity.class);
            this.startActivity(intent);
            this.onNextViewAnimation();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onCheckedChanged(SwitchViewSettingsView s, SwitchView v, boolean checked) {
        // Dispatches on the id of the settings row s, not on the inner SwitchView v.
        int i = s.getId();
        if (i == R.id.checkbox_settings_chinese_prediction) {
            //上预测
            ImeSettings.setPrediction(checked);
            // Turning prediction off also clears and stores prediction-spaces and hides its row.
            // Turning prediction on only shows the row and leaves the spaces setting as it was.
            if (!checked){
                if (mCheckBoxPredictionAuto.isCheckBoxChecked()){
                    mCheckBoxPredictionAuto.setCheckBoxChecked(false);
                    ImeSettings.setChinesePredictionSpaces(false);
                }
                mCheckBoxPredictionAutoLy.setVisibility(View.GONE);
            }else{
                mCheckBoxPredictionAutoLy.setVisibility(View.VISIBLE);
            }
        } else if (i == R.id.checkbox_settings_chinese_habit) {
            //学习习惯

        } else if (i == R.id.checkbox_settings_chinese_prediction_spaces) {
            // This is the reverse dependency: turning spaces on forces prediction on and stores
            // it, so spaces is never stored as on while prediction is off.
            if (checked){
                if (!mCheckBoxPrediction.isCheckBoxChecked()){
                    mCheckBoxPrediction.setCheckBoxChecked(true);
                    ImeSettings.setPrediction(true);
                }
            }
            ImeSettings.setChinesePredictionSpaces(checked);
        } else if (i == R.id.checkbox_settings_abc_auto_spaces) {

        } else if (i == R.id.checkbox_settings_abc_auto_capital) {
            ImeSettings.setFirstBlockLetter(checked);

        } else if (i == R.id.checkbox_settings_search_small_words) {
            ImeSettings.setSearchSmallWords(checked);
            // For options 0, 2 and 3, a checked row sends 0 and an unchecked row sends 1; for
            // example, unchecking long words sends option 2 with the value 1.
            NativeBridge.setImeOption(0, checked ? 0 : 1);

        } else if (i == R.id.checkbox_settings_search_long_words) {
            ImeSettings.setSearchLongWords(checked);
            NativeBridge.setImeOption(2, !checked ? 1 : 0);
        }  else if (i == R.id.checkbox_settings_emoji) {
            ImeSettings.setSearchEmoji(checked);
            NativeBridge.setImeOption(3, !checked ? 1 : 0);
        }else if (i == R.id.checkbox_settings_search_english_half_match) {
            ImeSettings.setEnglishHalfMatch(checked);
            // Options 4, 6 and 7 use the opposite mapping: checked sends 1 and unchecked sends 0.
            NativeBridge.setImeOption(4, !checked ? 0 : 1);
        }else if (i == R.id.checkbox_settings_jian_fan) {
            ImeSettings.setJianFan(checked);
            NativeBridge.setImeOption(6, !checked ? 0 : 1);
        }else if (i == R.id.checkbox_settings_number) {
            // This value is only stored in ImeSettings; no native option is sent for it here.
            ImeSettings.setNumber(checked);
        }else if (i == R.id.checkbox_settings_recovery) {
            ImeSettings.setRecovery(checked);
            NativeBridge.setImeOption(7, !checked ? 0 : 1);
        }else if (i == R.id.checkbox_settings_search_english_cell) {
            ImeSettings.setSearchWords(checked);
            NativeBridge.setImeOption(8,  0);
        } else if (i == R.id.checkbox_settings_abc_number) {
            ImeSettings.setAbcNumber(checked);
            // The value is stored first; then the keyboard layouts get the number row, and
            // function 1 of SkbInitBuilderManager is set to the new state.
            SkbLayoutManager.addNumberRowToSkbs();
            SkbInitBuilderManager.getInstance().setFunStatue(1, checked);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the screen returns from being stopped, for example back from
        // FuzzySettingActivity, so the status shows any fuzzy items changed there, using the same
        // rule as initView.
        if (toCheckFuzzyClosed()) {
            mSettingFuzzyStatus.setText(this.getString(R.string.open));
        } else {
            mSettingFuzzyStatus.setText(this.getString(R.string.close));
        }
    }
}
