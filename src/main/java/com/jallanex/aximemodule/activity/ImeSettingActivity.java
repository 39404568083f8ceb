/*
 * Hosts ImeSettingFragment in contentFrame under a toolbar, forwards item clicks to it, and uses
 * the "intent_imeme" extra to choose how back navigation behaves.
 */
package com.jallanex.aximemodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jallanex.newshieldimebase.utils.ActivityUtils;

import unnamed.R;
import unnamed.ImeSettingFragment;
import unnamed.ListenerBaseActivity;

public class ImeSettingActivity extends ListenerBaseActivity {

    ImeSettingFragment mImeSettingFramgent;
    private boolean isImeMeIntent = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ime_setting_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        // Read once in onCreate; a missing extra counts as false, which selects the return-to-main
        // path on back.
        isImeMeIntent = getIntent().getBooleanExtra("intent_imeme", false);
        // After recreation the fragment manager restores the old fragment, so a new one is created
        // and added only when none is found; this avoids two stacked copies.
        mImeSettingFramgent = (ImeSettingFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (mImeSettingFramgent == null){
            mImeSettingFramgent = ImeSettingFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(),mImeSettingFramgent, R.id.contentFrame);
        }
    }
    /**
     * Passes the clicked view on to the fragment's onItemClick; the fragment field is set in
     * onCreate.
     */
    public void onImeItemClick(View v){
        mImeSettingFramgent.onItemClick(v);
    }

    @Override
    public void onBackPressed() {
        if (isImeMeIntent) {
            super.onBackPressed();
        } else {
            // Return to the main IME screen instead of just closing
            Intent launcher = new Intent(this, MainIMEActivity.class);
            // The extra tells MainIMEActivity it was reached from here. The left-in and right-out
            // animations make the switch look like a backward move.
            launcher.putExtra("intent_imesetting", true);
            startActivity(launcher);
            finish();
            overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_from_right);
        }
    }
}
