package com.jallanex.imemodule.service;

import unnamed.InputHelper;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallanex.imemodule.application.LauncherManager;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.clipboardEdit.ClipboardEditActivity;
import com.jallanex.imemodule.constant.CustomConstant;
import com.jallanex.imemodule.constant.KeyMapDream;
import com.jallanex.imemodule.entity.SkbInfoEntity;
import com.jallanex.imemodule.entity.UserDictEntity;
import com.jallanex.imemodule.entity.keyboard.SoftKey;
import com.jallanex.newshieldimebase.eventbus.OnHomeClickEvent;
import com.jallanex.imemodule.eventbus.OnShowToastEvent;
import com.jallanex.imemodule.eventbus.onClipBoardEvent;
import com.jallanex.imemodule.eventbus.onHandWritingReleaseEvent;
import com.jallanex.imemodule.eventbus.onResetCandidatesEncryTabEvent;
import com.jallanex.imemodule.eventbus.onResetCandidatesTabEvent;
import com.jallanex.imemodule.eventbus.onSkbShownEvent;
import com.jallanex.imemodule.manager.EnglishInputManager;
import com.jallanex.imemodule.manager.InputModeSwitcherManager;
import com.jallanex.imemodule.manager.SkbContainer;
import com.jallanex.imemodule.manager.SkbInitBuilderManager;
import com.jallanex.imemodule.view.CandidatesContainer;
import com.jallanex.imemodule.view.ComposingView;
import com.jallanex.natives.InputMethodNative;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.R;
import unnamed.CandidateViewListener;
import unnamed.CandidateSession;
import unnamed.KeyboardLayout;
import unnamed.ImeSettings;
import unnamed.UserDictUploader;
import unnamed.DeviceUtils;
import unnamed.NativeBridge;
import unnamed.SkbLayoutManager;
import unnamed.Logger;
import unnamed.StringUtils;
import unnamed.ThreadPoolUtils;
import unnamed.ToastUtils;
import unnamed.CustomDialog;

@SuppressWarnings("SpellCheckingInspection")
public class PinyinIME extends InputMethodService {
    public CandidateEventHandler candidateHandler;
    @SuppressLint("StaticFieldLeak")
    protected static PinyinIME instance;
    private static final boolean debugEnabled = true;
    private final Object eventReceiver = new Object() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(OnHomeClickEvent event) {
            // Home closes the keyboard and any safe-mode notice. Dismissing the notice disarms it
            // until an empty field re-arms it.
            if (windowShown) {
                requestHideSelf(0);
            }
            if (null != safeModeNotice && safeModeNotice.isShowing()) {
                safeModeNotice.dismiss();
                safeModeShown = false;
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(OnShowToastEvent event) {
            String msg = event.getMsg();
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showShortToast(getBaseContext(), msg);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(onResetCandidatesTabEvent event) {
            if (null != candidatesContainer)
                candidatesContainer.refreshAdapter();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(onResetCandidatesEncryTabEvent event) {
            if (null != candidatesContainer)
                candidatesContainer.resetAdapter();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(onClipBoardEvent event) {
            if (null != skbContainer && skbContainer.isShown()) {
                loadClipboardContent();
            }
        }
    };
    private LinearLayout encryptHeadView;
    public boolean committed = false;
    private String tag = PinyinIME.class.getSimpleName();
    private Dialog encryptDialog;
    private SkbContainer skbContainer;
    private RelativeLayout guideView;
    private RelativeLayout inputView;
    private LinearLayout floatingContainer;
    private ComposingView composingView;
    private CandidatesContainer candidatesContainer;
    private CandidateSession composition = new CandidateSession();
    private CandidateDialogHelper dialogHandler = new CandidateDialogHelper();
    private Dialog candidateDialog;

    class CandidateDialogHelper extends Handler implements Runnable {
        private CandidateDialogHelper() {

        }

        void schedule() {
            // Each call queues another run on the main looper. Runs are idempotent, because the
            // position is only changed when y differs from dialogY.
            this.post(this);
        }

        void dismissDialog() {
            if (null != candidateDialog && candidateDialog.isShowing()) {
                candidateDialog.dismiss();
            }
            // This removes every queued run of this helper, so a show that is already scheduled
            // cannot reopen the dialog after dismissal.
            this.removeCallbacks(this);
        }

        @Override
        public void run() {
            try {
                // The dialog is created lazily. A dialog that already exists gets
                // floatingContainer set again, because onCreateCandidatesView may have inflated a
                // new one.
                if (null == candidateDialog) {
                    createCandidateDialog();
                } else {
                    candidateDialog.setContentView(floatingContainer);
                }
                int popupHeight = KeyboardLayout.getInstance().getPopupHeight();
                int gapHeight = KeyboardLayout.getInstance().getGapPx();
                int y = popupHeight + gapHeight;
                int tipHeight = 0;
                // The dialog sits above the popup area, the gap, and the tip view when that is
                // visible. For example, popup 120 px, gap 8 px and a 40 px tip give y = 168.
                if (skbTipView.isShown()) {
                    tipHeight = skbTipView.getHeight();
                }
                y = y + tipHeight;
                // The dialog is dismissed before its position is changed, so the following show()
                // uses the new y. The flags keep the floating composing view from taking focus or
                // touches away from the editor.
                if (y != dialogY) {
                    candidateDialog.dismiss();
                    dialogY = y;
                    Window window = candidateDialog.getWindow();
                    if (null != window) {
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.y = dialogY;
                        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                    }
                }
                candidateDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public class CandidateEventHandler extends Handler implements CandidateViewListener {


        CandidateEventHandler() {

        }

        @Override
        public void onClickChoice(int what) {
            if (what >= 0) {
                // Negative indices from the candidate view are ignored.
                PinyinIME.instance.commitSelectedOrSpaceOrState(what);
            }
        }

        @Override
        public void onShowCandidates(int what) {
            if (InputState.STATE_COMPOSING == state) {
                enterInputState();
            }
            // what 0 lists every native candidate, except on type 203. what 1 refreshes the symbol
            // list, and anything from 2 up only shows the empty view.
            if (null != skbContainer && what < 2) {
                if (what == 0 && skbContainer.getCurrentType() != SkbContainer.TYPE_CANDIDATES) {
                    LinkedList<String> recommendCandidates = new LinkedList<>();
                    for (int i = 0; i < composition.getTotalCount(); i++) {
                        recommendCandidates.add(NativeBridge.getCandidateByIndex(i));
                    }
                    skbContainer.showCandidatesView(recommendCandidates, 0);
                } else {
                    if (what == 1) {
                        skbContainer.updateSymbolListView();
                    }
                    skbContainer.showCandidatesView(null, 0);
                }
            } else if (null != skbContainer) {
                skbContainer.showCandidatesView(null, 0);
            }
        }

        /**
         * Closes the grid of all candidates, for a host without the candidate bar.
         */
        public void collapseCandidates() {
            if (null != skbContainer) {
                skbContainer.showCandidatesView(null, 0);
            }
        }

        @Override
        public void onCandidateTouch() {
            if (InputState.STATE_COMPOSING == state) {
                enterInputState();
            }
        }

        @Override
        public void onCandidatesHidden() {

        }

        @Override
        public void onShowSettings() {
            skbContainer.showSettingsView();
        }

        @Override
        public void onEncryptClick() {
            if (null != SkbInitBuilderManager.getOnEncryClickListener()) {
                SkbInitBuilderManager.getOnEncryClickListener().onEncryClick(getSurroundingText());
            }
        }

        private void handleText(String text) {
        }

        @Override
        public void onSettingsClick() {

            skbContainer.showSettingsView();
        }

        @Override
        public void onVoiceClick() {

        }

        @Override
        public void onVoiceRelease() {

        }

        @Override
        public void onShowEmoji(int what) {
            if (null != skbContainer) {
                skbContainer.showEmojiView(150, what);
            }
        }

        @Override
        public void onShowSkbType() {
            if (null != skbContainer) {
                skbContainer.updateInputMode(null);
                skbContainer.showSkbTypeView(SkbContainer.TYPE_SKB_LIST);
            }
        }

        @Override
        public void onShrinkClick() {
        }

        @Override
        public boolean onShowChooseView() {
            return null != skbContainer ? skbContainer.showSkbTypeView(SkbContainer.TYPE_CLIPBOARD) : false;

        }

        @Override
        public void onClipboardEdit() {
            Intent intent = new Intent(getApplicationContext(), ClipboardEditActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        @Override
        public void onHideKeyboard() {
            requestHideSelf(0);
        }

        @Override
        public void onClipboardClose() {
            // The clipboard flag stored as "not shown" is set to shown, so the offer is not
            // repeated on the next window show.
            boolean showed = LauncherModel.getInstance().getSPManager().getBoolean("keyboard_clipboard_showed", true);
            if (!showed) {
                LauncherModel.getInstance().getSPManager().commitBoolean("keyboard_clipboard_showed", true);
            }
            resetComposition();
        }
    }


    private RelativeLayout symbolLayout;
    private TextView skbTipView;
    private boolean windowShown;
    private InputState state = InputState.STATE_IDLE;
    private EnglishInputManager englishInputManager;
    private InputModeSwitcherManager inputModeSwitcher;
    private String[] arabicChars;
    private Dialog editDialog;
    private View encryptView;
    private boolean ngramPending = false;
    private boolean clearPending = false;
    private StringBuffer pinyinBuffer = new StringBuffer();
    private Dialog deleteDialog;
    private boolean composingFlag = false;
    private boolean clipboardPending = false;
    private boolean skbTypePending;
    private CustomDialog.Builder safeModeNotice;

    private boolean safeModeShown = true;


    public void setPinyinMode(int value) {
        NativeBridge.selectPinyinByIndex(value);
        selectCandidate(-1);
    }


    public static PinyinIME getInstance() {
        return instance;
    }


    public enum InputState {
        STATE_BYPASS,
        STATE_IDLE,
        STATE_INPUT,
        STATE_COMPOSING,
        STATE_PREDICT,
        STATE_APP_COMPLETION
    }


    @Override
    public void onCreate() {
        super.onCreate();
        arabicChars = getResources().getStringArray(R.array.arabic_char);
        KeyboardLayout keyboardLayout = KeyboardLayout.getInstance();
        // The native engine is initialised before any manager that may query it.
        NativeBridge.initialize(InputHelper.buildDictPaths() + "", InputHelper.getDictCount(), 0, 1);
        File sys = new File(CustomConstant.ROOT_DIR);
        if (sys.exists())
            Logger.logError("NewShieldIME", "initWiIme", "fileSystem:" + sys.length());
        File user = new File(CustomConstant.USER_DICT_PATH_REAL);
        if (user.exists())
            Logger.logError("NewShieldIME", "initWiIme", "fileUser:" + user.length());
        ImeSettings.getInstance().loadSettings();
        ImeSettings.applyToNative();
        PinyinIME.instance = this;
        this.windowShown = false;
        englishInputManager = new EnglishInputManager();
        inputModeSwitcher = new InputModeSwitcherManager(PinyinIME.this);
        candidateHandler = new CandidateEventHandler();
        keyboardLayout.update(getResources().getConfiguration(), PinyinIME.this);
        // EventBus refuses a second registration of the same subscriber, so registration is
        // checked first. onDestroy undoes it.
        if (!LauncherModel.getInstance().getGlobalEventBus().isRegistered(eventReceiver)) {
            LauncherModel.getInstance().getGlobalEventBus().register(eventReceiver);
        }
    }

    @Override
    public void onDestroy() {
        this.windowShown = false;
        // Events are unregistered first so no handler touches views during teardown. The
        // composition is reset before the native engine exits.
        if (LauncherModel.getInstance().getGlobalEventBus().isRegistered(eventReceiver)) {
            LauncherModel.getInstance().getGlobalEventBus().unregister(eventReceiver);
        }
        this.resetComposition();
        NativeBridge.exitIme();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Layout metrics are updated before the cache is cleared, so keyboards rebuilt afterwards
        // use the new configuration.
        KeyboardLayout.getInstance().update(newConfig, PinyinIME.this);
        if (null != skbContainer) {
            skbContainer.dismissPopups();
            skbContainer.cancelChatGuide();
            skbContainer.clearSkbCache();
        }
        super.onConfigurationChanged(newConfig);
        this.resetComposition();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.handleKeyEvent(event, event.getRepeatCount() != 0) || super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.handleKeyEvent(event, true) || super.onKeyUp(keyCode, event);

    }

    private boolean handleKeyEvent(KeyEvent event, boolean isDown) {
        int keyCode = event.getKeyCode();
        boolean isHandled = true;
        int keyChar = 0;
        if (InputState.STATE_BYPASS == state) {
            isHandled = false;
        } else if (62 == keyCode && event.isShiftPressed()) {
            if (isDown) {
                updateStatusIcon(inputModeSwitcher.switchLanguageWithHkb());
                resetComposition();
                getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_ALT_ON | KeyEvent.META_ALT_LEFT_ON | KeyEvent.META_ALT_RIGHT_ON
                        | KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON | KeyEvent.META_SHIFT_RIGHT_ON | KeyEvent.META_SYM_ON);
            }
        } else {
            if (inputModeSwitcher.isEnglishWithHkb()) {
                return false;
            } else {
                if (!handleSpecialKey(keyCode, isDown)) {
                    // Volume up and down (24, 25) are left to the system.
                    if (keyCode == 24 || keyCode == 25) {
                        isHandled = false;
                        return isHandled;
                    }

                    // KEYCODE_A..KEYCODE_Z (29..54) become 'a'..'z'. For example, KEYCODE_C = 31
                    // gives 31 - 29 + 'a' = 'c'. The native capslock is set from the current case
                    // mode before the letter is processed.
                    if (keyCode >= 29 && keyCode <= 54) {
                        keyChar = keyCode - 29 + 'a';
                        if (inputModeSwitcher.isEnglishUpperCaseWithSkb()) {
                            NativeBridge.setImeInputCapslock(2);
                        } else if (inputModeSwitcher.isEnglishUpperLoclCaseWithSkb()) {
                            NativeBridge.setImeInputCapslock(1);
                        } else if (inputModeSwitcher.getIsLowerModeByAuto()) {
                            NativeBridge.setImeInputCapslock(2);
                        } else {
                            NativeBridge.setImeInputCapslock(0);
                        }
                    } else if (keyCode >= 7 && keyCode <= 16) {
                        keyChar = keyCode - 7 + '0';
                    } else if (keyCode == 55) {
                        keyChar = ',';
                    } else if (keyCode == 56) {
                        keyChar = '.';
                    } else if (keyCode == 62) {
                        keyChar = ' ';
                    } else if (keyCode == 75) {
                        keyChar = '\'';
                        if (state == InputState.STATE_IDLE || state == InputState.STATE_PREDICT)
                            return true;
                    } else if (keyCode >= 1000 && keyCode < 1010) {
                        keyChar = keyCode % 10 + '0';
                    } else if (isZhuyinChar(keyCode)) {
                        keyChar = keyCode;
                    }

                    // Outside stroke keyboards, digit key-ups are consumed. A digit in IDLE or
                    // PREDICT is committed directly, unless the keyboard is Chinese T9, where
                    // digits go into the composition.
                    if (keyChar >= '0' && keyChar <= '9' && !inputModeSwitcher.isStokeSkb()) {
                        if (!isDown) {
                            return true;
                        }

                        if (state == InputState.STATE_PREDICT || state == InputState.STATE_IDLE) {
                            if (!inputModeSwitcher.isChineseT9()) {
                                commitText(String.valueOf((char) keyChar));
                                resetComposition();
                                return true;
                            }
                        }
                    }

                    if (inputModeSwitcher.isEnglishWithSkb() && !ImeSettings.getEnglishPrediction()) {
                        boolean isUpperCase = inputModeSwitcher.isEnglishUpperCaseWithSkb() || inputModeSwitcher.isEnglishUpperLoclCaseWithSkb();
                        isHandled = englishInputManager.processKey(getCurrentInputConnection(), event, isUpperCase, isDown);
                    } else {
                        if ((inputModeSwitcher.isChineseText() || (inputModeSwitcher.isEnglishWithSkb() && ImeSettings.getEnglishPrediction())) || inputModeSwitcher.isQwertySpecialSkb()) {
                            // APP_COMPLETION is folded into IDLE before idle handling.
                            if (state == InputState.STATE_IDLE || state == InputState.STATE_APP_COMPLETION) {
                                state = InputState.STATE_IDLE;
                                return handleIdleKey(keyChar, keyCode, event, isDown);
                            }

                            if (state == InputState.STATE_INPUT) {
                                return handleInputKey(keyChar, keyCode, event, isDown);
                            }

                            if (state == InputState.STATE_PREDICT) {
                                return handlePredictKey(keyChar, keyCode, event, isDown);
                            }

                            if (state == InputState.STATE_COMPOSING) {
                                return handleComposingKey(keyChar, keyCode, event, isDown);
                            }

                            isHandled = false;
                        } else if (inputModeSwitcher.isVietnameseSkb()) {
                            boolean isUpercase = inputModeSwitcher.isVietnameseUpperSkb();
                            return englishInputManager.processKey(getCurrentInputConnection(), event, isUpercase, isDown);
                        } else if (inputModeSwitcher.isArabic() && (keyCode >= 1010 && keyCode < 1042 || keyCode == 66)) {
                            return handleArabicKey(keyChar, keyCode, event, isDown);
                        } else if (inputModeSwitcher.isNumberSkb()) {
                            if (keyCode == 66 && isDown) {
                                sendKeyChar('\n');
                                return true;
                            }
                            if (keyChar != 0 && isDown) {
                                if (!StringUtils.isNullOrEmpty(composition.getSourceText())) {
                                    return handleComposingKey(keyChar, keyCode, event, isDown);
                                } else {
                                    commitText(String.valueOf((char) keyChar).trim());
                                }
                            }
                            isHandled = false;
                        } else {
                            if (keyChar != 0 && isDown) {
                                commitText(String.valueOf((char) keyChar).trim());
                            }
                            isHandled = false;
                        }
                    }
                }
            }
        }

        return isHandled;
    }

    @Override
    public boolean onEvaluateFullscreenMode() {
        return false;
    }

    public boolean isZhuyinChar(int ch) {
        // This matches the Bopomofo block U+3100..U+312F and the tone marks U+02C7, U+02C9,
        // U+02CA, U+02CB, plus U+2022 (bullet).
        return ch >= 0x3100 && ch <= 0x312f || ch == 0x2c7 || ch == 0x2c9 || ch == 0x2cb || ch == 0x2ca || ch == 0x2022;
    }

    private boolean handleSpecialKey(int keyCode, boolean isDown) {
        boolean isHandled = true;

        // Back only asks to hide here. Whether the key counts as handled is still decided by the
        // branches below.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.isWindowShown() && isDown) {
            requestHideSelf(0);
        }

        if (keyCode == KeyEvent.KEYCODE_CLEAR) {
            resetComposition();
        } else if (inputModeSwitcher.isChineseText()) {
            isHandled = false;
        } else if (null != candidatesContainer && candidatesContainer.isShown() && !composition.isEmpty()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_SPACE) {
                if (isDown) {
                    commitSelectedOrSpace(-1);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (isDown) {
                    if (InputState.STATE_PREDICT == state) {
                        sendKeyCode(KeyEvent.KEYCODE_DEL);
                    } else {
                        composition.deleteChar();
                        selectCandidate(-1);
                    }
                }
            } else {
                isHandled = false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (isDown) {
                sendKeyCode(keyCode);
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (isDown) {
                sendKeyChar('\n');
            }
        } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
            if (isDown) {
                sendKeyChar(' ');
            }
        } else {
            isHandled = false;
        }

        return isHandled;
    }

    private boolean handleIdleKey(int kch, int kcode, KeyEvent event, boolean isDown) {
        int keyChar = kch;
        int keyCode = kcode;

        // Normal character input
        if ((keyChar >= 'a' && keyChar <= 'z' && !event.isAltPressed()) || (keyChar >= '0' && keyChar <= '9') || isZhuyinChar(keyCode)) {
            if (isDown) {
                composition.appendChar((char) keyChar, false);
                selectCandidate(-1);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (isDown) {
                if (inputModeSwitcher.isHandWriting()) {
                    sendKeyCode(keyCode);
                } else {
                    sendKeyCode(keyCode);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (isDown) {
                // Space commits a candidate when a composition exists and it is inactive, or when
                // the Chinese prediction-spaces setting is on. Otherwise a literal space is sent.
                if (!composition.isEmpty() && (!composition.isActive() || ImeSettings.getChinesePredictionSpaces())) {
                    commitSelectedOrSpace(-1);
                } else {
                    sendKeyChar((char) keyChar);
                    resetComposition();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (isDown) {
                // Enter in handwriting commits the top recognised candidate and returns to the
                // default view. Otherwise it sends a newline.
                if (inputModeSwitcher.isHandWriting() && !composition.isActive() && !composition.isEmpty()) {
                    String str = composition.getCandidate(0);
                    if (null != str) {
                        commitText(str);
                    }
                    if (null != skbContainer) {
                        skbContainer.changeView(-1);
                    }
                    resetComposition();
                } else {
                    sendKeyChar('\n');
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {

        } else {
            if (event.isAltPressed()) {
                // Alt combinations commit the mapped Chinese label. Alt+letter without a label is
                // consumed, and any other unmapped key returns false.
                keyChar = KeyMapDream.getChineseLabel(keyCode);
                if (keyChar != 0) {
                    if (isDown) {
                        commitText(String.valueOf((char) keyChar));
                    }
                } else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                } else {
                    return false;
                }
            } else if (keyChar == 0 || keyChar == '\t') {
                return false;
            } else {
                if (isDown) {
                    if (keyChar == ',' || keyChar == '.') {
                        commitPunctuation("", keyChar, false, InputState.STATE_IDLE);
                    } else {
                        commitText(String.valueOf((char) keyChar));
                    }
                }
            }
        }

        return true;
    }

    private boolean handleInputKey(int kh, int kcode, KeyEvent event, boolean isDown) {
        int keyChar = kh;
        int keyCode = kcode;

        if (event.isAltPressed()) {
            int displayLabel = event.getUnicodeChar(event.getMetaState());
            if ('\'' != displayLabel) {
                if (isDown && KeyMapDream.getChineseLabel(keyCode) != 0) {
                    commitText(composition.getFirstCandidate());
                    resetComposition();
                }
                return true;
            }

            // Adjust key to Apostrophe if alt is pressed.
            keyChar = '\'';
        }

        if ((keyChar >= '0' && keyChar <= '9') || (keyChar >= 'a' && keyChar <= 'z') || keyChar == '\'' || keyCode == KeyEvent.KEYCODE_DEL || isZhuyinChar(keyCode)) {
            if (isDown) {
                return handleCharKey(keyChar, keyCode);
            }
        } else if (keyChar == ',' || keyChar == '.') {
            if (isDown) {
                commitPunctuation(composition.getFirstCandidate(), keyChar, true, InputState.STATE_IDLE);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
        } else if (keyCode >= KeyEvent.KEYCODE_1 && keyCode <= KeyEvent.KEYCODE_9) {
            if (isDown) {
                // Number keys pick a candidate on the current page. For example, KEYCODE_3 on a
                // page starting at 10 with length 5 gives index 2 + 10 = 12. Indices past the page
                // length are ignored.
                int index = keyCode - KeyEvent.KEYCODE_1;
                int currentPage = candidatesContainer.getCurrentPage();
                if (index < composition.getPageLength(currentPage)) {
                    index += composition.getPageStart(currentPage);
                    if (index >= 0) {
                        selectCandidate(index);
                    }
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (isDown) {
                if (inputModeSwitcher.isEnterNoramlState()) {
                    // In the "normal" enter state the raw source without apostrophes is committed.
                    // Otherwise the first candidate is committed, followed by a newline.
                    commitText(composition.getSourceText().replaceAll("'", ""));
                    resetComposition();
                } else {
                    commitText(composition.getFirstCandidate());
                    sendKeyChar('\n');
                    resetComposition();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDown) {
                resetComposition();
                requestHideSelf(0);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (isDown) {
                commitSelectedOrSpace(-1);
            }
        } else {
            return false;
        }

        return true;
    }

    private boolean handlePredictKey(int kh, int kcode, KeyEvent event, boolean isDown) {
        int keyChar = kh;
        int keyCode = kcode;

        if (!isDown) {
            return true;
        }

        if (event.isAltPressed()) {
            int displayLabel = KeyMapDream.getChineseLabel(keyCode);
            if (0 != displayLabel) {
                // An Alt label in PREDICT commits candidate 0 followed by the label character.
                commitText(composition.getCandidate(0) + String.valueOf((char) displayLabel));
                resetComposition();
            }
            return true;
        }

        if ((keyChar >= 'a' && keyChar <= 'z') || (keyChar >= '0' && keyChar <= '9') || isZhuyinChar(keyCode)) {
            // A new letter or digit in PREDICT leaves prediction and starts a fresh composition.
            enterInputState();
            composition.appendChar((char) keyChar, true);
            selectCandidate(-1);
        } else if (keyChar == ',' || keyChar == '.') {
            commitPunctuation("", keyChar, true, InputState.STATE_IDLE);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Delete removes a character from the editor and shortens the prediction buffer. With
            // an empty field, only the candidates are cleared.
            if (null != this.getSurroundingText() && !this.getSurroundingText().equals("")) {
                sendKeyCode(KeyEvent.KEYCODE_DEL);
                this.deleteComposingChar();
            } else {
                resetCandidates();
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            resetComposition();
            requestHideSelf(0);
        } else if (keyCode >= KeyEvent.KEYCODE_1 && keyCode <= KeyEvent.KEYCODE_9) {
            int index = keyCode - KeyEvent.KEYCODE_1;
            int currentPage = candidatesContainer.getCurrentPage();
            if (index < composition.getPageLength(currentPage)) {
                index += composition.getPageStart(currentPage);
                if (index >= 0) {
                    selectCandidate(index);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (inputModeSwitcher.isHandWriting() && !composition.isActive() && !composition.isEmpty()) {
                String str = composition.getCandidate(0);
                if (null != str) {
                    commitText(str);
                }
                if (null != skbContainer) {
                    skbContainer.changeView(-1);
                }
            } else {
                String commitStr = composition.getSourceText();
                commitStr = commitStr.replaceAll("'", "");
                if (TextUtils.isEmpty(commitStr)) {
                    sendKeyChar('\n');
                } else {
                    commitText(commitStr);
                    if (inputModeSwitcher.isEnglishWithSkb() && ImeSettings.getEnglishPrediction()) {
                        sendKeyChar('\n');
                    }
                }
            }
            resetComposition();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_SPACE) {
            commitSelectedOrSpace(-1);
        }

        return false;
    }

    private boolean handleComposingKey(int kch, int kcode, KeyEvent event, boolean isDown) {
        int keyChar = kch;
        int keyCode = kcode;

        if (!isDown) {
            return true;
        }

        ComposingView.ComposingStatus cmpsSta = composingView.getComposingStatus();

        if (event.isAltPressed()) {
            int displayLabel = event.getUnicodeChar(event.getMetaState());
            if ('\'' != displayLabel) {
                int key = KeyMapDream.getChineseLabel(keyCode);
                if (0 != key) {
                    // Alt labels commit the source as shown: the lowercase source or the
                    // apostrophe-free source text, followed by the label.
                    String choice =
                            ComposingView.ComposingStatus.SHOW_STRING_LOWERCASE == cmpsSta ? composition.getSource() : composition.getSourceText().replaceAll("'", "");
                    commitText(choice + String.valueOf((char) key));
                    resetComposition();
                }
                return true;
            }

            // Adjust key to Apostrophe if alt is pressed.
            keyChar = '\'';
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            enterInputState();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            composingView.handleArrowKey(keyCode);
        } else if (keyCode == KeyEvent.KEYCODE_ENTER && !composition.isActive() && inputModeSwitcher.isEnterNoramlState() || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_SPACE) {
            // User wants to input the source sequence directly.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (inputModeSwitcher.isHandWriting() && !composition.isActive() && !composition.isEmpty()) {
                    String str = composition.getCandidate(0);
                    if (null != str) {
                        commitText(str);
                    }
                    if (null != skbContainer) {
                        skbContainer.changeView(-1);
                    }
                } else {
                    String commitStr;
                    commitStr = composition.getSourceText();
                    if (StringUtils.isNullOrEmpty(commitStr)) {
                        sendKeyChar('\n');
                    } else {
                        commitStr = commitStr.replaceAll("'", "");
                        // Blocked text is dropped rather than committed, but the composition is
                        // still reset below.
                        if (!InputHelper.isBlockedText(commitStr)) {
                            commitText(commitStr);
                        }
                    }
                }
                resetComposition();
            } else {
                // Space on a stroke keyboard with no native candidates discards the input.
                if (NativeBridge.getCandidateCount() <= 0 && inputModeSwitcher.isStokeSkb()) {
                    resetComposition();
                } else if (inputModeSwitcher.isZhuyinSkb()) {
                    String before = composition.getSourceText();
                    if (!StringUtils.isNullOrEmpty(before)) {
                        // Zhuyin commits only once the source ends with a tone mark. Otherwise a
                        // synthesised soft-keyboard key-up with code 713 is replayed through
                        // onKeyUp.
                        if (before.endsWith("ˇ") || before.endsWith("ˋ") || before.endsWith("ˊ") || before.endsWith("•") || before.endsWith("ˉ")) {
                            commitSelectedOrSpace(-1);
                        } else {
                            KeyEvent newKeyUp = new KeyEvent(0, 0, KeyEvent.ACTION_UP, 713, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD);
                            onKeyUp(713, newKeyUp);
                        }
                    }
                } else {
                    commitSelectedOrSpace(-1);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER && !inputModeSwitcher.isEnterNoramlState()) {
            if (inputModeSwitcher.isHandWriting() && !composition.isActive() && !composition.isEmpty()) {
                String str = composition.getCandidate(0);
                if (null != str) {
                    commitText(str);
                }
                if (null != skbContainer) {
                    skbContainer.changeView(-1);
                }
                LauncherModel.getInstance().postEvent(new onHandWritingReleaseEvent());
            } else {
                commitText(composition.getSourceText().replaceAll("'", ""));
                sendKeyChar('\n');
            }
            resetComposition();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            resetComposition();
            requestHideSelf(0);
            return true;
        } else if ((keyChar >= '0' && keyChar <= '9') || (keyChar >= 'a' && keyChar <= 'z') || keyChar == '\'' || keyCode == KeyEvent.KEYCODE_DEL || isZhuyinChar(keyCode)) {
            return handleCharKey(keyChar, keyCode);
        }

        return false;
    }


    public boolean handleCharKey(int kh, int kcode) {
        int keyChar = kh;
        int keyCode = kcode;
        if ((keyChar >= 'a' && keyChar <= 'z') || keyChar == '\'' || (keyChar >= '0' && keyChar <= '9') ||
                keyChar == ' ' || isZhuyinChar(keyCode)) {
            if (keyChar >= '0' && keyChar <= '9') {
                // In English and number keyboards a digit is added as text. For example, '7'
                // becomes "7" through keyChar - '0'. On QWERTY Chinese, a digit commits the top
                // candidate and then the digit itself.
                if (inputModeSwitcher.isEnglishWithSkb() || inputModeSwitcher.isNumberSkb()) {
                    composition.appendSpelling(String.valueOf(keyChar - '0'));
                } else if (inputModeSwitcher.isQwertySpecialSkb() || inputModeSwitcher.isChineseTextQuerty()) {
                    selectCandidate(0);
                    commitText(String.valueOf((char) keyChar));
                    resetComposition();
                    return true;
                } else {
                    composition.appendChar((char) keyChar, false);
                }
            } else {
                composition.appendChar((char) keyChar, false);
            }
            selectCandidate(-1);
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            // With no source text left, delete acts on the editor and trims the prediction buffer.
            if (StringUtils.isNullOrEmpty(composition.getSourceText())) {
                sendKeyCode(keyCode);
                this.deleteComposingChar();
            } else {
                composition.deleteChar();
                selectCandidate(-1);
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            commitText(composition.getSourceText().replaceAll("'", ""));
            sendKeyChar('\n');
            resetComposition();
        }

        return true;
    }

    private void enterComposingState() {
        this.state = InputState.STATE_COMPOSING;

        if (null != skbContainer && skbContainer.isShown()) {
            skbContainer.toggleCandidateMode(true);
        }
    }

    private void enterInputState() {
        state = InputState.STATE_INPUT;
        if (null != skbContainer && skbContainer.isShown()) {
            skbContainer.toggleCandidateMode(true);
        }
        refreshCandidates(true);
    }

    public void sendKeyCode(int keyCode) {
        boolean isHandled = false;
        // A delete listener registered with SkbInitBuilderManager may consume the delete.
        // Otherwise a down/up pair is sent to the current connection.
        if (keyCode == KeyEvent.KEYCODE_DEL && null != SkbInitBuilderManager.getOnDeleteClickListener()) {
            isHandled = SkbInitBuilderManager.getOnDeleteClickListener().onDeleteClick(getCurrentInputConnection());
        }
        if (!isHandled) {
            InputConnection ic = getCurrentInputConnection();
            if (null != ic) {
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            }
        }
    }

    /**
     * Committing always hides the floating composing view, even with no connection.
     */
    public void commitText(String str) {
        InputConnection connection = getCurrentInputConnection();
        if (null != connection) {
            connection.commitText(str, 1);
        }
        if (null != composingView) {
            composingView.setVisibility(View.INVISIBLE);
            composingView.invalidate();
        }
    }

    /**
     * The second, empty commit only moves the cursor. With moveCursor -1 the cursor ends one
     * character before the end of result, and with 0 it stays at the end. Empty or null results
     * commit nothing.
     */
    public void commitTextAndMoveCursor(String result, int moveCursor) {
        if (!TextUtils.isEmpty(result)) {
            InputConnection ic = PinyinIME.getInstance().getCurrentInputConnection();
            if (ic != null) {
                ic.commitText(result, 1);
                ic.commitText("", moveCursor);
            }
        }
    }

    private void setComposingViewVisible(boolean show) {
        if (!show) {
            composingView.setVisibility(View.INVISIBLE);
        } else {
            composingView.updateComposing(composition, state);
            composingView.setVisibility(View.VISIBLE);
        }
        composingView.invalidate();
    }

    private void commitPunctuation(String prefix, int punctuation, boolean updateCandidates, InputState next) {
        String strPunct;

        // ',' and '.' become the full-width "，" and "。", appended to the prefix. For example,
        // prefix "你" gives "你，". Any other character returns without changing state.
        if (punctuation == ',') {
            strPunct = prefix + "，";
        } else if (punctuation == '.') {
            strPunct = prefix + "。";
        } else {
            return;
        }

        commitText(strPunct);
        if (updateCandidates) {
            resetCandidates();
        }
        this.state = next;
    }

    /**
     * Outside handwriting this is a no-op in IDLE state, so it does not reset the native input or
     * the candidates then. Handwriting always resets, whatever the state.
     */
    public void resetComposition() {
        if (inputModeSwitcher.isHandWriting()) {
            composition.resetAll();
            resetCandidates();
            state = InputState.STATE_IDLE;
            if (null != composingView) {
                composingView.reset();
            }
        } else if (InputState.STATE_IDLE != state) {
            toggleDeleteDialog(false);
            state = InputState.STATE_IDLE;
            composition.resetAll();
            if (null != composingView) {
                composingView.reset();
            }
            resetCandidates();
            if (null != skbContainer) {
                skbContainer.updateSymbolListView();
                skbContainer.changeView(-1);
            }
        }
    }

    public void selectCandidate(int index) {
        if (inputModeSwitcher.isHandWriting() && index >= 0) {
            String str = composition.getCandidate(index);
            if (null != str) {
                commitText(str);
                LauncherModel.getInstance().postEvent(new onHandWritingReleaseEvent());
                committed = true;
                if (!StringUtils.isNullOrEmpty(str) && !str.equals(" ") && (StringUtils.containsChinese(str) || str.equals("@"))) {
                    // Handwriting results that contain Chinese, or are exactly "@", seed
                    // prediction with their last character. The state is forced to IDLE so the
                    // recursive selectCandidate(-1) takes the composing path, and is then
                    // overwritten with PREDICT.
                    composition.sendKey(str.charAt(str.length() - 1), 1);
                    state = InputState.STATE_IDLE;
                    selectCandidate(-1);
                    state = InputState.STATE_PREDICT;
                    composition.setActive(true);
                    candidatesContainer.updateButtons();
                    return;
                }
                resetComposition();
                return;
            }
        }

        // While the clipboard entry is offered, index 0 commits that entry instead of a native
        // candidate, and the clipboard offer ends.
        if (clipboardPending && index == 0) {
            String str = composition.getCandidate(index);
            if (null != str) {
                commitText(str);
            }
            boolean showed = LauncherModel.getInstance().getSPManager().getBoolean("keyboard_clipboard_showed", true);
            if (!showed) {
                LauncherModel.getInstance().getSPManager().commitBoolean("keyboard_clipboard_showed", true);
            }
            if (null != skbContainer) {
                skbContainer.changeView(-1);
            }
            clipboardPending = false;
            return;
        }

        // An index of -1 asks the native engine for a refresh without choosing anything. Indices
        // of 0 and up choose that candidate.
        composition.beginSession(index);

        if (null != skbContainer && !inputModeSwitcher.isHandWriting()) {
            // The delete dialog is shown only when no composing text is left.
            toggleDeleteDialog(!composition.hasComposingText());
        }

        if ((index >= 0) && composition.hasComposingText()) {
            // After a real selection the prediction buffer restarts from the committed text, and
            // committed is set so the resulting onUpdateSelection does not reset the prediction
            // context.
            pinyinBuffer.setLength(0);
            committed = true;
            inputModeSwitcher.setIsLowerModeByAuto(false);
            String preOutputTextAndPinyin = composition.getImeState();
            String preOutputText = composition.getComposingText();
            Logger.logDebug("PinyinIME", "getpreOutputTextAndPinyin",
                    "fullSent length = " + (null == preOutputTextAndPinyin ? 0 : preOutputTextAndPinyin.length()));

            commitText(preOutputText);

            if (!TextUtils.isEmpty(preOutputTextAndPinyin) && preOutputTextAndPinyin.length() > 8) {
                String preOutputTextAndPinyinTmp = "";
                String pinyinWithInitial = "";
                // The native state string is split on runs of exactly three spaces. Fields 0, 1
                // and 2 are read as the full sentence, the candidate and the selected string, so
                // at least three fields must be present when the separator occurs.
                if (preOutputTextAndPinyin.contains("   ")) {
                    String[] strTmp = preOutputTextAndPinyin.split(" {3}");
                    final String fullSent = strTmp[0];
                    final String candidate = strTmp[1];
                    final String selStr = strTmp[2];
                    // Only when user-dictionary upload is enabled is the choice recorded. The text
                    // before the first-letter index (less one character) and the text from that
                    // index on are stored separately. An index of 0 leaves the first part empty,
                    // and -1 leaves both parts empty.
                    if (SkbInitBuilderManager.getIsUploadUserDic()) {
                        int spellNum = StringUtils.indexOfFirstLetter(candidate);
                        if (spellNum != -1) {
                            preOutputTextAndPinyinTmp = "";
                            if (spellNum != 0) {
                                preOutputTextAndPinyinTmp = candidate.substring(0, spellNum - 1);
                            }
                            pinyinWithInitial = candidate.substring(spellNum);
                        }
                        final String finalValue = preOutputTextAndPinyinTmp;
                        final String finalInitial = pinyinWithInitial;
                        if (!StringUtils.isNullOrEmpty(pinyinWithInitial) || StringUtils.containsChinese(fullSent)) {
                            // The database insert and upload run on the thread pool so the key
                            // path does not wait for them. The lambda only captures final copies,
                            // because the surrounding strings are reassigned above.
                            ThreadPoolUtils.execute(() -> {
                                UserDictEntity user = new UserDictEntity(selStr, fullSent, finalValue, finalInitial, 0);
                                LauncherModel.getInstance().getUserDictDao().insert(user);
                                UserDictUploader.uploadUserDict();
                            });
                        }
                    }
                }
            }
            pinyinBuffer.append(preOutputText);
            state = InputState.STATE_PREDICT;
            composition.clearInput();
            if (null != candidatesContainer) {
                candidatesContainer.resetArrowLevel();
            }
            // Prediction candidates left after clearInput keep the IME in PREDICT state. With none
            // left, or in Chinese text with prediction off, the composition is fully reset.
            if (composition.candidates.size() > 0) {
                if (inputModeSwitcher.isChineseText() && !ImeSettings.getPrediction()) {
                    resetComposition();
                    composition.reset();
                    return;
                } else {
                    composition.setActive(true);
                    refreshCandidates(false);
                    if (null != skbContainer) {
                        skbContainer.updateSymbolListView();
                        if (inputModeSwitcher.isQwertySpecialSkb()) {
                            skbContainer.dimSoftKeyboard();
                        }
                    }
                }
            } else {
                resetComposition();
                composition.reset();
            }
            if (null != skbContainer) {
                skbContainer.showCandidatesView(null, 0);
                if (skbContainer.isShown()) {
                    skbContainer.toggleCandidateMode(false);
                }
            }
        } else {
            String sel_str = composition.getSource();
            // In IDLE, any change to the source enters COMPOSING first. Outside IDLE, an empty
            // source means everything was deleted, so the composition is reset and the method
            // returns early.
            if (InputState.STATE_IDLE == state) {
                enterComposingState();
            } else if (sel_str.length() <= 0) {
                resetComposition();
                if (null != skbContainer) {
                    skbContainer.updateSymbolListView();
                }
                refreshCandidates(false);
                return;
            }

            if (!StringUtils.isNullOrEmpty(sel_str)) {
                refreshCandidates(true);
            } else {
                refreshCandidates(false);
            }
            clipboardPending = false;

            if (null != skbContainer && skbContainer.getCurrentType() == SkbContainer.TYPE_CANDIDATES) {
                LinkedList<String> chooseCandidates = new LinkedList<>();
                for (int i = 0; i < composition.getTotalCount(); i++) {
                    chooseCandidates.add(NativeBridge.getCandidateByIndex(i));
                }
                skbContainer.showCandidatesView(chooseCandidates, 0);
            } else if (null != skbContainer) {
                skbContainer.updateSymbolListView();
                autoLowerCase();
            }
        }
    }

    private void commitSelectedOrSpace(int index) {
        int selectIndex = index;

        // An index of -1 becomes 0 when the composition is inactive or Chinese prediction spaces
        // apply. Otherwise a space is sent and the composition reset, and selectCandidate(-1)
        // still runs afterwards as a plain refresh.
        if (selectIndex < 0) {
            if (!composition.isActive()) {
                selectIndex = 0;
            } else if (ImeSettings.getChinesePredictionSpaces() && inputModeSwitcher.isChineseText()) {
                selectIndex = 0;
            } else {
                sendKeyChar(' ');
                resetComposition();
            }
        }

        selectCandidate(selectIndex);
    }

    @Override
    public View onCreateCandidatesView() {
        floatingContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.sdk_floating_container, null);
        composingView = (ComposingView) floatingContainer.getChildAt(0);

        // Candidates are drawn inside the input view and the floating dialog, so null is returned
        // and the framework shows no candidates view of its own. With a hardware keyboard the
        // framework asks for candidates before any input view, which is then made here.
        if (null == inputView) {
            onCreateInputView();
        }
        if (null != inputView) {
            candidatesContainer = inputView.findViewById(R.id.candidates_container);
            symbolLayout = inputView.findViewById(R.id.rl_symbol_layout);
            guideView = inputView.findViewById(R.id.ly_guide_view);
            skbTipView = inputView.findViewById(R.id.tv_skb_tip);
            String skbTip = SkbInitBuilderManager.getSkbTip();
            if (!StringUtils.isNullOrEmpty(skbTip)) {
                skbTipView.setVisibility(View.VISIBLE);
                skbTipView.setText(SkbInitBuilderManager.getSkbTip());
            }
            candidatesContainer.init(candidateHandler);
            encryptHeadView = inputView.findViewById(R.id.ll_encrypt_head_view);
            if (SkbInitBuilderManager.getEncryView() != null) {
                encryptView = SkbInitBuilderManager.getEncryView();
                // A view can have only one parent, so the shared encrypt view is detached before
                // it is added here. It is added only while the head is empty.
                if (encryptHeadView.getChildCount() == 0) {
                    ViewGroup parent = (ViewGroup) encryptView.getParent();
                    if (null != parent) {
                        parent.removeAllViews();
                    }
                    encryptHeadView.addView(encryptView);
                }
                updateEncryptHeadVisibility();
            } else {
                encryptHeadView.setVisibility(View.GONE);
            }
        }
        if (null != candidateDialog && candidateDialog.isShowing()) {
            dialogHandler.dismissDialog();

        }
        if (null == candidateDialog) {
            createCandidateDialog();
        }
        if (null != editDialog) {
            editDialog.dismiss();
        }
        return null;
    }

    public void handleSoftKey(SoftKey softKey) {
        if (null == softKey) {
            return;
        }

        InputConnection ic = getCurrentInputConnection();
        showSafeModeNotice();
        boolean showed = LauncherModel.getInstance().getSPManager().getBoolean("keyboard_clipboard_showed", true);
        if (!showed) {
            LauncherModel.getInstance().getSPManager().commitBoolean("keyboard_clipboard_showed", true);
        }
        clipboardPending = false;
        if (null != ic) {
            int keyCode = softKey.getKeyCode();
            // Key-code keys that handleSpecialKey consumes stop here. Keys it does not consume
            // still go on to the checks and the key-event replay below.
            if (softKey.isKeyCodeKey() && handleSpecialKey(keyCode, true)) {
                return;
            }

            if (softKey.isUserDefKey()) {
                if (-3 == keyCode) {
                    if (composition.isActive()) {
                        this.resetComposition();
                    }
                    skbContainer.showSymbolView(100);
                    return;
                }


                if (keyCode == CustomConstant.USER_KEY_CODE_ENCODE) {
                    candidateHandler.onEncryptClick();
                    return;
                }

                if (keyCode == CustomConstant.USER_KEY_CODE_MOVE_CURSOR_LEFT) {
                    InputHelper.moveCursor(-1);
                    return;
                }

                if (keyCode == CustomConstant.USER_KEY_CODE_MOVE_CURSOR_RIGHT) {
                    InputHelper.moveCursor(1);
                    return;
                }

                if (keyCode == CustomConstant.USER_KEY_CODE_SELECT_CANDIDATE && !composition.isActive()) {
                    if (!composition.isActive()) {
                        selectCandidate(0);
                    } else {
                        composition.resetAll();
                        resetComposition();
                    }
                    return;
                }

                if (keyCode == CustomConstant.USER_KEY_CODE_SELECT_SYMBOL) {
                    String text = softKey.getKeyLabel();
                    if (!TextUtils.isEmpty(text)) {
                        // With candidates pending on stroke or Zhuyin keyboards, an inactive
                        // composition first commits its top candidate and the label follows it. On
                        // other keyboards, an inactive composition with source text absorbs the
                        // label into the source instead.
                        if (composition.getTotalCount() > 0) {
                            if (inputModeSwitcher.isStokeSkb() || inputModeSwitcher.isZhuyinSkb()) {
                                if (!composition.isActive()) {
                                    selectCandidate(0);
                                }
                                // A label containing U+2060 (word joiner) is committed without it,
                                // and the cursor is then moved one position back. A two-character
                                // label therefore ends with the cursor between its two characters.
                                if (text.contains("\u2060")) {
                                    commitTextAndMoveCursor(text.replace("\u2060", ""), -1);
                                } else {
                                    commitTextAndMoveCursor(text, 0);
                                }
                            } else if (composition.isActive() || StringUtils.isNullOrEmpty(composition.getSource())) {
                                if (text.contains("\u2060")) {
                                    commitTextAndMoveCursor(text.replace("\u2060", ""), -1);
                                } else {
                                    commitTextAndMoveCursor(text, 0);
                                }
                            } else {
                                composition.appendSpelling(text.replace("\u2060", ""));
                                selectCandidate(-1);
                            }
                        } else if (text.contains("\u2060")) {
                            commitTextAndMoveCursor(text.replace("\u2060", ""), -1);
                        } else {
                            commitTextAndMoveCursor(text, 0);
                        }
                    }
                    return;
                }

                if (keyCode == CustomConstant.USER_KEY_CODE_SELECT_emoji) {
                    commitTextAndMoveCursor(softKey.getKeyLabel(), 0);
                    return;
                }

                if (keyCode == -11) {
                    // This toggles English prediction and re-initialises the native engine with
                    // the matching arguments. The setting, the key state and the native engine
                    // must change together.
                    if (ImeSettings.getEnglishHalfMatch()) {
                        if (ImeSettings.getEnglishPrediction()) {
                            resetComposition();
                            ImeSettings.setEnglishPrediction(false);
                            if (null != skbContainer) {
                                skbContainer.updateState(softKey, 16);
                            }
                            NativeBridge.initialize(CustomConstant.ENGLISH_DICT_PATH + "\t", 1, 3, 0);
                            ToastUtils.showShortToastResId(getApplicationContext(), R.string.direct_input);
                        } else {
                            if (null != skbContainer) {
                                skbContainer.updateState(softKey, 17);
                            }
                            ImeSettings.setEnglishPrediction(true);
                            NativeBridge.initialize(CustomConstant.ENGLISH_DICT_PATH + "\t", 1, 2, 0);
                            ToastUtils.showShortToastResId(getApplicationContext(), R.string.spelling_pattern);
                        }
                    }
                    return;
                }

                // Mode keys pressed while a source string exists first settle it. -7 commits the
                // top candidate unless the clipboard is offered, -2 always does, and -1 and -8
                // only switch mode and keep the composition.
                if (!TextUtils.isEmpty(composition.getSourceText())) {
                    dialogHandler.schedule();
                    if (keyCode == -7) {
                        if (inputModeSwitcher.isEnglishWithSkb() || inputModeSwitcher.isNumberSkb()) {
                            updateStatusIcon(inputModeSwitcher.switchModeForUserKey(keyCode));
                            if (null != skbContainer) {
                                skbContainer.updateEnglishInputMode();
                            }
                            return;
                        }

                        if (!clipboardPending) {
                            selectCandidate(0);
                        }
                    } else if (keyCode == -8) {
                        updateStatusIcon(inputModeSwitcher.switchModeForUserKey(keyCode));
                        if (null != skbContainer) {
                            skbContainer.updateEnglishInputMode();
                        }
                        return;
                    }

                    if (keyCode == -1) {
                        updateStatusIcon(inputModeSwitcher.switchModeForUserKey(keyCode));
                        if (null != skbContainer) {
                            skbContainer.updateEnglishInputMode();
                        }
                        return;
                    }

                    if (keyCode == -2) {
                        selectCandidate(0);
                    }
                }

                // Every other user-defined key switches input mode and discards the composition.
                updateStatusIcon(inputModeSwitcher.switchModeForUserKey(keyCode));
                resetComposition();
                if (null != skbContainer) {
                    skbContainer.updateInputMode(null);
                }
                return;
            }

            // Key-code soft keys are replayed as a synthetic down/up pair, so they take the same
            // path as hardware keys.
            if (softKey.isKeyCodeKey()) {
                KeyEvent keyEventDown = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD);
                KeyEvent keyEventUp = new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD);
                onKeyDown(keyCode, keyEventDown);
                onKeyUp(keyCode, keyEventUp);
            } else if (softKey.isUniStrKey()) {
                String str = softKey.getKeyLabel();

                // A Unicode-string key first settles any pending input (the top candidate, the
                // first candidate, or the raw source without apostrophes), then commits its own
                // trimmed label.
                if (!composition.isEmpty() && !composition.isActive()) {
                    selectCandidate(0);
                } else if (InputState.STATE_INPUT == state) {
                    commitText(composition.getFirstCandidate());
                } else if (InputState.STATE_COMPOSING == state) {
                    commitText(composition.getSourceText().replaceAll("'", ""));
                }

                commitText(str.trim());
                resetComposition();
            }

            // Keyboards that are not sticky fall back to the previous keyboard after one key.
            if (null != skbContainer && !skbContainer.isCurrentSkbSticky()) {
                updateStatusIcon(inputModeSwitcher.requestBackToPreviousSkb());
                this.resetComposition();
                skbContainer.updateInputMode(null);
            }
        }
    }

    public void commitInputString(String inputStr) {
        String punch = "1";
        String str = inputStr;
        if (TextUtils.isEmpty(str) && !inputModeSwitcher.isChineseT9()) {
            return;
        }

        // An empty string reaches this point only for Chinese T9, where it is replaced by "1".
        if (TextUtils.isEmpty(str)) {
            str = punch;
        }

        if (composition.getTotalCount() > 0) {
            if (inputModeSwitcher.isHandWriting()) {
                if (!composition.isActive()) {
                    selectCandidate(0);
                }
                if (str.contains("\u2060")) {
                    commitTextAndMoveCursor(str.replace("\u2060", ""), -1);
                } else {
                    commitTextAndMoveCursor(str, 0);
                }
            } else if (!composition.isActive()) {
                composition.appendSpelling(str.replace("\u2060", ""));
                selectCandidate(-1);
            } else {
                if (str.contains("\u2060")) {
                    commitTextAndMoveCursor(str.replace("\u2060", ""), -1);
                } else {
                    commitTextAndMoveCursor(str, 0);
                }
            }
        } else if (!inputModeSwitcher.isQwertySpecialSkb() || !StringUtils.isLettersOrSlash(str)) {
            if (str.contains("\u2060")) {
                commitTextAndMoveCursor(str.replace("\u2060", ""), -1);
            } else {
                commitTextAndMoveCursor(str, 0);
            }
        }
    }

    public void commitComposingString(String inputStr) {
        String punch = "1";
        String str = inputStr;
        if (TextUtils.isEmpty(str) && !inputModeSwitcher.isChineseT9()) {
            return;
        }

        if (TextUtils.isEmpty(str)) {
            str = punch;
        }

        // With candidates pending, the string is committed only while the composition is active.
        // Otherwise it is dropped.
        if (composition.getTotalCount() > 0) {
            if (composition.isActive()) {
                if (inputModeSwitcher.isHandWriting()) {
                    if (!composition.isActive()) {
                        selectCandidate(0);
                    }
                    if (str.contains("\u2060")) {
                        commitTextAndMoveCursor(str.replace("\u2060", ""), -1);
                    } else {
                        commitTextAndMoveCursor(str, 0);
                    }
                } else {
                    if (str.contains("\u2060")) {
                        commitTextAndMoveCursor(str.replace("\u2060", ""), -1);
                    } else {
                        commitTextAndMoveCursor(str, 0);
                    }
                }
            }
        } else if (!inputModeSwitcher.isQwertySpecialSkb() || !StringUtils.isLettersOrSlash(str)) {
            if (str.contains("\u2060")) {
                commitTextAndMoveCursor(str.replace("\u2060", ""), -1);
            } else {
                commitTextAndMoveCursor(str, 0);
            }
        }
    }

    private boolean handleArabicKey(int kh, int kcode, KeyEvent event, boolean isDown) {
        int key = kh;
        int keyCode = kcode;

        if (isDown) {
            // Arabic soft keys use codes 1010..1041, mapped onto the arabic_char array
            if (keyCode >= 1010 && keyCode < 1042) {
                // Index = keyCode % 1010. For example, 1015 gives 5. Codes beyond the array length
                // fall through and return false.
                int index = keyCode % 1010;
                if (null != arabicChars && arabicChars.length > 0 && index < arabicChars.length) {
                    String arabicChar = arabicChars[index];
                    composition.appendText(arabicChar, false);
                    selectCandidate(-1);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                resetComposition();
                sendKeyChar('\n');
            }
            return false;
        }
        return true;
    }

    public void setComposingList(ArrayList<String> composingList, boolean active) {
        composition.setActive(false);
        composition.setClipboardCandidates(composingList);
        refreshCandidates(true);
        if (null != skbContainer && skbContainer.getCurrentType() == 16) {
            // For type 16 with more than one page, the candidates from the second page's start
            // offset to the end are shown.
            if (composition.pageOffsets.size() > 1) {
                LinkedList<String> strs = new LinkedList<>();
                int end = composition.pageOffsets.get(1);
                for (int i = end; i < composition.getTotalCount(); i++) {
                    strs.add(NativeBridge.getCandidateByIndex(i));
                }
                skbContainer.showCandidatesView(strs, end);
            }
        } else if (null != skbContainer) {
            skbContainer.updateSymbolListView();
        }
    }

    private void refreshCandidates(boolean canTip) {
        if (null != skbContainer) {
            skbContainer.requestLayout();
        }
        // Without a candidates container there is nothing to refresh, so the composition is reset.
        // resetComposition does not call back here when the container is null.
        if (null == candidatesContainer) {
            this.resetComposition();
        } else {
            if (!inputModeSwitcher.isHandWriting()) {
                setComposingViewVisible(canTip);
            }
            candidatesContainer.setCandidateList(composition);

            // The floating dialog is scheduled only when the tip is wanted and a source string
            // exists.
            if (canTip && !StringUtils.isNullOrEmpty(composition.getSource())) {
                dialogHandler.schedule();
            }
        }
    }

    private void hideCandidateMode() {
        if (null != candidatesContainer) {
            try {
                dialogHandler.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null != skbContainer && skbContainer.isShown()) {
                skbContainer.toggleCandidateMode(false);
            }
        }

    }

    private void resetCandidates() {
        if (null != candidatesContainer) {
            try {
                dialogHandler.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != skbContainer && skbContainer.isShown()) {
                skbContainer.toggleCandidateMode(false);
            }
            clipboardPending = false;
            composition.reset();
            // Each reset clears the clipboard offer, the composition and the native input, and
            // notifies handwriting listeners.
            if (this.inputModeSwitcher.isHandWriting()) {
                LauncherModel.getInstance().postEvent(new onHandWritingReleaseEvent());
            }
            NativeBridge.resetInput();
            if (null != candidatesContainer && candidatesContainer.isShown()) {
                this.refreshCandidates(false);
            }
        }
    }

    public void showSettings() {
        candidatesContainer.showSmileMenu();
    }

    public void hideSettings() {
        candidatesContainer.hideSmileMenu();
    }

    public void onCandidatePageChanged(int pageNo) {
    }

    public void markSkbTypePending() {
        // The pending flag is set only when the keyboard exists. The type view is shown at the
        // next onWindowShown.
        this.skbTypePending = null != skbContainer;
    }

    @Override
    public View onCreateInputView() {
        inputView = (RelativeLayout) getLayoutInflater().inflate(R.layout.sdk_skb_container, null);
        skbContainer = inputView.findViewById(R.id.skb_input_keyboard_view);
        skbContainer.setService(this);
        skbContainer.setInputModeSwitcher(inputModeSwitcher);
        return inputView;
    }

    private void updateStatusIcon(int imeIconId) {
        if (imeIconId > 0) {
            this.showStatusIcon(imeIconId);
        } else {
            this.hideStatusIcon();
        }
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        // Restarts within the same input keep the current state. A -1 from requestInputWithSkb
        // falls back to the saved current layout.
        if (!restarting) {
            SkbInfoEntity skbInfo = null;
            if (inputModeSwitcher.requestInputWithSkb(editorInfo) == -1) {
                skbInfo = SkbLayoutManager.getCurrentSkb();
                inputModeSwitcher.saveInputMode(skbInfo.getSkb_value());
            }

            if (null != skbContainer) {
                skbContainer.updateInputMode(skbInfo);
                skbContainer.requestLayout();
            }
            this.resetCandidates();
            candidatesContainer.updateTabItems();
            this.setCandidatesViewShown(true);
            this.editorInfo = editorInfo;
        }

    }

    EditorInfo editorInfo;

    private void commitSelectedOrSpaceOrState(int index) {
        if (InputState.STATE_COMPOSING == state || InputState.STATE_INPUT == state || InputState.STATE_PREDICT == state
                || inputModeSwitcher.isHandWriting()) {
            this.commitSelectedOrSpace(index);
        } else if (InputState.STATE_APP_COMPLETION == state) {
            this.resetComposition();
        }
    }

    @Override
    public void requestHideSelf(int flags) {
        // The floating dialog and popups are closed before the framework hides the window.
        this.hideCandidateMode();
        if (null != skbContainer && skbContainer.isShown()) {
            skbContainer.dismissPopups();
        }
        super.requestHideSelf(flags);
    }

    public RelativeLayout getSymbolLayout() {
        return symbolLayout;
    }

    private void createCandidateDialog() {
        candidateDialog = new Dialog(LauncherManager.getContext(), R.style.dialogCustom);
        // The dialog never cancels itself. It closes only through dismissDialog.
        candidateDialog.setCanceledOnTouchOutside(false);
        candidateDialog.setContentView(floatingContainer);
        candidateDialog.setCancelable(false);
        Window window = candidateDialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            // Overlay windows need TYPE_APPLICATION_OVERLAY from API 26. TYPE_PHONE is used on 25
            // and TYPE_TOAST below that.
            if (Build.VERSION.SDK_INT >= 26) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else if (Build.VERSION.SDK_INT >= 25) {
                window.setType(WindowManager.LayoutParams.TYPE_PHONE);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
        }
    }

    private void showEditDialog() {
        if (null != editDialog) {
            if (editDialog.isShowing()) {
                return;
            }
        }
        String surrounding = getSurroundingText();
        editDialog = new Dialog(this, R.style.whiteDialogStyle);
        editDialog.setContentView(R.layout.sdk_floating_container_edit);
        TextView sendTv = editDialog.findViewById(R.id.tv_floating_send);
        EditText editText = editDialog.findViewById(R.id.et_floating_text);
        editText.setText(surrounding);
        editText.setSelection(surrounding.length());
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is committed 300 ms later on a separate thread, after the dialog and
                // the keyboard have been asked to close.
                editDialog.dismiss();
                requestHideSelf(0);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(300);
                            commitText(editText.getText().toString());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
        Window window = editDialog.getWindow();
        if (null != window) {
            //设置为系统级别
            if (Build.VERSION.SDK_INT >= 26) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else if (Build.VERSION.SDK_INT >= 25) {
                window.setType(WindowManager.LayoutParams.TYPE_PHONE);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_TOAST);
            }

            WindowManager.LayoutParams windowManagerParams = window.getAttributes();
            windowManagerParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowManagerParams.gravity = Gravity.TOP;
        }
        editDialog.show();
    }

    private int dialogY;

    public void refreshInputMode() {
        if (null != skbContainer) {
            skbContainer.updateInputMode(null);
        }
    }

    public void sendDeleteKey() {
        sendKeyCode(KeyEvent.KEYCODE_DEL);
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();
        windowShown = true;
        if (null != candidatesContainer) {
            candidatesContainer.resetToMenu();
        } else {
            System.exit(0);
        }
        refreshEncryptText();
        if (null != symbolLayout) {
            symbolLayout.setVisibility(View.GONE);
        }
        if (KeyboardLayout.getInstance().isLandscape() && SkbInitBuilderManager.getIsOpenlanspaceEdittext()) {
            showEditDialog();
        }
        // A stored "not yet shown" flag offers the last clipboard text as a candidate when the
        // window opens.
        boolean showed = LauncherModel.getInstance().getSPManager().getBoolean("keyboard_clipboard_showed", true);
        if (!showed) {
            loadClipboardContent();
        }
        if (skbTypePending && null != skbContainer) {
            skbContainer.showSkbTypeView(SkbContainer.TYPE_SKB_LIST);
            skbTypePending = false;
        }
        LauncherModel.getInstance().postEvent(new onSkbShownEvent(true));
    }


    @Override
    public void onWindowHidden() {
        if (null != skbContainer) {
            skbContainer.changeView(-1);
        }
        this.windowShown = false;
        resetComposition();
        // The native input is reset through resetComposition before exitIme, on every hide.
        NativeBridge.exitIme();
        if (null != editDialog) {
            editDialog.dismiss();
        }
        LauncherModel.getInstance().postEvent(new onSkbShownEvent(false));
        super.onWindowHidden();
    }

    public boolean isWindowShown() {
        return this.windowShown;
    }

    private void toggleDeleteDialog(boolean toggle) {
        // The delete dialog is dismissed whenever toggle is false or the keyboard type is not 203.
        // A new dialog is built only when none is showing and the candidates container exists.
        if (!toggle || (null != skbContainer && skbContainer.getCurrentType() != SkbContainer.TYPE_CANDIDATES)) {
            if (null != deleteDialog && deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            return;
        }
        if ((null != deleteDialog && deleteDialog.isShowing()) || null == candidatesContainer) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getBaseContext());
        final View deleteView = inflater.inflate(R.layout.sdk_dialog_delete_view, null);
        deleteDialog = new Dialog(getBaseContext(), R.style.dialogCustom);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.setContentView(deleteView);
        Window window = deleteDialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            //设置为系统级别
            if (Build.VERSION.SDK_INT >= 26) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else if (Build.VERSION.SDK_INT >= 25) {
                window.setType(WindowManager.LayoutParams.TYPE_PHONE);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_TOAST);
            }

            WindowManager.LayoutParams windowManagerParams = window.getAttributes();
            // The dialog sits 10 dp above the popup area and the gap, and is not focusable, so the
            // editor keeps key input.
            int y = KeyboardLayout.getInstance().getPopupHeight() + KeyboardLayout.getInstance().getGapPx() + DeviceUtils.dpToPx(getBaseContext(), 10);
            windowManagerParams.y = y;
            windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        deleteDialog.show();

        View deleteImageView = deleteView.findViewById(R.id.iv_dialog_image_delete);
        if (null != deleteImageView) {
            // The dialog's delete button goes through handleSoftKey, so it follows the same delete
            // rules as the soft keyboard.
            deleteImageView.setOnClickListener(v -> {
                SoftKey key = new SoftKey();
                key.mKeyCode = KeyEvent.KEYCODE_DEL;
                handleSoftKey(key);
            });


        }

    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd, int candidatesStart,
                                  int candidatesEnd) {
        // While a long-press delete is running, every selection change clears the candidates and
        // re-checks auto-capitalisation. None of the prediction flags are touched, and the
        // superclass is not called on this path.
        if ((null != skbContainer) && skbContainer.isLongPressDelete) {
            this.resetCandidates();
            this.autoCapitalize();
        } else {
            this.refreshEncryptText();
            // The three flags below are read once and then always cleared at the end of this
            // branch. ngramPending comes from deleteComposingChar, committed from a commit made by
            // this service, and clearPending from an emptied prediction buffer.
            if (ngramPending) {
                // The buffer is passed to the native n-gram as UTF-16 code units widened to int,
                // one per char, with its length as the count.
                char[] preBuffer = pinyinBuffer.toString().toCharArray();
                int[] ch = new int[pinyinBuffer.length()];
                for (int i = 0; i < pinyinBuffer.length(); i++) {
                    ch[i] = (int) (preBuffer[i]);
                }
                InputMethodNative.nativeGetWordNgram(ch, pinyinBuffer.length());
                selectCandidate(-1);
                composition.setActive(true);
                state = InputState.STATE_PREDICT;
            } else if (!committed) {
                if (ImeSettings.getPrediction() && !clipboardPending && null != skbContainer) {
                    pinyinBuffer.setLength(0);
                    autoCapitalize();
                    InputHelper.resetContext();
                    handleSpaceCommit();
                }
            }
            clearPending = false;
            committed = false;
            ngramPending = false;
            super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        }
    }

    public void autoCapitalize() {
        if (inputModeSwitcher.isEnglishWithSkb() && inputModeSwitcher.isEnglishLowerithSkb()) {
            inputModeSwitcher.setIsLowerModeByAuto(false);
            if (InputHelper.shouldInsertSpace(inputModeSwitcher) && ImeSettings.getFirstBlockLetter()) {
                inputModeSwitcher.switchInputModeToUpper();
                if (null != skbContainer) {
                    skbContainer.updateEnglishInputMode();
                }
            }
        }
    }

    public void autoLowerCase() {
        if (inputModeSwitcher.isEnglishWithSkb() && inputModeSwitcher.isEnglishUpperCaseWithSkb()) {
            inputModeSwitcher.switchInputModeToLower();
            if (null != skbContainer) {
                skbContainer.updateEnglishInputMode();
            }
        }
    }

    /**
     * After a letter typed straight into the field, a one-shot upper case returns to lower case.
     */
    public void onTextCommitted() {
        autoLowerCase();
    }

    public void handleSpaceCommit() {
        if (clearPending) {
            // After the buffer was emptied, a space is used as the prediction seed.
            composition.sendKey(' ', 0);
            selectCandidate(-1);
            state = InputState.STATE_PREDICT;
            refreshCandidates(false);
            composition.setActive(true);
        } else {
            checkPrecedingPunctuation();
        }
    }

    public void checkPrecedingPunctuation() {
        InputConnection ic = getCurrentInputConnection();
        // Only one character before the cursor is read. A Chinese character or "@" seeds
        // prediction from it, and anything else clears the candidates.
        String textBeforeCursor = String.valueOf(ic.getTextBeforeCursor(1, 1));
        if (!StringUtils.isNullOrEmpty(textBeforeCursor) && !textBeforeCursor.equals(" ") && (StringUtils.containsChinese(textBeforeCursor) || textBeforeCursor.equals("@"))) {
            state = InputState.STATE_IDLE;
            char lastChar = textBeforeCursor.charAt(0);
            composition.sendKey(lastChar, 1);
            selectCandidate(-1);
            state = InputState.STATE_PREDICT;
            refreshCandidates(false);
            composition.setActive(true);
        } else {
            composition.setActive(true);
            resetCandidates();
        }
    }

    public void deleteComposingChar() {

        if (null != pinyinBuffer && pinyinBuffer.length() > 0) {
            state = InputState.STATE_IDLE;
            pinyinBuffer = pinyinBuffer.deleteCharAt(pinyinBuffer.length() - 1);
            if (pinyinBuffer.length() > 0) {
                // With text still left in the buffer, the next onUpdateSelection asks the native
                // n-gram for predictions from it. With the buffer emptied, the next selection
                // update seeds a space prediction through handleSpaceCommit instead.
                ngramPending = true;
            } else {
                ngramPending = false;
                clearPending = true;
            }
            // A user word is deleted only when the buffer, after losing one character, is exactly
            // one shorter than the composing text. For example, composing "你好" (length 2) and a
            // buffer reduced to "你" (length 1) gives 1 + 1 == 2, so "你好" is removed from the user
            // dictionary.
            if (pinyinBuffer.length() + 1 == composition.getComposingText().length()) {
                NativeBridge.deleteUserWord(composition.getComposingText());
            }
        }
    }

    public String getSurroundingText() {
        InputConnection ic = getCurrentInputConnection();
        if (null == ic) {
            return "";
        }
        // Up to 100000 characters on each side of the cursor are joined. With no connection, or
        // null text on either side, that side counts as "".
        CharSequence surroundingText = ic.getTextBeforeCursor(100000, 0);
        if (null == surroundingText) {
            surroundingText = "";
        }
        String beforeStr = surroundingText.toString();


        CharSequence surroundingAfter = ic.getTextAfterCursor(100000, 0);
        if (null == surroundingAfter) {
            surroundingAfter = "";
        }

        String afterStr = surroundingAfter.toString();

        return beforeStr + afterStr;
    }

    public SkbContainer getSkbContainer() {
        return skbContainer;
    }


    public CandidatesContainer getCandidatesContainer() {
        return candidatesContainer;
    }

    public RelativeLayout getGuideView() {
        return guideView;
    }

    public void showEncryptDialog(String str) {

        String disruptingOrder = NativeBridge.getDisruptingOrder(str, SkbInitBuilderManager.getOnEncryHeadClickListener().getEncryptMode());

        if (null != encryptDialog && encryptDialog.isShowing()) {
            encryptDialog.dismiss();
        }

        composition.clearSource();

        encryptDialog = new Dialog(getApplication(), R.style.dialogCustom);
        encryptDialog.setContentView(R.layout.dialog_show_encryed);
        encryptDialog.setCanceledOnTouchOutside(true);
        TextView messageText = encryptDialog.findViewById(R.id.update_message);
        ImageView deleteButton = encryptDialog.findViewById(R.id.dialog_cancel);
        messageText.setText(disruptingOrder);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                encryptDialog.dismiss();
            }
        });
        Window window = encryptDialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            //设置为系统级别
            if (Build.VERSION.SDK_INT >= 26) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else if (Build.VERSION.SDK_INT >= 25) {
                window.setType(WindowManager.LayoutParams.TYPE_PHONE);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
        }

        WindowManager.LayoutParams windowManagerParams = window.getAttributes();
        windowManagerParams.y = 100;
        window.setAttributes(windowManagerParams);

        encryptDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        encryptDialog.show();

    }

    public void updateEncryptHeadVisibility() {
        if (null != encryptView) {
            if (ImeSettings.getSafeMode() && inputModeSwitcher.isChineseText()) {
                encryptView.setVisibility(View.VISIBLE);
                refreshEncryptText();
            } else {
                encryptView.setVisibility(View.GONE);
            }
        }
    }

    public void updateEncryptText(String str) {
        InputHelper.recordText(str);
        String tempStr = "";
        // Text starting with a Greek letter uses mode 0 for reordering. Other text uses the
        // listener's current mode.
        if (StringUtils.startsWithGreekLetter(str)) {
            tempStr = NativeBridge.getDisruptingOrder(str, 0);
        } else {
            tempStr = NativeBridge.getDisruptingOrder(str, SkbInitBuilderManager.getOnEncryHeadClickListener().getEncryptMode());
        }
        SkbInitBuilderManager.getOnEncryHeadClickListener().setEncryText(tempStr);
    }

    public void refreshEncryptText() {
        if (ImeSettings.getSafeMode()) {
            String surroundingText = getSurroundingText();
            if (null != encryptView) {
                String temp = NativeBridge.getDisruptingOrder(surroundingText, SkbInitBuilderManager.getOnEncryHeadClickListener().getEncryptMode());
                SkbInitBuilderManager.getOnEncryHeadClickListener().setEncryText(temp);
            }
        }
    }

    public void loadClipboardContent() {
        String lastedClipBoard = LauncherModel.getInstance().getSPManager().getString("keyboard_clipboard_content", "");
        if (!StringUtils.isNullOrEmpty(lastedClipBoard)) {
            ArrayList<String> list = new ArrayList<>();
            list.add(lastedClipBoard);
            composition.setClipboardList(list);
            composition.setActive(true);
            clipboardPending = true;
            this.refreshCandidates(true);
            // State is set to COMPOSING after the refresh, so the clipboard candidate stays in
            // place until the next key or selection.
            state = InputState.STATE_COMPOSING;
        }
    }

    public boolean showSafeModeNotice() {
        boolean isShowing = false;
        if (null != encryptView) {
            if (null != safeModeNotice && safeModeNotice.isShowing()) {
                isShowing = true;
            } else {
                if (ImeSettings.getSafeMode()) {
                    String before = getSurroundingText();
                    final String selectedText = SkbInitBuilderManager.getOnEncryHeadClickListener().getEncryptText();
                    // An empty field re-arms the notice. It then shows only for text starting with
                    // a Greek letter, and stays hidden after being dismissed until re-armed.
                    if (StringUtils.isNullOrEmpty(before)) {
                        safeModeShown = true;
                    }
                    if (null != encryptView && StringUtils.startsWithGreekLetter(before) && safeModeShown) {
                        safeModeNotice = new CustomDialog.Builder(getApplicationContext());
                        safeModeNotice.setContent(getString(R.string.safe_mode_notice)).setTitle(getString(R.string.prompt)).setConfirmText(getString(R.string.safe_mode_goon)).setCancelText(getString(R.string.tv_switch)).setCancelable(false).setKeyListener(backKeyListener).setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                safeModeNotice.dismiss();
                                safeModeShown = false;
                            }
                        }).setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                safeModeNotice.dismiss();
                                safeModeShown = false;
                                Handler handler = new Handler();
                                // The text is updated 500 ms after the notice is dismissed.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateEncryptText(selectedText);
                                    }
                                }, 500);
                            }
                        }).show();
                        isShowing = true;
                    }
                }
            }
        }
        return isShowing;
    }

    DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            boolean ret = false;
            // Only the first back press, not key repeats, closes the notice.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                safeModeNotice.dismiss();
                safeModeShown = false;
                ret = true;
            }
            return ret;
        }
    };

}
