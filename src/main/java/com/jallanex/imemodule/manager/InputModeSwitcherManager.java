package com.jallanex.imemodule.manager;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.google.gson.Gson;
import com.jallanex.imemodule.constant.CacheKeyConstants;
import com.jallanex.imemodule.constant.CustomConstant;
import com.jallanex.imemodule.entity.SkbInfoEntity;
import com.jallanex.imemodule.service.PinyinIME;

import java.util.List;

import unnamed.CacheManager;
import unnamed.ImeSettings;
import unnamed.NativeBridge;
import unnamed.R;
import unnamed.SkbLayoutManager;
import unnamed.StringUtils;

/**
 * The current keyboard and its language and case. A keyboard is named by its skb_value: the top
 * nibble is the layout, the next the language (1 Chinese, 2 English) and the third the case of
 * the English keyboard (1 lower, 2 upper for one letter, 3 caps lock). The number keyboard has
 * the same value as the 9-key keyboard, so it is kept apart by its own flag.
 */
public class InputModeSwitcherManager {
    public static final int MASK_LAYOUT = 0xF0000000;
    public static final int MASK_LANGUAGE = 0x0F000000;
    public static final int MASK_CASE = 0x00F00000;
    public static final int LAYOUT_QWERTY_PINYIN = 0x10000000;
    public static final int LAYOUT_T9 = 0x60000000;
    public static final int LAYOUT_ARABIC = 0x70000000;
    public static final int LAYOUT_QWERTY_ENGLISH = 0x80000000;
    public static final int LAYOUT_SYMBOL = 0x90000000;
    public static final int LAYOUT_HANDWRITING = 0xA0000000;
    public static final int LAYOUT_ZHUYIN = 0xB0000000;
    public static final int LAYOUT_USER = 0xC0000000;
    public static final int LAYOUT_ARABIC_SYMBOL = 0xD0000000;
    public static final int LAYOUT_QWERTY_SPECIAL = 0xE0000000;
    public static final int LAYOUT_STROKE = 0xF0000000;
    public static final int LANGUAGE_CHINESE = 0x01000000;
    public static final int LANGUAGE_ENGLISH = 0x02000000;
    public static final int CASE_LOWER = 0x00100000;
    public static final int CASE_UPPER = 0x00200000;
    public static final int CASE_LOCK = 0x00300000;
    /**
     * The default keyboard: Chinese 9-key.
     */
    public static final int MODE_T9 = LAYOUT_T9 | LANGUAGE_CHINESE;
    public static final int MODE_ENGLISH_LOWER = LAYOUT_QWERTY_ENGLISH | LANGUAGE_ENGLISH | CASE_LOWER;

    private final PinyinIME service;
    private int inputMode = MODE_T9;
    private boolean numberSkb;
    private int previousMode = MODE_T9;
    private boolean previousNumberSkb;
    private int lastChineseMode = MODE_T9;
    private SkbInfoEntity pageSkb;
    private boolean englishWithHkb;
    private boolean lowerModeByAuto;
    private boolean toUpperByShift;
    private boolean searchTypeSkb;
    private boolean enterNormalState = true;

    public InputModeSwitcherManager(PinyinIME service) {
        this.service = service;
    }

    /**
     * Picks the keyboard a field asks for: numbers, phone numbers and dates get the number
     * keyboard, e-mail, web address and password fields the English keyboard. Returns that
     * keyboard's value, or -1 when the field asks for none and the saved keyboard is used.
     */
    public int requestInputWithSkb(EditorInfo editorInfo) {
        int inputType = null == editorInfo ? 0 : editorInfo.inputType;
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        int action = null == editorInfo ? 0 : editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION;
        enterNormalState = action == EditorInfo.IME_ACTION_UNSPECIFIED || action == EditorInfo.IME_ACTION_NONE
                || (null != editorInfo && (editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0);
        searchTypeSkb = false;
        lowerModeByAuto = false;
        toUpperByShift = false;
        pageSkb = null;
        switch (inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_PHONE:
            case InputType.TYPE_CLASS_DATETIME:
                setMode(MODE_T9, true);
                return inputMode;
            case InputType.TYPE_CLASS_TEXT:
                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_URI) {
                    searchTypeSkb = true;
                    setMode(MODE_ENGLISH_LOWER, false);
                    return inputMode;
                }
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
                    setMode(MODE_ENGLISH_LOWER, false);
                    return inputMode;
                }
                return -1;
            default:
                return -1;
        }
    }

    /**
     * Makes a keyboard of the user's list current and keeps it for the next start.
     */
    public void saveInputMode(int skbValue) {
        pageSkb = null;
        setMode(skbValue, false);
        ImeSettings.setPinyinMode(skbValue);
    }

    private void setMode(int mode, boolean number) {
        if (isChinese(mode) && !number) {
            lastChineseMode = mode;
        }
        inputMode = mode;
        numberSkb = number;
        // The engine reads keys by keyboard: letters, 9-key digits, strokes, zhuyin or text.
        NativeBridge.setImeInputStatus(number ? 0 : mode);
    }

    private void rememberPrevious() {
        previousMode = inputMode;
        previousNumberSkb = numberSkb;
    }

    /**
     * The layout of the current keyboard. Keyboards of the user's list come from that list and
     * become the saved current keyboard; the number, symbol and Arabic symbol keyboards come from
     * their own cache entries.
     */
    public SkbInfoEntity getCurrentSkbInfo() {
        if (null != pageSkb) {
            return pageSkb;
        }
        if (numberSkb) {
            return fromCache(CacheKeyConstants.SKBINFOENTITYNUMBER);
        }
        if ((inputMode & MASK_LAYOUT) == LAYOUT_SYMBOL) {
            return fromCache(CacheKeyConstants.SKBINFOENTITYZHUYINNUMBER);
        }
        List<SkbInfoEntity> skbList = SkbLayoutManager.getSkbList();
        for (SkbInfoEntity skb : skbList) {
            if ((skb.getSkb_value() & ~MASK_CASE) == (inputMode & ~MASK_CASE)) {
                CacheManager.put(CacheKeyConstants.CURRENTKEYBOARD, skb);
                return skb;
            }
        }
        return SkbLayoutManager.getCurrentSkb();
    }

    private SkbInfoEntity fromCache(String key) {
        String json = CacheManager.getString(key);
        if (StringUtils.isNullOrEmpty(json)) {
            SkbLayoutManager.createSkbList();
            json = CacheManager.getString(key);
        }
        return new Gson().fromJson(json, SkbInfoEntity.class);
    }

    /**
     * Shift+Space on a hardware keyboard: hardware keys go straight to the field (English) or to
     * the Chinese engine.
     */
    public int switchLanguageWithHkb() {
        englishWithHkb = !englishWithHkb;
        return englishWithHkb ? R.drawable.sdk_input_mode_en : R.drawable.sdk_input_mode_cn;
    }

    /**
     * -1 shift (lower, upper for one letter, caps lock), -2 Chinese/English, -7 the number keyboard
     * (the symbol keyboard from zhuyin), -8 back to the keyboard before it, -129/-131 the Arabic
     * symbol pages (digits, more symbols) and -130 back to Arabic. Returns the status icon of the
     * new language.
     */
    public int switchModeForUserKey(int keyCode) {
        switch (keyCode) {
            case -1:
                if (isEnglishWithSkb()) {
                    int nextCase = isEnglishLowerithSkb() ? CASE_UPPER : isEnglishUpperCaseWithSkb() ? CASE_LOCK : CASE_LOWER;
                    inputMode = (inputMode & ~MASK_CASE) | nextCase;
                    toUpperByShift = nextCase != CASE_LOWER;
                    lowerModeByAuto = false;
                }
                break;
            case -2:
                rememberPrevious();
                pageSkb = null;
                if (isChineseText()) {
                    setMode(MODE_ENGLISH_LOWER, false);
                } else {
                    setMode(lastChineseMode, false);
                }
                break;
            case -7:
                if (!numberSkb) {
                    rememberPrevious();
                    pageSkb = null;
                    if ((inputMode & MASK_LAYOUT) == LAYOUT_ZHUYIN) {
                        setMode(LAYOUT_SYMBOL, false);
                    } else {
                        setMode(MODE_T9, true);
                    }
                }
                break;
            case -8:
                requestBackToPreviousSkb();
                break;
            case CustomConstant.USER_KEY_CODE_ARABIC_SYMBOL:
            case CustomConstant.USER_KEY_CODE_ARABIC_INNER_SYMBOL_KEYBOARD:
                if (null == pageSkb) {
                    rememberPrevious();
                }
                pageSkb = fromCache(keyCode == CustomConstant.USER_KEY_CODE_ARABIC_SYMBOL ? CacheKeyConstants.SKBINFOENTITYARBICSYMBOL
                        : CacheKeyConstants.SKBINFOENTITYARBICSYMBOLINNER);
                inputMode = pageSkb.getSkb_value();
                NativeBridge.setImeInputStatus(inputMode);
                break;
            case CustomConstant.USER_KEY_CODE_ARABIC_KEYBOARD:
                requestBackToPreviousSkb();
                break;
            default:
                break;
        }
        return getStatusIcon();
    }

    public int requestBackToPreviousSkb() {
        pageSkb = null;
        setMode(previousMode, previousNumberSkb);
        previousMode = lastChineseMode;
        previousNumberSkb = false;
        return getStatusIcon();
    }

    private int getStatusIcon() {
        if (isEnglishWithSkb()) {
            return R.drawable.sdk_input_mode_en;
        }
        return isChineseText() ? R.drawable.sdk_input_mode_cn : 0;
    }

    private static boolean isChinese(int mode) {
        return (mode & MASK_LANGUAGE) == LANGUAGE_CHINESE;
    }

    private int layout() {
        return inputMode & MASK_LAYOUT;
    }

    public int getInputMode() {
        return inputMode;
    }

    public boolean isEnglishWithHkb() {
        return englishWithHkb;
    }

    public boolean isEnglishWithSkb() {
        return !numberSkb && layout() == LAYOUT_QWERTY_ENGLISH;
    }

    public boolean isEnglishUpperCaseWithSkb() {
        return isEnglishWithSkb() && (inputMode & MASK_CASE) == CASE_UPPER;
    }

    public boolean isEnglishUpperLoclCaseWithSkb() {
        return isEnglishWithSkb() && (inputMode & MASK_CASE) == CASE_LOCK;
    }

    public boolean isEnglishLowerithSkb() {
        return isEnglishWithSkb() && (inputMode & MASK_CASE) == CASE_LOWER;
    }

    /**
     * Chinese keyboards, the handwriting pad among them (its value has no language bits).
     */
    public boolean isChineseText() {
        return !numberSkb && (isChinese(inputMode) || layout() == LAYOUT_HANDWRITING);
    }

    public boolean isChineseT9() {
        return isChineseText() && layout() == LAYOUT_T9;
    }

    public boolean isChineseTextQuerty() {
        return isChineseText() && layout() == LAYOUT_QWERTY_PINYIN;
    }

    public boolean isQwertySpecialSkb() {
        return !numberSkb && layout() == LAYOUT_QWERTY_SPECIAL;
    }

    public boolean isStokeSkb() {
        return !numberSkb && layout() == LAYOUT_STROKE;
    }

    public boolean isZhuyinSkb() {
        return !numberSkb && layout() == LAYOUT_ZHUYIN;
    }

    public boolean isHandWriting() {
        return !numberSkb && layout() == LAYOUT_HANDWRITING;
    }

    public boolean isNumberSkb() {
        return numberSkb;
    }

    public boolean isArabic() {
        return !numberSkb && (layout() == LAYOUT_ARABIC || layout() == LAYOUT_ARABIC_SYMBOL);
    }

    public boolean isVietnameseSkb() {
        return !numberSkb && layout() == LAYOUT_USER;
    }

    public boolean isVietnameseUpperSkb() {
        return isVietnameseSkb() && (inputMode & MASK_CASE) >= CASE_UPPER;
    }

    /**
     * Enter commits the typed letters when the field has no action of its own for Enter (send,
     * search, go...); otherwise it commits the first candidate and then acts.
     */
    public boolean isEnterNoramlState() {
        return enterNormalState;
    }

    /**
     * E-mail and web-address fields, where nothing is capitalised by itself.
     */
    public boolean getIsSerchTypeSkb() {
        return searchTypeSkb;
    }

    public boolean getsToUpperByShift() {
        return toUpperByShift;
    }

    /**
     * True while the upper case was set by auto-capitalisation and is to return to lower case by
     * itself.
     */
    public boolean getIsLowerModeByAuto() {
        return lowerModeByAuto;
    }

    public void setIsLowerModeByAuto(boolean lowerModeByAuto) {
        this.lowerModeByAuto = lowerModeByAuto;
    }

    public void switchInputModeToUpper() {
        if (isEnglishWithSkb()) {
            inputMode = (inputMode & ~MASK_CASE) | CASE_UPPER;
            lowerModeByAuto = true;
            toUpperByShift = false;
        }
    }

    public void switchInputModeToLower() {
        if (isEnglishWithSkb()) {
            inputMode = (inputMode & ~MASK_CASE) | CASE_LOWER;
            lowerModeByAuto = false;
            toUpperByShift = false;
        }
    }
}
