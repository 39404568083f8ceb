package com.jallanex.imemodule.service;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallanex.aximemodule.activity.ImeSettingActivity;
import com.jallanex.aximemodule.application.ImeApplicationImpl;
import com.jallanex.aximemodule.view.EncryptHeadView;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.clipboardEdit.ClipboardEditActivity;
import com.jallanex.imemodule.entity.ClipBoardDataBean;
import com.jallanex.aximemodule.activity.MainIMEActivity;
import com.jallanex.imemodule.entity.SkbInfoEntity;
import com.jallanex.imemodule.entity.UserDictEntity;
import com.jallanex.imemodule.entity.keyboard.SoftKey;
import com.jallanex.imemodule.entity.keyboard.SoftKeyboard;
import com.jallanex.imemodule.manager.SkbContainer;
import com.jallanex.imemodule.manager.SkbInitBuilderManager;
import com.jallanex.imemodule.view.SoftKeyboardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import launch.ImeHost;
import stubs.server.StandInServer;
import stubs.server.StandInServerRule;

import unnamed.BalloonHintPopup;
import unnamed.ClipBoardManager;
import unnamed.ClipboardAdapter2;
import unnamed.ImeSettings;
import unnamed.NativeBridge;
import unnamed.R;
import unnamed.SkbLayoutManager;
import unnamed.StringUtils;
import unnamed.UserDictManager;
import unnamed.UserDictUploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The keyboard set-up the Application makes (SkbConfigurer), through the running service and its
 * candidate bar: the function panel and safe mode, the keyboard chooser, the clipboard tab, the
 * recent symbol and emoji pages, and learned words sent to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelsTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();
    private PinyinIME ime;
    private EditText field;
    private Object firstApp;

    private void start() throws Exception {
        ime = Robolectric.setupService(PinyinIME.class);
        ImeHost.giveWindowToken(ime);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(host);
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        host.setContentView(field);
        field.requestFocus();
        ImeHost.bind(ime, field);
    }

    /** ImeApplicationImpl keeps the first Application of the process: here, this test's. */
    @Before
    public void pointAppContextAtThisTest() throws Exception {
        firstApp = appField().get(null);
        appField().set(null, RuntimeEnvironment.getApplication());
    }

    private static Field appField() throws Exception {
        Field app = ImeApplicationImpl.class.getDeclaredField("sInstance");
        app.setAccessible(true);
        return app;
    }

    @After
    public void switchesOffAndPutsBack() throws Exception {
        appField().set(null, firstApp);
        ImeSettings.setSafeMode(false);
        ImeSettings.setAbcNumber(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private void tapTab(int position) {
        RecyclerView tabs = ime.getCandidatesContainer().findViewById(R.id.container_unlogin_list);
        layout(tabs);
        tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_tab_item).performClick();
        idle();
    }

    /** The panel shown in place of the keyboard, laid out. */
    private RecyclerView panel() {
        RecyclerView panel = (RecyclerView) ime.getSkbContainer().getChildAt(1);
        layout(panel);
        return panel;
    }

    private View panelItem(int position, int id) {
        return panel().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void tapPanelItem(int position, int id) {
        panelItem(position, id).performClick();
        idle();
    }

    private Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void tapKey(int code) {
        SoftKeyboardView view = (SoftKeyboardView) ime.getSkbContainer().getChildAt(0);
        SoftKeyboard skb = view.getSoftKeyboard();
        for (int r = 0; r < skb.getRowNum(); r++) {
            for (SoftKey key : skb.getKeyRowForDisplay(r).getmSoftKeys()) {
                if (key.getKeyCode() == code) {
                    float x = view.getLeft() + (key.mLeft + key.mRight) / 2f;
                    float y = view.getTop() + (key.mTop + key.mBottom) / 2f;
                    ime.getSkbContainer().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                    ime.getSkbContainer().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no key " + code);
    }

    /** The text of a symbol or emoji page's cell. */
    private TextView cell(RecyclerView page, int position) {
        layout(page);
        return page.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.gv_item);
    }

    /** Letters from a hardware keyboard spell pinyin on the 9-key keyboard. */
    private void spell(String letters) {
        for (char c : letters.toCharArray()) {
            int code = KeyEvent.KEYCODE_A + c - 'a';
            ime.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
            ime.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        idle();
    }

    private void type(String letters, String candidate) {
        spell(letters);
        choose(candidate);
    }

    private void choose(String candidate) {
        LinearLayout row = ime.getCandidatesContainer().findViewById(R.id.candidates_item);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView && candidate.equals(((TextView) row.getChildAt(i)).getText().toString())) {
                row.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no candidate " + candidate);
    }

    @Test
    public void chooserListsEveryKeyboardAndItsLastCellOpensTheLanguagesTab() throws Exception {
        start();
        tapTab(2);
        assertEquals(SkbContainer.TYPE_SKB_LIST, ime.getSkbContainer().getCurrentType());
        List<String> names = new ArrayList<>();
        for (SkbInfoEntity skb : SkbLayoutManager.getSkbList()) {
            names.add(skb.getSkb_name());
        }
        assertEquals(Arrays.asList("中文9键", "拼音全键", "英文全键", "整拼全键", "笔画键盘", "注音键盘", "阿拉伯键盘"), names);
        int last = names.size();
        assertEquals("其他输入", ((TextView) panelItem(last, R.id.text_item)).getText().toString());
        tapPanelItem(last, R.id.img_item);
        Intent intent = nextStartedActivity();
        assertEquals(MainIMEActivity.class.getName(), intent.getComponent().getClassName());
        MainIMEActivity home = Robolectric.buildActivity(MainIMEActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager_main)).getCurrentItem());
    }

    @Test
    public void functionPanelSwitchesSafeModeAndNumberRowAndOpensSettings() throws Exception {
        start();
        View head = SkbInitBuilderManager.getEncryView();
        assertEquals(View.GONE, head.getVisibility());
        // A second tap closes the panel; the keys (MNO GHI) type again.
        tapTab(0);
        tapTab(0);
        tapKey(1006);
        tapKey(1004);
        choose("你");
        assertEquals("你", field.getText().toString());
        tapTab(0);
        assertEquals(SkbContainer.TYPE_SETTINGS, ime.getSkbContainer().getCurrentType());
        assertEquals(3, panel().getAdapter().getItemCount());
        tapPanelItem(0, R.id.img_item);
        assertTrue(ImeSettings.getSafeMode());
        assertEquals(View.VISIBLE, head.getVisibility());
        assertEquals(SkbContainer.TYPE_KEYBOARD, ime.getSkbContainer().getCurrentType());
        tapTab(0);
        ImageView safeMode = (ImageView) panelItem(0, R.id.img_item);
        assertEquals(R.mipmap.sdk_safe_mode_selected, shadowOf(safeMode.getDrawable()).getCreatedFromResId());
        tapPanelItem(0, R.id.img_item);
        assertFalse(ImeSettings.getSafeMode());
        assertEquals(View.GONE, head.getVisibility());

        int rows = SkbLayoutManager.getSkbList().get(1).getRow().size();
        tapTab(0);
        tapPanelItem(1, R.id.img_item);
        assertTrue(ImeSettings.getAbcNumber());
        assertEquals(rows + 1, SkbLayoutManager.getSkbList().get(1).getRow().size());

        tapTab(0);
        tapPanelItem(2, R.id.img_item);
        Intent settings = nextStartedActivity();
        assertEquals(ImeSettingActivity.class.getName(), settings.getComponent().getClassName());
        // Back from the settings hub opened by the keyboard goes to the home screen's last tab.
        ImeSettingActivity hub = Robolectric.buildActivity(ImeSettingActivity.class, settings).setup().get();
        hub.onBackPressed();
        MainIMEActivity home = Robolectric.buildActivity(MainIMEActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewpager_main)).getCurrentItem());
    }

    @Test
    public void numberRowSwitchedOnBeforeTheFirstKeyboardStillTypes() throws Exception {
        ImeSettings.setAbcNumber(true);
        start();
        tapKey(1006);
        tapKey(1004);
        choose("你");
        assertEquals("你", field.getText().toString());
    }

    @Test
    public void safeModeSendPutsTheScrambledTextInTheField() throws Exception {
        start();
        tapTab(0);
        tapPanelItem(0, R.id.img_item);
        type("nihao", "你好");
        EncryptHeadView head = (EncryptHeadView) SkbInitBuilderManager.getEncryView();
        String scrambled = head.getEtEncryptText();
        assertTrue(StringUtils.startsWithGreekLetter(scrambled));
        head.findViewById(R.id.tv_encrypt_cancal).performClick();
        idle();
        assertEquals(scrambled, field.getText().toString());
        assertEquals("你好", NativeBridge.getDisruptingOrder(scrambled, 0));
    }

    @Test
    public void scrambledCopyWithoutTheKeyboardIsNotStored() {
        PinyinIME.instance = null;
        Robolectric.buildService(ClipBoardService.class).create();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String scrambled = NativeBridge.getDisruptingOrder("今天下午开会", 1);
        clipboard.setPrimaryClip(ClipData.newPlainText("", scrambled));
        assertFalse(LauncherModel.getInstance().getmClipboardDao().getContents("").contains(scrambled));
    }

    private int clipPosition(String text) {
        List<ClipBoardDataBean> items = ((ClipboardAdapter2) panel().getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (text.equals(items.get(i).getCopyContent())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void clipboardTabCommitsPinsAndSwipesAwayClips() throws Exception {
        ClipBoardManager clips = LauncherModel.getInstance().getmClipboardDao();
        clips.insert("pinned clip");
        clips.insert("swiped clip");
        clips.insert("typed clip");
        start();
        tapTab(3);
        assertEquals(SkbContainer.TYPE_CLIPBOARD, ime.getSkbContainer().getCurrentType());
        View edit = ime.getCandidatesContainer().findViewById(R.id.iv_candidates_menu_clipboard_edit);
        assertTrue(edit.isShown());
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(ClipboardEditActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        tapPanelItem(clipPosition("pinned clip"), R.id.iv_save_copycontent);
        assertEquals(0, clipPosition("pinned clip"));
        assertTrue(clips.query("").get(0).isKeep());
        // The swipe hands the row to the panel's listener, as KeyboardExtraView's touch helper does.
        int swiped = clipPosition("swiped clip");
        View row = panel().findViewHolderForAdapterPosition(swiped).itemView;
        SkbContainer.mListener.onItemClick(panel().getAdapter(), row, swiped);
        assertEquals(-1, clipPosition("swiped clip"));
        assertFalse(clips.getContents("").contains("swiped clip"));

        tapPanelItem(clipPosition("typed clip"), R.id.tv_item_content);
        assertEquals("typed clip", field.getText().toString());
        assertEquals(SkbContainer.TYPE_KEYBOARD, ime.getSkbContainer().getCurrentType());
    }

    @Test
    public void tappedSymbolAndEmojiAreListedOnTheRecentPages() throws Exception {
        start();
        spell("ni");
        tapKey(-3);
        RecyclerView titles = (RecyclerView) ime.getSkbContainer().getChildAt(2);
        layout(titles);
        titles.findViewHolderForAdapterPosition(1).itemView.performClick();
        cell(panel(), 2).performClick();
        idle();
        // The symbol ends each candidate of the spelling.
        choose("你？");
        assertEquals("你？", field.getText().toString());
        layout(titles);
        titles.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("？", cell(panel(), 0).getText().toString());

        tapTab(1);
        RecyclerView emojiTitles = ime.getCandidatesContainer().findViewById(R.id.rv_symbols_candidates_menu_emoji_type);
        layout(emojiTitles);
        emojiTitles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_recycler_emoji_title_type).performClick();
        String emoji = cell(panel(), 3).getText().toString();
        cell(panel(), 3).performClick();
        ime.getCandidatesContainer().findViewById(R.id.iv_candidates_menu_smile_back).performClick();
        tapTab(1);
        assertEquals(150, ime.getSkbContainer().getCurrentType());
        assertEquals(emoji, cell(panel(), 0).getText().toString());
    }

    @Test
    public void chosenPhraseReachesTheServer() throws Exception {
        start();
        type("nihao", "你好");
        StandInServerRule.waitFor(() -> StandInServer.userWords().contains("你好"));
        assertTrue(StandInServer.userWords(), StandInServer.userWords().contains("\"wordValue\":\"你好\""));
    }

    /** A word chosen while an upload is on its way is kept for the next one; the words sent are removed. */
    @Test
    public void wordChosenDuringAnUploadIsKept() {
        UserDictManager words = LauncherModel.getInstance().getUserDictDao();
        words.insert(new UserDictEntity("nh", "你好", "", "nh", 0));
        UserDictUploader.uploadUserDict();
        words.insert(new UserDictEntity("zj", "再见", "", "zj", 0));
        StandInServerRule.waitFor(() -> words.getEntries().stream().noneMatch(word -> word.getUserDict().equals("你好")));
        assertEquals(List.of("再见"), words.getEntries().stream().map(UserDictEntity::getUserDict).collect(Collectors.toList()));
    }

    /** With few built-in keyboards, a refresh of the list keeps the keyboard the user added. */
    @Test
    public void refreshKeepsAnAddedKeyboardBesideFewBuiltInOnes() {
        boolean pinyin = SkbInitBuilderManager.getisZhengpin();
        boolean stroke = SkbInitBuilderManager.getisBihua();
        SkbInitBuilderManager.getInstance().setIsZhengpin(false).setIsBihua(false);
        try {
            SkbLayoutManager.clearSkbCache();
            int builtIn = SkbLayoutManager.getSkbList().size();
            SkbInfoEntity vietnamese = new SkbInfoEntity();
            vietnamese.setSkb_value(-770703360);
            SkbLayoutManager.addSkb(vietnamese);
            SkbLayoutManager.refreshSkbList();
            assertEquals(builtIn + 1, SkbLayoutManager.getSkbList().size());
        } finally {
            SkbInitBuilderManager.getInstance().setIsZhengpin(pinyin).setIsBihua(stroke);
            SkbLayoutManager.clearSkbCache();
        }
    }

    /** A key balloon given no candidates keeps the ones it has. */
    @Test
    public void balloonGivenNoCandidatesKeepsItsOwn() {
        Context app = RuntimeEnvironment.getApplication();
        BalloonHintPopup balloon = new BalloonHintPopup(app, new View(app));
        balloon.setCandidates(List.of("a", "b"));
        balloon.setCandidates(new ArrayList<>());
        balloon.setCandidates(null);
        RecyclerView grid = balloon.getContentView().findViewById(R.id.rv_candidates);
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
