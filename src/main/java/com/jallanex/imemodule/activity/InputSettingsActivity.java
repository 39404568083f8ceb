/*
 * Collects the general typing switches (prediction, learning, auto-spacing, capitalisation, word
 * suggestions, emoji, traditional conversion, number rows, code recovery) and links to the
 * fuzzy-pinyin screen. initView finds the views and shows whether any fuzzy pair is on. initData
 * then loads each switch from ImeSettings and attaches this activity as its listener.
 * onCheckedChanged, dispatching on view id, stores each change in ImeSettings and, for
 * engine-backed options, pushes it to NativeBridge. Prediction and prediction auto-spacing are
 * kept consistent with each other. onRestart refreshes the fuzzy status after returning from
 * FuzzySettingActivity.
 */
package com.jallanex.imemodule.activity;

import com.jallanex.aximemodule.view.SwitchView;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.SyncIPreferencesIds;
import com.jallanex.imemodule.view.SwitchViewSettingsView;

import unnamed.BaseActivity;
import unnamed.R;
import unnamed.SwitchSettingsListener2;
import unnamed.ImeSettings;
import unnamed.NativeBridge;
import unnamed.SkbLayoutManager;

public class InputSettingsActivity extends BaseActivity implements View.OnClickListener, SwitchSettingsListener2 {
    private SwitchViewSettingsView mCheckBoxPrediction;     //智能联想
    private SwitchViewSettingsView mCheckBoxHabit;          //个性化学习
    private SwitchViewSettingsView mCheckBoxPredictionAuto; //预测输入自动加空格
    private LinearLayout mCheckBoxPredictionAutoLy;
    private SwitchViewSettingsView mCheckBoxSpacesAuto;     //英文自动加空格
    private SwitchViewSettingsView mCheckBoxCapitalAuto;    //英文句首字母大写
    private SwitchViewSettingsView mCheckBoxSearchSmallWords; //小词联想
    private SwitchViewSettingsView mCheckBoxSearchLongWords;  //中长词联想
    private SwitchViewSettingsView mCheckBoxSearchEmoji;      //表情联想
    private SwitchViewSettingsView mCheckBoxSearchEnglistCell;  //英文词组联想
    private SwitchViewSettingsView mCheckBoxSearchEnglistHalfMatch;  //全拼词组匹配
    private SwitchViewSettingsView mCheckBoxSettingJianFan;       //简繁转换
    private SwitchViewSettingsView mCheckBoxSettingNumber;        //九宫格数字键（全键盘数字键）
    private SwitchViewSettingsView mCheckBoxAbcNumber;            //abc键盘上方数字键

    private TextView mSettingFuzzy;                               //模糊音
    private TextView mSettingFuzzyStatus;                         //模糊音状态（开启/关闭）
    private SwitchViewSettingsView mCheckBoxSettingRecovery;      //断码恢复

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_input_settings);
        // initData relies on the views that initView looks up, so the order matters.
        initView();
        initData();
    }

    private void initView() {
        TextView tv_title_labletext = (TextView) findViewById(R.id.tv_title_text);
        tv_title_labletext.setText(R.string.setting_ime_input);
        ImageView mImageViewBack = (ImageView) findViewById(R.id.iv_go_back);
        mImageViewBack.setVisibility(View.VISIBLE);
        mImageViewBack.setOnClickListener(this);
        mCheckBoxPrediction = (SwitchViewSettingsView) findViewById(R.id.checkbox_settings_chinese_prediction);
        mCheckBoxHabit = (SwitchViewSettingsView) findViewById(R.id.checkbox_settings_chinese_habit);
        mCheckBoxPredictionAuto = (SwitchViewSettingsView) findViewById(R.id.checkbox_settings_chinese_prediction_spaces);
        mCheckBoxPredictionAutoLy = (LinearLayout) findViewById(R.id.ll_settings_chinese_prediction_spaces);
        mCheckBoxSpacesAuto = (SwitchViewSettingsView) findViewById(R.id.checkbox_settings_abc_auto_spaces);
        mCheckBoxCapitalAuto = (SwitchViewSettingsView) findViewById(R.id.checkbox_settings_abc_auto_capital);
        mCheckBoxSearchSmallWords = (SwitchViewSettingsView) findViewById(R.id.checkbox_settings_search_small_words);
        mCheckBoxSearchLongWords = (SwitchViewSettingsView) findViewById(R.id.checkbox_settings_search_long_words);
        mCheckBoxSearchEmoji = (SwitchViewSettingsView) findViewById(R.id.checkbox_settings_emoji);
        mCheckBoxSearchEnglistCell = (SwitchViewSettingsView) findViewById(R.id.checkbox_settings_search_english_cell);
        mCheckBoxSearchEnglistHalfMatch = (SwitchViewSettingsView) findViewById(R.id.checkbox_settings_search_english_half_match);
        mCheckBoxSettingJianFan = (SwitchViewSettingsView) findViewById(R.id.checkbox_settings_jian_fan);
        mCheckBoxSettingNumber = (SwitchViewSettingsView) findViewById(R.id.checkbox_settings_number);
        mCheckBoxAbcNumber = (SwitchViewSettingsView) findViewById(R.id.checkbox_settings_abc_number);
        mSettingFuzzy = (TextView) findViewById(R.id.tv_setting_fuzzy);
        mSettingFuzzyStatus = (TextView) findViewById(R.id.tv_setting_fuzzy_status);
        // Shows "open" if at least one fuzzy pair is on, otherwise "close".
        if (toCheckFuzzyClosed()) {
            mSettingFuzzyStatus.setText(getString(R.string.open));
        } else {
            mSettingFuzzyStatus.setText(getString(R.string.close));
        }
        mCheckBoxSettingRecovery = (SwitchViewSettingsView) findViewById(R.id.checkbox_settings_recovery);
    }

    private void initData() {
        boolean hasPrediction = ImeSettings.getPrediction();
        mCheckBoxPrediction.setCheckBoxChecked(hasPrediction);
        mCheckBoxPrediction.setCheckBoxOnCheckedChangeListener(this);

        mCheckBoxHabit.setCheckBoxOnCheckedChangeListener(this);

        mCheckBoxPredictionAuto.setCheckBoxChecked(ImeSettings.getChinesePredictionSpaces());
        mCheckBoxPredictionAuto.setCheckBoxOnCheckedChangeListener(this);
        // The auto-space row is visible only while prediction is on; onCheckedChanged keeps the
        // same rule when prediction is toggled.
        if (hasPrediction) {
            mCheckBoxPredictionAutoLy.setVisibility(View.VISIBLE);
        } else {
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
     * Returns true as soon as any of the twelve stored fuzzy flags is set. Twelve matches the
     * twelve pairs FuzzySettingActivity saves under FUZZY_PINYIN_ITEM + 0 to + 11. A flag that was
     * never saved defaults to false, so with nothing saved the result is false.
     */
    public boolean toCheckFuzzyClosed() {
        boolean getFuzzyClosed = false;
        for (int i = 0; i < 12; i++) {
            if (LauncherModel.getInstance().getSyncSPManager().getBoolean(SyncIPreferencesIds.FUZZY_PINYIN_ITEM + i, false)) {
                getFuzzyClosed = true;
                break;
            }
        }
        return getFuzzyClosed;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        //返回
        if (id == R.id.iv_go_back) {
            onBackPressed();
        //模糊音
        } else if (id == R.id.tv_setting_fuzzy) {
            // The fuzzy pairs are edited on their own screen; the status text here is re-read in
            // onRestart when the user comes back.
            Intent intent = new Intent(this, FuzzySettingActivity.class);
            startActivity(intent);
            this.onNextViewAnimation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onCheckedChanged(SwitchViewSettingsView v, SwitchView switchView, boolean isChecked) {
        // Each branch stores the preference before any native call, so ImeSettings and the engine
        // receive the same value. Native option indices set here are 0, 2, 3, 4, 6, 7 and 8; none
        // of these branches sets 1 or 5.
        int id = v.getId();
        //智能联想
        if (id == R.id.checkbox_settings_chinese_prediction) {
            ImeSettings.setPrediction(isChecked);
            // Turning prediction off also turns off prediction auto-spacing and hides its row, so
            // auto-spacing is never left on without prediction.
            if (!isChecked) {
                // The auto-space switch and its stored flag are written only if it is currently
                // on, so a second write is avoided when it is already off.
                if (mCheckBoxPredictionAuto.isCheckBoxChecked()) {
                    mCheckBoxPredictionAuto.setCheckBoxChecked(false);
                    ImeSettings.setChinesePredictionSpaces(false);
                }
                mCheckBoxPredictionAutoLy.setVisibility(View.GONE);
            } else {
                mCheckBoxPredictionAutoLy.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.checkbox_settings_chinese_prediction_spaces) {
            // Turning auto-spacing on forces prediction on as well; turning auto-spacing off
            // leaves prediction as it is.
            if (isChecked && !mCheckBoxPrediction.isCheckBoxChecked()) {
                mCheckBoxPrediction.setCheckBoxChecked(true);
                ImeSettings.setPrediction(true);
            }
            ImeSettings.setChinesePredictionSpaces(isChecked);
        } else if (id == R.id.checkbox_settings_abc_auto_capital) {
            ImeSettings.setFirstBlockLetter(isChecked);
        } else if (id == R.id.checkbox_settings_number) {
            ImeSettings.setNumber(isChecked);
        } else if (id == R.id.checkbox_settings_search_small_words) {                     //小词联想开关（1代表关闭，0代表开启，与开关状态相反）
            ImeSettings.setSearchSmallWords(isChecked);
            // Worked case: switching small-word suggestions on stores true and sends 0 to option
            // 0; switching it off sends 1.
            NativeBridge.setImeOption(0, isChecked ? 0 : 1);
        } else if (id == R.id.checkbox_settings_search_long_words) {                      //长词联想（1代表关闭，0代表开启，与开关状态相反）
            ImeSettings.setSearchLongWords(isChecked);
            NativeBridge.setImeOption(2, isChecked ? 0 : 1);
        } else if (id == R.id.checkbox_settings_emoji) {                                  //emoji（1代表关闭，0代表开启，与开关状态相反）
            ImeSettings.setSearchEmoji(isChecked);
            NativeBridge.setImeOption(3, isChecked ? 0 : 1);
        } else if (id == R.id.checkbox_settings_search_english_half_match) {              //全拼详组匹配（1代表打开，0代表关闭，相互对应）
            ImeSettings.setEnglishHalfMatch(isChecked);
            NativeBridge.setImeOption(4, isChecked ? 1 : 0);
        } else if (id == R.id.checkbox_settings_jian_fan) {                               //简繁转换（1代表开启，0代表关闭，相互对应）
            ImeSettings.setJianFan(isChecked);
            NativeBridge.setImeOption(6, isChecked ? 1 : 0);
        } else if (id == R.id.checkbox_settings_abc_number) {                             //全键盘上方数字键
            ImeSettings.setAbcNumber(isChecked);
            // The new flag is stored before addNumberRowToSkbs is called; that call takes no
            // argument.
            SkbLayoutManager.addNumberRowToSkbs();
        } else if (id == R.id.checkbox_settings_recovery) {                               //断码恢复（1代表打开，0代表关闭，相互对应）
            ImeSettings.setRecovery(isChecked);
            NativeBridge.setImeOption(7, isChecked ? 1 : 0);
        } else if (id == R.id.checkbox_settings_search_english_cell) {
            ImeSettings.setSearchWords(isChecked);
            NativeBridge.setImeOption(8, 0);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When returning from FuzzySettingActivity, its onPause has already committed the pairs
        // before this activity restarts, so this re-read shows the user's latest choices.
        if (toCheckFuzzyClosed()) {
            mSettingFuzzyStatus.setText(getString(R.string.open));
        } else {
            mSettingFuzzyStatus.setText(getString(R.string.close));
        }
    }
}
