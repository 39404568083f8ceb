/*
 * Runs as an unbound service listening for clipboard changes while the synced keyboard clipboard
 * setting is on, which it is by default. Copied text starting with a Greek letter goes to the
 * input method's encrypt dialog; other text is capped at 5000 characters, stored through the
 * clipboard DAO, kept as the latest content in preferences and announced by an event. If the
 * setting is off at creation or on a later change, the service unregisters and stops itself.
 */
package com.jallanex.imemodule.service;

import android.support.annotation.Nullable;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.SyncIPreferencesIds;
import com.jallanex.imemodule.eventbus.onClipBoardEvent;

import unnamed.StringUtils;
import unnamed.ToastUtils;

public class ClipBoardService extends Service {

    private PrimaryClipListener clipListener;
    private ClipboardManager clipboardManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // The setting is read here and again on every clip change, so turning it off takes effect
        // at the next copy.
        boolean microPhoneCommand = LauncherModel.getInstance().getSyncSPManager().getBoolean(SyncIPreferencesIds.KEYBOARD_CLIPBOARD_STATUS, true);
        if (!microPhoneCommand) {
            stopSelf();
            return;
        }



        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // If the system service is unavailable, no listener is registered and the service stays
        // running idle.
        if (clipboardManager != null) {
            clipListener = new PrimaryClipListener();
            clipboardManager.addPrimaryClipChangedListener(clipListener);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // After an early stop in onCreate both fields are still null, so this null check also
        // covers the unset listener.
        if (clipboardManager != null) {

            clipboardManager.removePrimaryClipChangedListener(clipListener);
        }
        super.onDestroy();
    }

    /**
     * Non-static so it can read the outer clipboardManager and clipListener fields.
     */
    class PrimaryClipListener implements ClipboardManager.OnPrimaryClipChangedListener {

        @Override
        public void onPrimaryClipChanged() {
            ClipData clipboardData = clipboardManager.getPrimaryClip();
            if (clipboardData != null) {

                // Only the first item of the clip is used; text-free content leaves copycontent
                // empty.
                ClipData.Item itemAt = clipboardData.getItemAt(0);
                String copycontent = "";
                if (itemAt != null && itemAt.getText() != null) {
                    copycontent = itemAt.getText().toString();
                }
                if (LauncherModel.getInstance().getSyncSPManager().getBoolean(SyncIPreferencesIds.KEYBOARD_CLIPBOARD_STATUS, true)) {
                    // This path returns before saving, so such text is never stored in clipboard
                    // history.
                    if (StringUtils.startsWithGreekLetter(copycontent)) {
                        if (PinyinIME.getInstance() != null) {
                            PinyinIME.getInstance().showEncryptDialog(copycontent);
                        }
                        return;
                    }

                    // Empty text is not saved, e.g. copying an image gives empty copycontent and
                    // ends here.
                    if (itemAt != null && !TextUtils.isEmpty(itemAt.getText())) {
                        // E.g. a 6000-character copy keeps characters 0 to 4999 and shows a toast;
                        // exactly 5000 characters are kept whole.
                        if (copycontent.length() > 5000) {
                            copycontent = copycontent.substring(0, 5000);
                            ToastUtils.showLongToast(getApplicationContext(), "剪贴板字符数限制为5000，多余字符无法被复制保存");

                        }
                        //保存数据
                        LauncherModel.getInstance().getmClipboardDao().insert(copycontent);

                        // Resetting the shown flag alongside the new content marks the latest clip
                        // as not yet offered by the keyboard.
                        LauncherModel.getInstance().getSPManager().commitBoolean("keyboard_clipboard_showed", false);
                        LauncherModel.getInstance().getSPManager().commitString("keyboard_clipboard_content", copycontent);
                        LauncherModel.getInstance().postEvent(new onClipBoardEvent());
                    }
                } else {
                    // The listener is removed before stopSelf, so no further clip changes reach a
                    // stopping service.
                    if (clipboardManager != null) {

                        clipboardManager.removePrimaryClipChangedListener(clipListener);
                    }
                    stopSelf();
                }
            }
        }
    }



}
