package com.jallanex.imemodule.service;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.SyncIPreferencesIds;
import com.jallanex.imemodule.entity.SkbInfoEntity;
import com.jallanex.imemodule.entity.keyboard.KeyRow;
import com.jallanex.imemodule.entity.keyboard.SoftKey;
import com.jallanex.imemodule.entity.keyboard.SoftKeyboard;
import com.jallanex.imemodule.manager.InputModeSwitcherManager;
import com.jallanex.imemodule.manager.SkbContainer;
import com.jallanex.imemodule.manager.SkbInitBuilderManager;
import com.jallanex.imemodule.view.ComposingView;
import com.jallanex.imemodule.view.SoftKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import launch.ImeHost;

import unnamed.ImeSettings;
import unnamed.NativeBridge;
import unnamed.R;
import unnamed.SkbLayoutManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The input method service from the manifest, bound to an EditText as the system binds it; keys
 * are touches on the keyboard view or hardware key events, and each test reads the field.
 */
@RunWith(RobolectricTestRunner.class)
public class PinyinIMETest {
    private PinyinIME ime;
    private EditText field;

    /**
     * Binds the service (created on the first call) to a new field of that type and shows the
     * keyboard.
     */
    private void start(int inputType) throws Exception {
        if (null == ime) {
            ime = Robolectric.setupService(PinyinIME.class);
            ImeHost.giveWindowToken(ime);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(host);
        field.setInputType(inputType);
        host.setContentView(field);
        field.requestFocus();
        ImeHost.bind(ime, field);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SkbContainer keyboard() {
        return ime.getSkbContainer();
    }

    private SoftKeyboard softKeyboard() {
        return ((SoftKeyboardView) keyboard().getChildAt(0)).getSoftKeyboard();
    }

    private SoftKey findKey(int code, String label) {
        SoftKeyboard skb = softKeyboard();
        for (int r = 0; r < skb.getRowNum(); r++) {
            KeyRow row = skb.getKeyRowForDisplay(r);
            for (SoftKey key : row.getmSoftKeys()) {
                if (null == label ? key.getKeyCode() == code : label.equals(key.getKeyLabel())) {
                    return key;
                }
            }
        }
        throw new AssertionError("no key " + code + " " + label);
    }

    private void touch(SoftKey key) {
        View view = keyboard().getChildAt(0);
        float x = view.getLeft() + (key.mLeft + key.mRight) / 2f;
        float y = view.getTop() + (key.mTop + key.mBottom) / 2f;
        long now = SystemClock.uptimeMillis();
        keyboard().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        keyboard().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private void tapCode(int code) {
        touch(findKey(code, null));
    }

    private void tapLabel(String label) {
        touch(findKey(0, label));
    }

    /** Letters on the letter keyboards, by their key codes. */
    private void typeLetters(String letters) {
        for (char c : letters.toCharArray()) {
            tapCode(KeyEvent.KEYCODE_A + c - 'a');
        }
    }

    private void hardKey(int code, int meta) {
        ime.onKeyDown(code, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta));
        ime.onKeyUp(code, new KeyEvent(0, 0, KeyEvent.ACTION_UP, code, 0, meta));
        idle();
    }

    private String text() {
        return field.getText().toString();
    }

    private List<TextView> candidateViews() {
        LinearLayout row = ime.getCandidatesContainer().findViewById(R.id.candidates_item);
        List<TextView> views = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().length() > 0) {
                views.add((TextView) child);
            }
        }
        return views;
    }

    private List<String> candidates() {
        List<String> texts = new ArrayList<>();
        for (TextView view : candidateViews()) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private void tapCandidate(String text) {
        for (TextView view : candidateViews()) {
            if (text.equals(view.getText().toString())) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not among " + candidates());
    }

    private void tapTab(int position) {
        RecyclerView tabs = ime.getCandidatesContainer().findViewById(R.id.container_unlogin_list);
        layout(tabs);
        tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_tab_item).performClick();
        idle();
    }

    /** Picks a keyboard in the list that the candidate bar's keyboard tab opens. */
    private void chooseKeyboard(int position) {
        tapTab(2);
        assertEquals(SkbContainer.TYPE_SKB_LIST, keyboard().getCurrentType());
        RecyclerView list = (RecyclerView) keyboard().getChildAt(1);
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_item).performClick();
        idle();
    }

    /**
     * Picks the keyboard of that value in the list, where the set-up put it under that name.
     */
    private void chooseKeyboardOfValue(int skbValue, String name) {
        List<SkbInfoEntity> skbList = SkbLayoutManager.getSkbList();
        for (int i = 0; i < skbList.size(); i++) {
            if (skbList.get(i).getSkb_value() == skbValue) {
                assertEquals(name, skbList.get(i).getSkb_name());
                chooseKeyboard(i);
                assertEquals(skbValue, softKeyboard().getSkbValue());
                return;
            }
        }
        throw new AssertionError("no keyboard " + Integer.toHexString(skbValue));
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** The spelling floats above the keyboard in a dialog holding the ComposingView. */
    private static boolean composingViewShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View content = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && hasVisible(content, ComposingView.class)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasVisible(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view.getVisibility() == View.VISIBLE;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasVisible(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pinyin26KeysCommitsNihao() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        chooseKeyboard(1);
        typeLetters("nihaoo");
        tapCode(KeyEvent.KEYCODE_DEL);
        assertTrue(candidates().contains("你好"));
        assertTrue(composingViewShown());
        tapCandidate("你好");
        assertTrue(text().startsWith("你好"));
    }

    @Test
    public void nineKeysCommitNihaoWithSpellingColumn() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        for (String label : new String[]{"MNO", "GHI", "GHI", "ABC", "MNO"}) {
            tapLabel(label);
        }
        RecyclerView column = (RecyclerView) ime.getSymbolLayout().getChildAt(0);
        assertEquals(View.VISIBLE, ime.getSymbolLayout().getVisibility());
        layout(column);
        TextView spelling = column.getChildAt(0).findViewById(R.id.tv_recycler_symbol_type);
        assertEquals("ni", spelling.getText().toString());
        spelling.performClick();
        idle();
        assertTrue(candidates().contains("你好"));
        tapCandidate("你好");
        assertEquals("你好", text());
    }

    @Test
    public void englishKeyboardShiftCapsAutoCapitalAndPrediction() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        tapCode(-2);
        typeLetters("hi");
        tapCode(-1);
        typeLetters("jk");
        tapCode(-1);
        tapCode(-1);
        typeLetters("ab");
        tapCode(-1);
        assertEquals("hiJkAB", text());
        tapLabel(".");
        tapCode(KeyEvent.KEYCODE_SPACE);
        typeLetters("ok");
        assertEquals("hiJkAB. Ok", text());
        assertFalse(ImeSettings.getEnglishPrediction());
        ImeSettings.setEnglishHalfMatch(true);
        tapCode(-11);
        assertTrue(ImeSettings.getEnglishPrediction());
        typeLetters("hel");
        assertTrue(candidates().contains("help"));
        tapCode(-11);
        assertFalse(ImeSettings.getEnglishPrediction());
    }

    @Test
    public void numberKeyboardCommitsDigitsAndLabelsThenGoesBack() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        tapCode(-7);
        tapLabel("1");
        tapLabel("0");
        tapLabel("@");
        tapLabel(".");
        assertEquals("10@.", text());
        tapCode(-8);
        assertEquals(InputModeSwitcherManager.MODE_T9, softKeyboard().getSkbValue());
        assertNotEquals(null, findKey(0, "ABC"));
        // The symbol key opens the symbol pages; the second page holds Chinese punctuation.
        tapCode(-3);
        RecyclerView titles = (RecyclerView) keyboard().getChildAt(2);
        layout(titles);
        titles.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView page = (RecyclerView) keyboard().getChildAt(1);
        layout(page);
        ((TextView) page.getChildAt(0).findViewById(R.id.gv_item)).performClick();
        idle();
        assertEquals("10@.，", text());
    }

    @Test
    public void predictionAfterCommit() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        chooseKeyboard(1);
        typeLetters("nihao");
        tapCandidate("你好");
        List<String> next = candidates();
        assertFalse(next.isEmpty());
        tapCandidate(next.get(0));
        assertEquals("你好" + next.get(0), text());
    }

    @Test
    public void candidateBarTabsArrowGridAndDeleteDialog() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        tapTab(1);
        assertEquals(150, keyboard().getCurrentType());
        assertEquals(View.VISIBLE, ime.getCandidatesContainer().findViewById(R.id.ll_candidates_menu_smile).getVisibility());
        ime.getCandidatesContainer().findViewById(R.id.iv_candidates_menu_smile_back).performClick();
        assertEquals(SkbContainer.TYPE_KEYBOARD, keyboard().getCurrentType());
        chooseKeyboard(1);
        typeLetters("nihao");
        View arrow = ime.getCandidatesContainer().findViewById(R.id.arrow_right_btn);
        long now = SystemClock.uptimeMillis();
        arrow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        assertEquals(SkbContainer.TYPE_CANDIDATES, keyboard().getCurrentType());
        RecyclerView grid = (RecyclerView) keyboard().getChildAt(1);
        layout(grid);
        int all = grid.getAdapter().getItemCount();
        assertTrue(all >= candidates().size());
        // Choosing 你 takes the first syllable; the grid shows the rest with the delete dialog.
        TextView ni = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView item = grid.getChildAt(i).findViewById(R.id.gv_item);
            if ("你".equals(item.getText().toString())) {
                ni = item;
            }
        }
        ni.performClick();
        idle();
        assertEquals("", text());
        View delete = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && null != dialog.findViewById(R.id.iv_dialog_image_delete)) {
                delete = dialog.findViewById(R.id.iv_dialog_image_delete);
            }
        }
        List<String> before = candidates();
        delete.performClick();
        idle();
        assertNotEquals(before, candidates());
        arrow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        assertEquals(SkbContainer.TYPE_KEYBOARD, keyboard().getCurrentType());
    }

    @Test
    public void languageKeySwitchesKeyboards() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        tapCode(-2);
        assertEquals(InputModeSwitcherManager.MODE_ENGLISH_LOWER, softKeyboard().getSkbValue());
        typeLetters("ok");
        tapCode(-2);
        assertEquals(InputModeSwitcherManager.MODE_T9, softKeyboard().getSkbValue());
        assertEquals("ok", text());
    }

    @Test
    public void hardwareKeyboardShiftSpaceAndAltLabels() throws Exception {
        RuntimeEnvironment.setQualifiers("+keysexposed-qwerty");
        start(InputType.TYPE_CLASS_TEXT);
        hardKey(KeyEvent.KEYCODE_SPACE, KeyEvent.META_SHIFT_ON);
        assertFalse(ime.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        hardKey(KeyEvent.KEYCODE_SPACE, KeyEvent.META_SHIFT_ON);
        hardKey(KeyEvent.KEYCODE_J, KeyEvent.META_ALT_ON);
        assertEquals("；", text());
        hardKey(KeyEvent.KEYCODE_A, 0);
        assertFalse(candidates().isEmpty());
        hardKey(KeyEvent.KEYCODE_DEL, 0);
        // Letters from the hardware keyboard spell pinyin on the default 9-key keyboard.
        for (int code : new int[]{KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_O}) {
            hardKey(code, 0);
        }
        assertTrue(candidates().contains("你好"));
    }

    @Test
    public void fieldTypesPickTheKeyboard() throws Exception {
        start(InputType.TYPE_CLASS_PHONE);
        assertNotEquals(null, findKey(0, "@"));
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        assertEquals(InputModeSwitcherManager.MODE_ENGLISH_LOWER, softKeyboard().getSkbValue());
        typeLetters("a");
        tapLabel(".");
        tapCode(KeyEvent.KEYCODE_SPACE);
        typeLetters("b");
        // No capital letter by itself in an e-mail field.
        assertEquals("a. b", text());
    }

    @Test
    public void keysWithoutCompositionActOnTheField() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        tapCode(KeyEvent.KEYCODE_SPACE);
        tapCode(KeyEvent.KEYCODE_SPACE);
        tapCode(KeyEvent.KEYCODE_DEL);
        assertEquals(" ", text());
    }

    @Test
    public void storedFuzzyPairActsInAKeyboardStartedAfterwards() throws Exception {
        String lr = SyncIPreferencesIds.FUZZY_PINYIN_ITEM + 5;
        LauncherModel.getInstance().getSyncSPManager().commitBoolean(lr, true);
        try {
            start(InputType.TYPE_CLASS_TEXT);
            chooseKeyboard(1);
            typeLetters("ran");
            List<String> offered = new ArrayList<>();
            for (int i = 0; i < NativeBridge.getCandidateCount(); i++) {
                offered.add(NativeBridge.getCandidateByIndex(i));
            }
            assertTrue(offered.toString(), offered.contains("兰"));
        } finally {
            LauncherModel.getInstance().getSyncSPManager().commitBoolean(lr, false);
            ImeSettings.applyToNative();
        }
    }

    @Test
    public void zhuyinTypesAndItsBottomRowWorks() throws Exception {
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        chooseKeyboardOfValue(0xB1000000, "注音键盘");
        for (int code : new int[]{0x310B, 0x3127, 0x02C7}) {
            tapCode(code);
        }
        tapCandidate("你");
        tapCode(KeyEvent.KEYCODE_ENTER);
        assertEquals("你\n", text());
        // ?123 on the bottom row opens the symbol keyboard, which commits its labels.
        tapCode(-7);
        assertEquals(InputModeSwitcherManager.LAYOUT_SYMBOL, softKeyboard().getSkbValue());
        tapLabel("：");
        assertEquals("你\n：", text());
        tapCode(-8);
        assertEquals(0xB1000000, softKeyboard().getSkbValue());
    }

    @Test
    public void arabicLettersAndSymbolPagesFollowTheirLabels() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        chooseKeyboardOfValue(InputModeSwitcherManager.LAYOUT_ARABIC, "阿拉伯键盘");
        tapCode(1010);
        tapCandidate("ض");
        assertEquals("ض", text());
        tapCode(-129);
        findKey(0, "١");
        tapCode(-131);
        tapLabel("π");
        assertEquals("ضπ", text());
        tapCode(-130);
        assertEquals(InputModeSwitcherManager.LAYOUT_ARABIC, softKeyboard().getSkbValue());
    }

    @Test
    public void strokeKeyboardTypesShi() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        chooseKeyboardOfValue(0xF1000000, "笔画键盘");
        tapCode(1001);
        tapCode(1002);
        tapCandidate("十");
        assertEquals("十", text());
    }

    @Test
    public void nineKeysSpecialWordLeavesNothingPending() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        tapLabel("WXYZ");
        tapLabel("WXYZ");
        tapCandidate("微信");
        for (String label : new String[]{"GHI", "ABC", "GHI", "ABC"}) {
            tapLabel(label);
        }
        tapCandidate("哈哈");
        assertEquals("微信哈哈", text());
    }

    /** One stroke on the handwriting pad, from and to fractions of its width and height. */
    private void write(SoftKey pad, float x0, float y0, float x1, float y1) {
        View view = keyboard().getChildAt(0);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            float x = view.getLeft() + pad.mLeft + pad.width() * (x0 + (x1 - x0) * i / 10);
            float y = view.getTop() + pad.mTop + pad.height() * (y0 + (y1 - y0) * i / 10);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            keyboard().dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, action, x, y, 0));
        }
    }

    @Test
    public void handwritingRecognisesTwoStrokes() throws Exception {
        // Every set-up leaves it out; switched on here as a set-up would, before the list is built.
        SkbInitBuilderManager.getInstance().setIsOPenSX(true);
        SkbLayoutManager.clearSkbCache();
        start(InputType.TYPE_CLASS_TEXT);
        chooseKeyboardOfValue(InputModeSwitcherManager.LAYOUT_HANDWRITING, null);
        SoftKey pad = findKey(-126, null);
        write(pad, 0.35F, 0.5F, 0.65F, 0.5F);
        write(pad, 0.5F, 0.15F, 0.5F, 0.85F);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ImeSettings.getHandWritingSpeed()));
        assertEquals("十", candidates().get(0));
        tapCandidate("十");
        assertEquals("十", text());
        // Then the engine's predictions for 十.
        List<String> next = candidates();
        tapCandidate(next.get(0));
        assertEquals("十" + next.get(0), text());
        // Enter commits the top candidate of the next character and clears the pad.
        write(pad, 0.35F, 0.5F, 0.65F, 0.5F);
        write(pad, 0.5F, 0.15F, 0.5F, 0.85F);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ImeSettings.getHandWritingSpeed()));
        tapCode(KeyEvent.KEYCODE_ENTER);
        assertEquals("十" + next.get(0) + "十", text());
        assertEquals(View.GONE, ime.getCandidatesContainer().findViewById(R.id.rl_candidates_data).getVisibility());
    }
}
