/*
 * Settings screen for the contacts dictionary. Two switches store the contact-association and
 * contact-update flags in ImeSettings, and the association flag is also sent to the native engine
 * as option 1 (checked sends 0, unchecked sends 1). Exporting the user dictionary runs
 * DictBackupTask directly. Importing it first opens a system file picker, whose result comes back
 * to onActivityResult under request code 1111. Importing contacts shows a blocking progress
 * dialog, feeds each contact name to the native engine on a Timer thread, and returns to the main
 * thread through handler message 1, which closes the dialog. Clearing contacts asks for
 * confirmation, then deletes the phone dictionary file and reinitialises the native engine.
 */
package com.jallanex.aximemodule.activity;

import com.jallanex.aximemodule.view.SwitchView;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.jallanex.imemodule.constant.CustomConstant;
import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.R;
import unnamed.ImeSettings;
import unnamed.InputHelper;
import unnamed.FileUtils;
import unnamed.NativeBridge;
import unnamed.DictBackupTask;
import unnamed.SwitchSettingsListener;
import unnamed.ListenerBaseActivity;

public class LexiconAddressBooksActivity extends ListenerBaseActivity implements SwitchSettingsListener, View.OnClickListener {

    /**
     * Loading dialog for the contact import, built anew on each import click and dismissed by the
     * handler; it is null until the first import.
     */
    private Dialog mProgressDialog;

    /**
     * Switch rows for the two contact settings; both report to this activity, and onCheckedChanged
     * tells them apart by view id.
     */
    private SwitchViewSettingsView mCheckBoxContactAssociation, mCheckBoxContactUpdate;
    /**
     * Frame animation of the loading dialog's image, stopped by the handler once the import
     * finishes.
     */
    private AnimationDrawable mAnimationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_settings);
        // initView must run first, because initData uses the switch rows it looks up.
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title_text)).setText(R.string.lexicon_address_book);
        ImageView ivGoBack = findViewById(R.id.iv_go_back);
        ivGoBack.setVisibility(View.VISIBLE);
        ivGoBack.setOnClickListener(this);
        mCheckBoxContactAssociation = findViewById(R.id.cbsv_contact_association);
        mCheckBoxContactUpdate = findViewById(R.id.cbsv_contact_update);
    }

    private void initData() {
        // Saved values are loaded from ImeSettings before this activity is attached as the change
        // listener.
        mCheckBoxContactAssociation.setCheckBoxChecked(ImeSettings.getContactAssociation());
        mCheckBoxContactAssociation.setCheckBoxOnCheckedChangeListener(this);
        mCheckBoxContactUpdate.setCheckBoxChecked(ImeSettings.getContactUpdate());
        mCheckBoxContactUpdate.setCheckBoxOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_go_back) {
            onBackPressed();
        } else if (id == R.id.ll_synch_user_dict) {
            // 无操作
        } else if (id == R.id.tv_import_user_dict) {
            // The import continues in onActivityResult after the user picks a file.
            showFileChooser();
        } else if (id == R.id.tv_export_user_dict) {
            // Export needs no file choice and runs as a background task.
            new DictBackupTask(this).execute(CustomConstant.COMMAND_BACKUP_INTERNAL_STORAGE);
        } else if (id == R.id.tv_import_user_contact) {
            mProgressDialog = new Dialog(this, R.style.loading_dialog);
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View view = LayoutInflater.from(this).inflate(R.layout.view_progress_dialog_phone_constact, null);
            ImageView imageView = view.findViewById(R.id.iv_progress);
            mProgressDialog.setContentView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            // Not cancelable, so the dialog stays up until the handler dismisses it after the
            // native import ends.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            mAnimationDrawable = (AnimationDrawable) imageView.getDrawable();
            mAnimationDrawable.start();
            // Importing contacts also turns association on, both in settings and in the native
            // engine (option 1 set to 0). initData then refreshes the switch to show it.
            ImeSettings.setContactAssociation(true);
            NativeBridge.setImeOption(1, 0);
            initData();

            // Reading contacts and the native calls run on a Timer thread 20 ms after scheduling,
            // so they stay off the main thread. timer.cancel() at the end stops that thread after
            // its single run.
            final Timer timer = new Timer();
            timer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    List<String> constactsNames = StringUtils.getContactNames(LexiconAddressBooksActivity.this);
                    for (String name : constactsNames) {
                        // Each name goes to native code as its UTF-16 code units widened to int,
                        // along with its length. For example, "Ann" becomes [65, 110, 110] with
                        // length 3, and a character outside the BMP becomes two entries.
                        char[] nameChars = name.toCharArray();
                        int[] nameInt = new int[nameChars.length];
                        for (int i = 0; i < nameChars.length; i++) {
                            nameInt[i] = (int) nameChars[i];
                        }
                        NativeBridge.savePhoneBookName(nameInt, nameInt.length);
                    }
                    // Called once after all names to end the phone-book save; it runs even when
                    // the contact list is empty.
                    NativeBridge.savePhoneBookExit();
                    // Views may only be touched on the main thread, so completion is posted to
                    // handler instead of closing the dialog here.
                    handler.sendEmptyMessage(1);
                    timer.cancel();
                }
            }, 20);
        } else if (id == R.id.tv_clear_user_contact) {
            showClearContactDialog();
        }
    }

    /**
     * 显示删除通讯录信息
     */
    private void showClearContactDialog() {
        // The button with id btn_confirm_operation (held in btnCancelPayment) performs the clear.
        // The one with id btn_cancel_operation (held in btnConfirmPayment) only dismisses the
        // dialog.
        final Dialog dialog = new Dialog(this, R.style.dialogCustom);
        dialog.setContentView(R.layout.dialog_confirm_operation);
        dialog.setCanceledOnTouchOutside(false);
        Button btnConfirmPayment = dialog.findViewById(R.id.btn_cancel_operation);
        Button btnCancelPayment = dialog.findViewById(R.id.btn_confirm_operation);
        btnCancelPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both the switch and the saved setting are turned off, because the contact data
                // they refer to is being removed.
                mCheckBoxContactAssociation.setCheckBoxChecked(false);
                ImeSettings.setContactAssociation(false);
                // Deletion is skipped when no phone dictionary file exists; the engine is
                // reinitialised either way.
                File phoneDictFile = new File(CustomConstant.PHONEDICT_PATH_REAL);
                if (phoneDictFile.exists()) {
                    phoneDictFile.delete();
                }
                // Reloads the native engine with the dictionaries the keyboard loads, so the
                // deleted phone dictionary is dropped.
                NativeBridge.initialize(InputHelper.buildDictPaths() + "", InputHelper.getDictCount(), 0, 1);
                // 1 is the same value onCheckedChanged sends when association is switched off.
                NativeBridge.setImeOption(1, 1);   //联系人关联开关
            }
        });
        btnConfirmPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 处理UI线程
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        // The handler is created while the activity is constructed on the main thread, so this
        // runs there even when the message is sent from the Timer thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Both fields stay null until an import click creates them, hence the checks.
                    if (mAnimationDrawable != null) {
                        mAnimationDrawable.stop();
                    }
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    ToastUtils.showLongToast(LexiconAddressBooksActivity.this, getString(R.string.dict_setting_result_success));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 选择用户词库文件
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type may be picked; the file is checked by its extension after selection.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // 1111 is the request code matched in onActivityResult.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_dic)), 1111);
        } catch (ActivityNotFoundException ex) {
            // If no app can pick a file, the failure is only logged and the user sees no message.
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1111:
                // A cancelled pick is ignored without a message.
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    String path = FileUtils.getPathFromUri(LexiconAddressBooksActivity.this, uri);
                    // Only paths ending in ".back" are restored. "/sdcard/dict.back" goes to
                    // DictBackupTask, while "dict.txt", or a URI that FileUtils cannot turn into a
                    // path, shows an error toast.
                    if (path != null && path.endsWith(".back")) {
                        new DictBackupTask(this).execute(CustomConstant.COMMAND_RESTORE_INTERNAL_STORAGE, path);
                    } else {
                        ToastUtils.showShortToast(this, getString(R.string.restore_data_select_error));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示通讯录SCheckBox setOnCheckedChangeListener
     *
     * @param view SwitchViewSettingsView
     */
    @Override
    public void onCheckedChanged(SwitchViewSettingsView view, SwitchView switchView, boolean isChecked) {
        int id = view.getId();
        if (id == R.id.cbsv_contact_association) {
            ImeSettings.setContactAssociation(isChecked);
            // The native value is the inverse of the switch: checked sends 0, unchecked sends 1.
            NativeBridge.setImeOption(1, isChecked ? 0 : 1);   //联系人关联开关
        } else if (id == R.id.cbsv_contact_update) {
            // Contact update is only stored in settings; no native call is made for it.
            ImeSettings.setContactUpdate(isChecked);
        }
    }
}
