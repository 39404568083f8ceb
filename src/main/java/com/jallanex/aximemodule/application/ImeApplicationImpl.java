/*
 * Boots the input-method module when the app starts, and wires the keyboard's encrypt header and
 * toolbar items to their actions. onCreate does several things in order: it stores the application
 * in a static field, initialises HttpManager, registers a receiver for close-system-dialogs
 * broadcasts, starts ClipBoardService when the clipboard preference allows it, and then builds the
 * callbacks in initItemOnclick. Every other member reaches Android through getAppContext, which
 * stays null until the first onCreate, so onCreate must run before initItemOnclick or
 * startServerAndReceiver. All encrypt callbacks read and write the one EncryptHeadView created in
 * initItemOnclick.
 */
package com.jallanex.aximemodule.application;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.jallanex.aximemodule.activity.ImeSettingActivity;
import com.jallanex.aximemodule.activity.MainIMEActivity;
import com.jallanex.aximemodule.receiver.HomeKeyEventReceiver;
import com.jallanex.aximemodule.view.EncryptHeadView;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.SyncIPreferencesIds;
import com.jallanex.newshieldimebase.eventbus.OnHomeClickEvent;
import com.jallanex.imemodule.eventbus.onResetCandidatesTabEvent;
import com.jallanex.imemodule.manager.SkbInitBuilderManager;
import com.jallanex.imemodule.service.ClipBoardService;
import com.jallanex.imemodule.service.PinyinIME;
import com.jallanex.newshieldimebase.BaseApplication;
import com.jallanex.imemodule.network.HttpManager;

import unnamed.AppInitListener;
import unnamed.CandidatesTabAdapter;
import unnamed.EncryptInputCallback;
import unnamed.ImeSettings;
import unnamed.InputModeAdapter;
import unnamed.NativeBridge;
import unnamed.OnItemClickCallback;
import unnamed.R;
import unnamed.SafeModeDialog;
import unnamed.SkbFunAdapter;
import unnamed.StringUtils;

public class ImeApplicationImpl implements AppInitListener {
    /**
     * Only the first onCreate sets this, and getAppContext reads it. CircleProgressDialogManager
     * also reaches the application through it.
     */
    private static BaseApplication sInstance;


    @Override
    public void onCreate(BaseApplication app) {
        // A second onCreate keeps the first application but still repeats the rest: another
        // receiver registration, another service start, and a new header view with new callbacks.
        if (sInstance == null) {
            sInstance = app;
            }
        HttpManager.getInstance().init("");

        // 注册广播接收器
        startServerAndReceiver();

        // 判断是否启动剪贴板服务
        if (LauncherModel.getInstance().getSyncSPManager().getBoolean(SyncIPreferencesIds.KEYBOARD_CLIPBOARD_STATUS, true)) {
            // The preference defaults to true, so the service starts unless the clipboard switch
            // has been saved as off.
            Intent intent = new Intent(getAppContext(), ClipBoardService.class);
            getAppContext().startService(intent);
        }

        initItemOnclick();
    }

    public void initItemOnclick() {
        // Final so the anonymous callback can capture it. Every encrypt callback reads and writes
        // this single instance, and it is also handed to SafeModeDialog.
        final EncryptHeadView mEncryptHeadView = new EncryptHeadView(getAppContext());
        mEncryptHeadView.setEtEncryptText("");
        // Each chained call returns the object the next call is made on. The header view is added
        // first, then the encrypt callback, then the item-click callback.
        SkbInitBuilderManager.getInstance().addEncryView(mEncryptHeadView).setOnEncryHeadClickListener(new EncryptInputCallback() {

            @Override
            public void setEtEncryptTextClick() {
                String  encryptText = mEncryptHeadView.getEtEncryptText();
                // TextUtils.isEmpty is true for both null and "", so an empty header sends nothing
                // to PinyinIME.
                if(!TextUtils.isEmpty(encryptText))
                {
                    PinyinIME.getInstance().updateEncryptText(encryptText);
                }
            }

            @Override
            public void onDeleteClick() {

            }

            @Override
            public String getEncryptText() {
                return mEncryptHeadView.getEtEncryptText();
            }

            @Override
            public void setEncryText(String s) {
                mEncryptHeadView.setEtEncryptText(s);
            }

            @Override
            public int getEncryptMode() {
                return mEncryptHeadView.getEncryptMode();
            }

            @Override
            public void encryptModeChange() {
                //判断当前输入框文字是否为空
                String text = PinyinIME.getInstance().getSurroundingText();
                // NativeBridge converts the text with the header's current mode only when the
                // surrounding text is non-empty and does not start with a Greek letter. Otherwise
                // the header keeps its old text.
                if (!TextUtils.isEmpty(text) && !StringUtils.startsWithGreekLetter(text)) {
                    int type = mEncryptHeadView.getEncryptMode();
                    String remmberText = NativeBridge.getDisruptingOrder(text, type);
                    mEncryptHeadView.setEtEncryptText(remmberText);
                }
            }

            @Override
            public void setTvEncryptCancelClick() {
                // 密文为空时关闭安全模式，否则提交密文
                String  encryptText = mEncryptHeadView.getEtEncryptText();
                // The cancel button does two jobs. With an empty header it turns safe mode off,
                // refreshes the header's visibility and clears the status of function item 0, the
                // safe-mode item. With text, it commits that text the same way
                // setEtEncryptTextClick does.
                if (TextUtils.isEmpty(encryptText))
                {
                    ImeSettings.setSafeMode(false);
                    PinyinIME.getInstance().updateEncryptHeadVisibility();
                    SkbInitBuilderManager.getInstance().setFunStatue(0, false);
                }else
                {
                    PinyinIME.getInstance().updateEncryptText(encryptText);
                }

            }

            @Override
            public void setTvEncryptSwitchModeClick() {
                SafeModeDialog sfd = new SafeModeDialog(getAppContext(), R.style.dialogCustom, mEncryptHeadView);
                // The flag is set before show, so the dialog window's relation to the input method
                // window is changed from its first frame.
                sfd.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                sfd.show();
            }
        }).setItemOnclick(new OnItemClickCallback() {
            @Override
            public void onItemClick(RecyclerView.Adapter ad, View v, int pos) {

                // What pos means depends on which adapter sent the click, so each adapter type has
                // its own branch. Clicks from any other adapter are ignored.
                if (ad instanceof CandidatesTabAdapter) {
                    // 候选词模块
                    switch (pos) {
                        // Only position 3 is handled; every other candidate-tab position does
                        // nothing.
                        case 3:
                            // 收起候选词
                            if (PinyinIME.getInstance().getCandidatesContainer() != null) {
                                PinyinIME.getInstance().getCandidatesContainer().collapse();
                            } else {
                                PinyinIME.getInstance().candidateHandler.collapseCandidates();
                            }
                            break;
                        default:
                            break;
                    }
                } else if (ad instanceof SkbFunAdapter) {
                    // 功能模块
                    if (pos == 0) {
                        // Status 0 is read after selectSettingsItem, so it reflects any safe-mode
                        // change that call makes.
                        PinyinIME.getInstance().getSkbContainer().selectSettingsItem(R.drawable.sdk_safe_mode);
                        SkbInitBuilderManager.getInstance().setFunStatue(0, ImeSettings.getSafeMode());
                    } else if (pos == 1) {
                        // Here the order is reversed: the status is set first, to the opposite of
                        // the current getAbcNumber value, and only then is the number-row item
                        // selected.
                        SkbInitBuilderManager.getInstance().setFunStatue(1, !ImeSettings.getAbcNumber());
                        PinyinIME.getInstance().getSkbContainer().selectSettingsItem(R.drawable.sdk_shuzihang);
                    } else if (pos == 2) {
                        // 打开设置
                        Intent intent = new Intent(getAppContext(), ImeSettingActivity.class);
                        // NEW_TASK is needed because the start comes from the application context,
                        // not from an activity. CLEAR_TASK clears any existing task for the
                        // activity first.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getAppContext().startActivity(intent);
                        // The home-click and reset-candidates-tab events are posted through
                        // LauncherModel only after the activity start; the InputModeAdapter branch
                        // follows the same order.
                        LauncherModel.getInstance().postEvent(new OnHomeClickEvent());
                        LauncherModel.getInstance().postEvent(new onResetCandidatesTabEvent());
                    }
                } else if (ad instanceof InputModeAdapter) {
                    Intent intent = new Intent(getAppContext(), MainIMEActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // MainIMEActivity receives category 2 as an int extra.
                    intent.putExtra("category", 2);
                    getAppContext().startActivity(intent);
                    LauncherModel.getInstance().postEvent(new OnHomeClickEvent());
                    LauncherModel.getInstance().postEvent(new onResetCandidatesTabEvent());
                }
            }
        });
    }

    /**
     * Returns null until the first onCreate has run.
     */
    public static BaseApplication getAppContext() {
        return sInstance;
    }

    /**
     * 注册Home键广播接收器
     */
    private void startServerAndReceiver() {
        // 设置IntentFilter，注册receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The system sends ACTION_CLOSE_SYSTEM_DIALOGS when it asks system dialogs to close, for
        // example after the Home key. A new receiver instance is registered on every call.
        getAppContext().registerReceiver(new HomeKeyEventReceiver(), filter);
    }


}
