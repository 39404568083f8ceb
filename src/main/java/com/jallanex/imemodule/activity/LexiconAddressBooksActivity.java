/*
 * Manages the contact dictionary through two switches bound to SettingsManager. It also imports
 * and exports the user dictionary backup, loads phone contact names into DictNativeApi, and clears
 * them. Switch changes, contact import and clearing keep SettingsManager's association flag and
 * DictNativeApi.setDictState(1, ...) in step. Contact import runs on a Timer thread behind a
 * non-cancelable loading dialog, and uiHandler closes that dialog on the main thread when the
 * native calls finish. File import goes through a system chooser whose result returns in
 * onActivityResult under request code 1111.
 */
package com.jallanex.imemodule.activity;

import com.jallanex.aximemodule.view.SwitchView;
import unnamed.ToastUtils;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallanex.imemodule.view.SwitchViewSettingsView;
import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BaseActivity;
import unnamed.ContactReader;
import unnamed.DictBackupTask;
import unnamed.DictConstants;
import unnamed.DictNativeApi;
import unnamed.OnSwitchCheckedListener;
import unnamed.R;
import unnamed.SettingsManager;
import unnamed.UriUtils;

public class LexiconAddressBooksActivity extends BaseActivity implements OnSwitchCheckedListener, View.OnClickListener {

    private SwitchViewSettingsView associationSwitch;
    private SwitchViewSettingsView updateSwitch;


    /**
     * Created on each contact import and dismissed by uiHandler, which also stops the animation.
     */
    private Dialog loadingDialog;
    private AnimationDrawable loadingAnimation;

    private void initViews() {
        TextView tvTitleText = (TextView) this.findViewById(R.id.tv_title_text);
        tvTitleText.setText(R.string.lexicon_address_book);
        ImageView ivGoBack = (ImageView) this.findViewById(R.id.iv_go_back);
        ivGoBack.setVisibility(View.VISIBLE);
        ivGoBack.setOnClickListener(this);
        associationSwitch = (SwitchViewSettingsView) findViewById(R.id.cbsv_contact_association);
        updateSwitch = (SwitchViewSettingsView) findViewById(R.id.cbsv_contact_update);
    }

    private void initSwitches() {
        // Switch states are read from SettingsManager. Calling this again, as contact import does,
        // re-syncs the switches with the stored flags.
        associationSwitch.setCheckBoxChecked(SettingsManager.isAssociationEnabled());
        associationSwitch.setCheckBoxOnCheckedChangeListener(this);
        updateSwitch.setCheckBoxChecked(SettingsManager.isUpdateEnabled());
        updateSwitch.setCheckBoxOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(SwitchViewSettingsView settingsSwitchView, SwitchView buttonView, boolean isChecked) {
        int rid = settingsSwitchView.getId();
        if (R.id.cbsv_contact_association == rid) {
            SettingsManager.setAssociationEnabled(isChecked);
            // The state value is inverted from the switch: on sends 0 and off sends 1, the same
            // pairs the import (1, 0) and clear (1, 1) paths use.
            DictNativeApi.setDictState(1, isChecked ? 0 : 1);
        } else if (R.id.cbsv_contact_update == rid) {
            SettingsManager.setUpdateEnabled(isChecked);
        }
    }


    /**
     * 显示清除确认对话框
     */
    private void showClearConfirmDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialogCustom);
        dialog.setContentView(R.layout.dialog_confirm_operation);
        dialog.setCanceledOnTouchOutside(false);
        Button confirmButton = (Button) dialog.findViewById(R.id.btn_confirm_operation);
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel_operation);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming turns association off in the switch and in settings, deletes the
                // phone dictionary file at its fixed path if it exists, and logs the event. It
                // then sends the same native state as switching association off.
                dialog.dismiss();
                associationSwitch.setCheckBoxChecked(false);
                SettingsManager.setAssociationEnabled(false);
                File file = new File("/data/data/com.jallanex.newshieldime/dict/phone_dict.bin");
                if (file.exists()) {
                    file.delete();
                }
                DictNativeApi.logEvent(DictConstants.EVENT_CATEGORY + " " + DictConstants.EVENT_ACTION + " " + DictConstants.EVENT_LABEL + " " + DictConstants.EVENT_VALUE + " ", 4, 0, 1);
                DictNativeApi.setDictState(1, 1);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // 1111 ties this chooser to the branch in onActivityResult. If no app can handle the
            // intent, the exception is printed and nothing else happens.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_dic)), 1111);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1111:
                if (resultCode == RESULT_OK) {
                    String path = UriUtils.getFilePath(this, data.getData());
                    // Only a resolved path ending in ".back" is restored. "dict.back" starts a
                    // DictBackupTask restore, while "dict.txt" or an unresolved null path shows an
                    // error toast.
                    if (path != null && path.endsWith(".back")) {
                        new DictBackupTask(this).execute(DictConstants.RESTORE_ACTION, path);
                    } else {
                        ToastUtils.showShortToast(this, getString(R.string.restore_data_select_error));
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int rid = v.getId();
        if (R.id.iv_go_back == rid) {
            onBackPressed();
        } else if (R.id.ll_synch_user_dict == rid) {
        } else if (R.id.tv_import_user_dict == rid) {//导入用户字典
            openFileChooser();
        } else if (R.id.tv_export_user_dict == rid) {//导出用户字典
            // Export passes only the backup action to DictBackupTask, while import also passes the
            // chosen path.
            new DictBackupTask(this).execute(DictConstants.BACKUP_ACTION);
        } else if (R.id.tv_import_user_contact == rid) {//导入用户联系人
            loadingDialog = new Dialog(this, R.style.loading_dialog);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            LayoutInflater inflater = LayoutInflater.from(this);
            View layout = inflater.inflate(R.layout.view_progress_dialog_phone_constact, null);
            ImageView loadingView = (ImageView) layout.findViewById(R.id.iv_progress);
            loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // The dialog cannot be cancelled, so it stays up until uiHandler receives message 1
            // from the import task.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
            loadingAnimation.start();
            // Import first turns association on in settings, in the native state and in the
            // switches, so the switch reads on while the names load.
            SettingsManager.setAssociationEnabled(true);
            DictNativeApi.setDictState(1, 0);
            initSwitches();
            final Timer timer = new Timer();

            // The work runs on the Timer's own thread after a 20 ms delay, keeping the contact
            // query and native calls off the main thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    List<String> contactNames = ContactReader.getContactNames(LexiconAddressBooksActivity.this);
                    for (String str : contactNames) {
                        // Each UTF-16 char is widened to an int, so "Ab" becomes {65, 98} with
                        // length 2. Characters outside the basic plane arrive as two surrogate
                        // values.
                        char[] chars = str.toCharArray();
                        int[] ints = new int[chars.length];
                        for (int i = 0; i < chars.length; i++) {
                            char c = chars[i];
                            ints[i] = c;
                        }
                        DictNativeApi.addPhoneContact(ints, ints.length);
                    }
                    // finishPhoneContacts is called once, after all names are added. The message
                    // then hands control back to the main thread, and cancel ends the timer
                    // thread.
                    DictNativeApi.finishPhoneContacts();
                    uiHandler.sendEmptyMessage(1);
                    timer.cancel();
                }
            }, 20);
        } else if (R.id.tv_clear_user_contact == rid) {//清除用户联系人
            showClearConfirmDialog();
        }

    }

    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 marks the end of the contact import: stop the animation, close the
                // dialog and report success.
                case 1:
                    if (loadingAnimation != null) {
                        loadingAnimation.stop();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.showLongToast(LexiconAddressBooksActivity.this, getString(R.string.dict_setting_result_success));
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_settings);
        // initViews must run first because initSwitches uses the switch views it finds.
        initViews();
        initSwitches();
    }
}
