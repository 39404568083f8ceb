/*
 * Walks the user through enabling this keyboard and then making it the default, and closes once it
 * is the default. onCreate registers a ContentObserver on the system's enabled-input-methods
 * setting and a receiver for the input-method-changed broadcast; onDestroy unregisters both.
 * onStart sets the two steps from the current state: the switch is checked and locked once the IME
 * is enabled, and step two becomes usable. Enabling the IME in system settings fires the observer,
 * which relaunches this screen. Picking it as default fires the broadcast, which finishes it.
 */
package com.jallanex.imemodule.activity;

import com.jallanex.aximemodule.view.SwitchView;
import unnamed.ToastUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.R;
import unnamed.InputMethodUtils;
public class ImeGuideActivity extends BaseActivity implements SwitchView.OnChangedListener {

    private SwitchView mSwitchViewOpen;
    private SettingsValueChangeContentObserver mContentOb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_ime_guide);
        TextView tv_title_labletext = (TextView) findViewById(R.id.tv_title_text);
        tv_title_labletext.setText(R.string.sdk_setting_ime_enable);
        mSwitchViewOpen = (SwitchView) findViewById(R.id.switch_view_open_ime);
        mSwitchViewOpen.setOnChangedListener(this);
        //监听键盘启用状态
        mContentOb = new SettingsValueChangeContentObserver();
        // Fires whenever the list of enabled input methods changes, including changes made in the
        // system settings screen opened from here.
        ImeGuideActivity.this.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ENABLED_INPUT_METHODS), false, mContentOb);
        //注册默认输入法切换广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.INPUT_METHOD_CHANGED");
        registerReceiver(inputMethodChanged, filter);
    }

    /**
     * Overriding without calling super makes the back key do nothing while this screen is shown.
     */
    @Override
    public void onBackPressed() {

    }

    ;

    @Override
    protected void onStart() {
        super.onStart();
        // Already the default keyboard: nothing is left to guide, so the screen closes straight
        // away.
        if (InputMethodUtils.isDefaultIme(ImeGuideActivity.this)) {
            finish();
        } else {
            if (InputMethodUtils.isImeEnabled(ImeGuideActivity.this)) {
                mSwitchViewOpen.setChecked(true);
                // Once enabled, the switch is locked on so it cannot be flipped from here, and
                // step two (choosing the default) is enabled.
                mSwitchViewOpen.setClickable(false);
                findViewById(R.id.tv_step_second).setEnabled(true);
            } else {
                mSwitchViewOpen.setClickable(true);
                mSwitchViewOpen.setChecked(false);
                findViewById(R.id.tv_step_second).setEnabled(false);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Both were registered in onCreate; each must be unregistered here to stay paired with it.
        ImeGuideActivity.this.unregisterReceiver(inputMethodChanged);
        ImeGuideActivity.this.getContentResolver().unregisterContentObserver(mContentOb);
        super.onDestroy();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_step_first) {
            ToastUtils.showLongToast(this, getString(R.string.sdk_setting_ime_selected));
            startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            this.onNextViewAnimation();
        } else if (id == R.id.tv_step_second) {
            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            m.showInputMethodPicker();
        }
    }


    @Override
    public void OnChanged(SwitchView v, boolean checkState) {
        if (v.getId() == R.id.switch_view_open_ime) {
            startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            this.onNextViewAnimation();
        }

    }

    class SettingsValueChangeContentObserver extends ContentObserver {
        SettingsValueChangeContentObserver() {
            // The Handler binds to the thread that builds the observer, the main thread in
            // onCreate, so onChange runs there and may touch the activity.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (InputMethodUtils.isImeEnabled(ImeGuideActivity.this)) {
                // A fresh instance is started and this one finished, so the new instance's onStart
                // shows the enabled state.
                Intent intent = new Intent(ImeGuideActivity.this, ImeGuideActivity.class);
                ImeGuideActivity.this.startActivity(intent);
                ImeGuideActivity.this.finish();
                ImeGuideActivity.this.onNextViewAnimation();
            }
        }

    }

    private BroadcastReceiver inputMethodChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.INPUT_METHOD_CHANGED".equals(action)) {
                // Only finishes when this IME became the default; switching to another keyboard
                // leaves the guide open.
                if (InputMethodUtils.isDefaultIme(ImeGuideActivity.this)) {
                    finish();
                }
            }
        }
    };
}
