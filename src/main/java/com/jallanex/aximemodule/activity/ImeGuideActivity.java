/*
 * Guides the user first to enable this input method and then to pick it as the default, and closes
 * itself as soon as it is the default. It watches the secure ENABLED_INPUT_METHODS setting through
 * a ContentObserver and listens for ACTION_INPUT_METHOD_CHANGED broadcasts. Both are registered in
 * onCreate and removed in onDestroy. onStart sets the switch and the second step from the current
 * state. The observer restarts the screen once the input method is enabled, so that the state is
 * checked again.
 */
package com.jallanex.aximemodule.activity;

import unnamed.InputHelper;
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

import unnamed.ListenerBaseActivity;
import unnamed.R;

public class ImeGuideActivity extends ListenerBaseActivity implements SwitchView.OnChangedListener {

    private SwitchView mSwitchViewOpen;
    private SettingsValueChangeContentObserver mContentOb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ime_guide);
        TextView tvTitle = findViewById(R.id.tv_title_text);
        tvTitle.setText(R.string.setting_ime_enable);
        mSwitchViewOpen = findViewById(R.id.switch_view_open_ime);
        mSwitchViewOpen.setOnChangedListener(this);
        mContentOb = new SettingsValueChangeContentObserver();
        // notifyForDescendants is false, so only changes to this exact setting URI reach the
        // observer.
        this.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ENABLED_INPUT_METHODS), false, mContentOb);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_INPUT_METHOD_CHANGED);
        registerReceiver(inputMethodChanged, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, for example on return from system settings;
        // if this input method is already the default, there is nothing left to guide, so the
        // screen closes.
        if (InputHelper.isDefaultIme(this)) {
            finish();
        } else {
            if (InputHelper.isImeEnabled(this)) {
                // Once the input method is enabled, the switch is shown checked and made
                // unclickable, so it cannot be toggled back here. The second step becomes usable
                // only in this state.
                mSwitchViewOpen.setChecked(true);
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
        // Pairs with the registrations in onCreate; without these calls the receiver and the
        // observer would stay tied to a destroyed activity.
        unregisterReceiver(inputMethodChanged);
        getContentResolver().unregisterContentObserver(mContentOb);
        super.onDestroy();
    }

    /**
     * Handles the two step rows by id. The first shows a long hint toast and opens the system
     * input method settings. The second opens the system picker where the default input method is
     * chosen.
     */
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_step_first) {
            ToastUtils.showLongToast(this, this.getString(R.string.setting_ime_selected));
            Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
            startActivity(intent);
            onNextViewAnimation();
        } else if (i == R.id.tv_step_second) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showInputMethodPicker();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is disabled on the guide screen
    }

    @Override
    public void OnChanged(SwitchView v, boolean checkState) {
        int i = v.getId();
        if (i == R.id.switch_view_open_ime) {
            Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
            startActivity(intent);
            onNextViewAnimation();
        }
    }

    class SettingsValueChangeContentObserver extends ContentObserver {

        SettingsValueChangeContentObserver() {
            // The Handler is created in onCreate on the main thread, so onChange runs there too,
            // where startActivity and finish may be called.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // onChange fires on any edit of the enabled list, including a disable. A fresh copy of
            // this screen is started and this one finished only when the input method is enabled;
            // the new copy's onStart then shows step two as usable.
            if (InputHelper.isImeEnabled(ImeGuideActivity.this)) {
                Intent intent = new Intent(ImeGuideActivity.this, ImeGuideActivity.class);
                ImeGuideActivity.this.startActivity(intent);

                finish();
                ImeGuideActivity.this.onNextViewAnimation();
            }
        }
    }

    private BroadcastReceiver inputMethodChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_INPUT_METHOD_CHANGED.equals(intent.getAction())) {
                // Reacts only when this input method has just become the default; other input
                // method switches leave the guide open.
                if (InputHelper.isDefaultIme(ImeGuideActivity.this)) {
                    finish();
                }
            }
        }
    };
}
