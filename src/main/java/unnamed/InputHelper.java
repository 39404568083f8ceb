/*
 * Static helpers the input method service uses to act on the focused field and to prepare input
 * for the engine. Most edits fetch PinyinIME's current InputConnection and do nothing when it is
 * null; they read text before and after the cursor with large limits to measure or replace the
 * field. buildDictPaths assembles the tab-separated dictionary list from fixed paths and
 * CacheManager JSON, and leaves the count in a static field for getDictCount. Other helpers check
 * system settings for this IME, handle unicode escape input, decide on automatic spaces and map
 * cached highlight rules onto SoftKey labels.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jallanex.imemodule.constant.CacheKeyConstants;
import com.jallanex.imemodule.constant.CustomConstant;
import com.jallanex.imemodule.entity.LexiconItemEntity;
import com.jallanex.imemodule.entity.keyboard.SoftKey;
import com.jallanex.imemodule.manager.InputModeSwitcherManager;
import com.jallanex.imemodule.service.PinyinIME;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class InputHelper {
    /**
     * Number of dictionaries in the list most recently built by buildDictPaths: the four fixed
     * paths plus each open downloaded one. It stays at 4 until a build happens.
     */
    private static int selectedDictCount = 4; 
    
    /**
     * These are the marks removePunctuationSpace may move in front of a preceding space.
     */
    private static String punctuations[] = {",",".","?","!"}; 
    private static List<String> punctuationList = Arrays.asList(punctuations);
    
    /**
     * The clipboard offer puts this label in the composition source; it is no text the user
     * typed.
     */
    private static final String CLIPBOARD_SOURCE = "来自剪贴板";

    /**
     * Source text that Enter must not commit: the clipboard offer's label.
     */
    public static boolean isBlockedText(String text) {
        return CLIPBOARD_SOURCE.equals(text);
    }

    /**
     * Moves the cursor by delta characters, kept inside the field.
     */
    public static void moveCursor(int delta) {
        // The field length is the text read on both sides, each side capped at 100000 characters.
        // With 5 characters before and 3 after, delta -8 gives max(0, min(8, -3)) = 0 and delta
        // +10 gives min(8, 15) = 8, so the cursor stops at either end.
        InputConnection ic = PinyinIME.getInstance().getCurrentInputConnection();
        if (ic != null) {
            CharSequence before = ic.getTextBeforeCursor(100000, 0);
            CharSequence after = ic.getTextAfterCursor(100000, 0);
            int length = (null == before ? 0 : before.length()) + (null == after ? 0 : after.length());
            int position = Math.max(0, Math.min(length, (null == before ? 0 : before.length()) + delta));
            ic.setSelection(position, position);
        }
    }

    /**
     * Clears the engine's input, so prediction starts again from the text at the new cursor.
     */
    public static void resetContext() {
        NativeBridge.resetInput();
    }

    /**
     * Puts the safe-mode header's text in place of the field's whole text, so that it is what gets
     * sent.
     */
    public static void recordText(String text) {
        InputConnection ic = PinyinIME.getInstance().getCurrentInputConnection();
        if (ic != null) {
            CharSequence before = ic.getTextBeforeCursor(100000, 0);
            CharSequence after = ic.getTextAfterCursor(100000, 0);
            // The batch makes the deletion and the commit reach the editor as one change. A null
            // text turns the call into clearing the field.
            ic.beginBatchEdit();
            ic.deleteSurroundingText(null == before ? 0 : before.length(), null == after ? 0 : after.length());
            ic.commitText(null == text ? "" : text, 1);
            ic.endBatchEdit();
        }
    }

    /**
     * 判断本输入法是否已启用.
     */
    public static boolean isImeEnabled(Context context) {
        try {
            InputMethodManager mgr =
                    (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            List<InputMethodInfo> mInputMethodProperties =
                    mgr.getEnabledInputMethodList();
            // The match is made on the InputMethodInfo id. Any exception is printed and the IME is
            // treated as not enabled.
            int N = mInputMethodProperties.size();
            for (int i = 0; i < N; i++) {
                InputMethodInfo imi = mInputMethodProperties.get(i);
                if (CustomConstant.XINDUN_IME_PACKAGE_SERVICE
                        .equals(imi.getId())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * 判断本输入法是否为默认输入法.
     */
    public static boolean isDefaultIme(Context context) {
        boolean defaultOK = false;
        try {
            String defaultIME =
                    Settings.Secure.getString(
                            context.getContentResolver(),
                            android.provider.Settings.Secure.DEFAULT_INPUT_METHOD);
            // A null setting fails the equals check, so it counts as not default.
            if (CustomConstant.XINDUN_IME_PACKAGE_SERVICE.equals(defaultIME)) {
                defaultOK = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultOK;
    }

    /**
     * 提交输入的文本.
     * 
     * @param text 要提交的文本
     */
    public static void commitText(String text) {
        if (!TextUtils.isEmpty(text)) {
            InputConnection ic =
                    PinyinIME.getInstance().getCurrentInputConnection();
            if (ic != null) {
                // Removes up to 100000 characters on each side of the cursor, so the committed
                // text replaces the field's content. Empty or null text leaves the field
                // unchanged.
                ic.deleteSurroundingText(100000, 100000);
                ic.commitText(text, 1);
            }
        }
    }

    /**
     * 清除所有拼音和候选后提交空文本，按计数设置新的光标位置.
     * 
     * @param count 计数，大于0时光标位置为count+1
     */
    public static void commitDeleteBefore(int count) {
        // 先清除所有拼音和候选
        PinyinIME.getInstance().resetComposition();
        InputConnection ic =
                PinyinIME.getInstance().getCurrentInputConnection();
        if (ic != null) {
            // With empty text, only newCursorPosition moves the cursor. A positive count becomes
            // count + 1, which lands count characters after the current point: count 2 passes 3
            // and moves the cursor two places right. Zero keeps the cursor where it is, and a
            // negative count moves it left.
            ic.commitText("", count > 0 ? count + 1 : count);
        }
    }

    /**
     * 获取输入框中当前光标前面的字符串.
     * 
     * @param length 要获取的长度
     */
    public static String getTextBeforeCursor(int length) {
        String textBeforeCursor = "";
        InputConnection ic =
                PinyinIME.getInstance().getCurrentInputConnection();
        if (ic != null) {
            // Flag 1 asks for styled text. String.valueOf turns a null result from the connection
            // into the text "null", while a missing connection yields the empty string.
            textBeforeCursor =
                    String.valueOf(ic.getTextBeforeCursor(length, 1));
        }
        return textBeforeCursor;
    }

    /**
     * 处理unicode的输入.
     * 
     * @param inputString unicode字符串
     * @return true 表示处理过
     */
    public static boolean handleUnicodeInput(String inputString) {
        boolean unicodeOK = false;

        // Input needs more than seven characters, so "unicode" alone returns false. The prefix
        // form is checked first; the suffix form is tried only when the text does not start with
        // "unicode".
        if (inputString.length() > 7) {
            if ((inputString.substring(0, 7)).compareTo("unicode") == 0) {
                try {
                    String remain = inputString.substring(7);
                    int uniVal;
                    // A "0x" prefix selects hexadecimal, so "unicode0x4e2d" and "unicode20013"
                    // both give 0x4E2D. A bare "0x" or a non-numeric rest throws and returns
                    // false. A parsed value of zero or less commits nothing but still returns
                    // true.
                    if (remain.length() > 2 && remain.charAt(0) == '0'
                            && remain.charAt(1) == 'x') {
                        uniVal =
                                Integer.parseInt(remain.substring(2),
                                        16);
                    } else {
                        uniVal = Integer.parseInt(remain);
                    }

                    if (uniVal > 0) {
                        char high;
                        char low;
                        // A supplementary code point is committed as its surrogate pair. Any other
                        // value is split into its upper and lower 16 bits; the low part is
                        // committed first and the high part only when nonzero.
                        if (Character.isSupplementaryCodePoint(uniVal)) {
                            PinyinIME.getInstance().commitText(
                                    new String(Character.toChars(uniVal)));
                        } else {
                            high = (char) ((uniVal & 0xffff0000) >> 16);
                            low = (char) (uniVal & 0x0000ffff);
                            PinyinIME.getInstance().commitText(
                                    String.valueOf(low));
                            if (high != 0) {
                                PinyinIME.getInstance().commitText(
                                        String.valueOf(high));
                            }
                        }
                    }
                    unicodeOK = true;
                } catch (NumberFormatException e) {
                    unicodeOK = false;
                }
            } else if ((inputString.substring(inputString.length() - 7, inputString
                    .length())).compareTo("unicode") == 0) {
                // The suffix form commits the code of each char before "unicode" as
                // space-separated hex, so "abunicode" commits "0x61 0x62".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < inputString.length() - 7; i++) {
                    if (i > 0) {
                        sb.append(" ");
                    }
                    sb.append("0x").append(
                            Integer.toHexString(inputString.charAt(i)));
                }
                PinyinIME.getInstance().commitText(sb.toString());
                unicodeOK = true;
            }
        }
        return unicodeOK;
    }

    /**
     * 获取词库的绝对路径.
     * 
     * @return 所有要载入的词库绝对路径拼成的字符串
     */
    public static StringBuilder buildDictPaths() {
        // Every path, the last included, is followed by a tab. The list holds four fixed entries,
        // then DOWNLOAD_DICT_PATH plus the file name of each downloaded dictionary whose isOpen is
        // true.
        String dicPathExtends = CustomConstant.ROOT_DIR + "\t"
                + CustomConstant.USER_DICT_PATH_REAL + "\t"
                + CustomConstant.PHONEDICT_PATH_REAL + "\t"
                + CustomConstant.SPECIAL_DICT_PATH + "\t";
        StringBuilder dictList = new StringBuilder(dicPathExtends);
        // Reset here so that the count matches this list instead of growing across calls.
        selectedDictCount = 4;
        String dictDownloadedJsonString =
                CacheManager.getString(CacheKeyConstants.USER_DICT_DOWNLOADED);
        if (!TextUtils.isEmpty(dictDownloadedJsonString)) {
            Gson mGson = new Gson();
            // Malformed JSON makes Gson throw, and the exception reaches the caller. An empty
            // cache string skips this step and leaves only the four fixed entries.
            Map<String, LexiconItemEntity> dict = mGson.fromJson(
                    dictDownloadedJsonString,
                    new TypeToken<Map<String, LexiconItemEntity>>() {
                    }.getType());
            if (dict != null && dict.size() > 0) {
                Collection<LexiconItemEntity> values = dict.values();
                for (LexiconItemEntity lexiconItemEntity : values) {
                    if (lexiconItemEntity.isOpen()) {
                        dictList.append(CustomConstant.DOWNLOAD_DICT_PATH)
                                .append(lexiconItemEntity.getDicFileName())
                                .append("\t");
                        selectedDictCount++;
                    }
                }
            }
        }
        return dictList;
    }

    public static int getDictCount() {
        return selectedDictCount;
    }
    
    /**
     * 是否需要加空格分隔.
     */
    public static boolean shouldInsertSpace(InputModeSwitcherManager inputModeSwitcher) {
        boolean shouldInsertSpace = false;
        String beforeString = getTextBeforeCursor(1000);
        // A space is considered only when neither the search keyboard nor shift-to-upper is
        // active. It is then due when the 1000 characters before the cursor are blank, or when the
        // last character passes StringUtils.containsWhitespace and the trimmed last two pass
        // containsPunctuation. With "Hi. " before the cursor, the trimmed pair is ".".
        if (!inputModeSwitcher.getIsSerchTypeSkb() &&
                !inputModeSwitcher.getsToUpperByShift()) {
            if (StringUtils.isNullOrEmpty(beforeString.trim())) {
                shouldInsertSpace = true;
            } else {
                if (StringUtils.containsWhitespace(getTextBeforeCursor(1))) {
                    if (StringUtils.containsPunctuation(getTextBeforeCursor(2).trim())) {
                        shouldInsertSpace = true;
                    }
                }
            }
        }
        return shouldInsertSpace;
    }
    
    public static int applyLightKeyLabel(SoftKey softKey) {
        int posOffset = 0;
        String currentKey = softKey.getKeyLabel();
        String lightKeyStringFromNet;
        lightKeyStringFromNet = CacheManager.getString(CacheKeyConstants.ZP_LIGHT_KEY);
        Gson mGson = new Gson();
        // The cache holds a JSON array of strings shaped like "label_button"; an absent or empty
        // list returns 0.
        List<String> status = mGson.fromJson(lightKeyStringFromNet, new TypeToken<ArrayList>() {}.getType());
        if (status == null || status.size() == 0)
            return posOffset;
        else {
            for (int i = 0; i < status.size(); i++) {
                // Each entry must contain an underscore, because the second part is read
                // unconditionally. Any parts after the second are ignored.
                String[] splitStatus = status.get(i).split("_");
                String keyToDisplay = splitStatus[0];
                String keyButton = splitStatus[1];
                // Key labels ZH, SH and CH match entries for u, i and v. Any other key matches an
                // entry with the same label, ignoring case. The first matching entry decides the
                // result.
                if (  
                     (currentKey.equalsIgnoreCase("ZH") && keyToDisplay.equalsIgnoreCase("u")) ||
                     (currentKey.equalsIgnoreCase("SH") && keyToDisplay.equalsIgnoreCase("i")) || 
                     (currentKey.equalsIgnoreCase("CH") && keyToDisplay.equalsIgnoreCase("v")) ||
                     currentKey.equalsIgnoreCase(keyToDisplay)) {
                    // Button O or A returns offset 8 and leaves the label unchanged. Any other
                    // button, for example "u_ang" on key ZH, becomes the small light label and
                    // returns 9.
                    if (keyButton.equalsIgnoreCase("O") || keyButton.equalsIgnoreCase("A")) {
                        posOffset = 8;
                        break;
                    }
                    else {
                        softKey.setmKeyLabelSmallLight(keyButton);
                        posOffset = 9;
                        break;
                    }
                }
            }
        }        
        return posOffset;        
    }
    
    
    public static void removePunctuationSpace() {
        InputConnection ic = PinyinIME.getInstance()
                .getCurrentInputConnection();
        // The connection is used without a null check, so the method expects an active field. If
        // the two characters before the cursor are a space and one listed mark, the text read (at
        // most 1000 characters) is deleted and recommitted with the two swapped, so "Hello ,"
        // becomes "Hello, ".
        String beforeString = String.valueOf(ic.getTextBeforeCursor(1000, 1));
        if (!StringUtils.isNullOrEmpty(beforeString) && beforeString.length() >= 2) {
            String last2Str = beforeString.substring(beforeString.length() - 2);
            if (last2Str.startsWith(" ") && 
                    punctuationList.contains(last2Str.substring(1))) {
                ic.deleteSurroundingText(beforeString.length(), 0);
                beforeString = beforeString.substring(0, beforeString.length() - 2)
                        + beforeString.substring(beforeString.length() - 1) + " ";
                ic.commitText(beforeString, 1);
            }
        }
    }
    
    public static void showKeyboardFor(final EditText editText) {
        if (editText != null) {
            // new Handler() binds to the calling thread's Looper, so the caller must be on a
            // thread that has one. The request to show the keyboard runs 100 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    final InputMethodManager imm = (InputMethodManager) editText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {                  
                        imm.showSoftInput(editText, 0);                 
                    }
                }
            }, 100);
        }
    }
}
