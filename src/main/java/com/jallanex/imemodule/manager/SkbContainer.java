package com.jallanex.imemodule.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.CustomConstant;
import com.jallanex.imemodule.entity.ClipBoardDataBean;
import com.jallanex.imemodule.entity.HwrRecogResult;
import com.jallanex.imemodule.entity.HwrRecogResultItem;
import com.jallanex.imemodule.entity.SkbInfoEntity;
import com.jallanex.imemodule.entity.keyboard.SoftKey;
import com.jallanex.imemodule.entity.keyboard.SoftKeyboard;
import com.jallanex.imemodule.eventbus.onHandWritingReleaseEvent;
import com.jallanex.imemodule.eventbus.onSkbShownEvent;
import com.jallanex.imemodule.service.PinyinIME;
import com.jallanex.imemodule.view.KeyboardExtraView;
import com.jallanex.imemodule.view.SoftKeyboardView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.BalloonHintPopup;
import unnamed.ClipBoardContract;
import unnamed.ClipBoardManager;
import unnamed.ClipboardAdapter2;
import unnamed.EmojiAdapter;
import unnamed.EmojiSymbolAdapter;
import unnamed.EmojiTitleAdapter;
import unnamed.ImeSettings;
import unnamed.InputModeAdapter;
import unnamed.KeyboardCache;
import unnamed.KeyboardLayout;
import unnamed.NativeBridge;
import unnamed.OnItemClickCallback;
import unnamed.PrefixAdapter;
import unnamed.SkbLayoutManager;
import unnamed.SymbolTitleAdapter;

/**
 * The keyboard area of the input view: the soft keyboard, the panel that takes its place (symbols,
 * emoji, keyboard list, functions, clipboard, all candidates) and the side column of the 9-key
 * and number keyboards (punctuation, or the pinyin spellings of the typed digits). Touches on
 * keys go to PinyinIME.handleSoftKey when the finger is lifted; on the handwriting pad they write.
 */
public class SkbContainer extends RelativeLayout {
    /**
     * Panel types: the keyboard itself, symbol and emoji pages below 200, the keyboard list, the
     * functions, the clipboard and the grid of all candidates.
     */
    public static final int TYPE_KEYBOARD = -1;
    public static final int TYPE_SKB_LIST = 200;
    public static final int TYPE_SETTINGS = 201;
    public static final int TYPE_CLIPBOARD = 202;
    public static final int TYPE_CANDIDATES = 203;
    private static final long LONG_PRESS_DELAY = 400;
    private static final long REPEAT_DELAY = 80;

    /**
     * Takes the clicks of every panel list and of the side column.
     */
    public static OnItemClickCallback mListener;
    public boolean isLongPressDelete;

    private PinyinIME service;
    private InputModeSwitcherManager inputModeSwitcher;
    private final SoftKeyboardView softKeyboardView;
    private final KeyboardExtraView extraView;
    private final RecyclerView symbolTitleView;
    private final BalloonHintPopup balloonHint;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int currentType = TYPE_KEYBOARD;
    private boolean candidateMode;
    private boolean pinyinColumn;
    private SoftKey pressedKey;
    private boolean inking;
    /**
     * Points of the strokes written since the last recognition: x, y pairs, (-1, 0) after each
     * stroke.
     */
    private final List<Short> inkPoints = new ArrayList<>();
    private final Runnable recognizeInk = new Runnable() {
        @Override
        public void run() {
            recognizeInk();
        }
    };
    private final Runnable repeatDelete = new Runnable() {
        @Override
        public void run() {
            if (null != pressedKey && null != service) {
                isLongPressDelete = true;
                service.handleSoftKey(pressedKey);
                handler.postDelayed(this, REPEAT_DELAY);
            }
        }
    };

    private final WindowListener windowListener = new WindowListener(this);

    /**
     * When the window opens, the service hides the side column; it is filled and shown again
     * for the keyboard in view. (A public class, so that the event bus may call it.)
     */
    public static class WindowListener {
        private final SkbContainer container;

        WindowListener(SkbContainer container) {
            this.container = container;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(onSkbShownEvent event) {
            if (event.getIsShown() && null != container.inputModeSwitcher) {
                container.updateSymbolListView();
            }
        }

        /**
         * A handwritten character was committed or dropped: its ink and strokes go.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(onHandWritingReleaseEvent event) {
            container.handler.removeCallbacks(container.recognizeInk);
            container.inkPoints.clear();
            container.softKeyboardView.clearLineElements();
            container.softKeyboardView.invalidate();
            HdwManager.getInstance().hciHwrRelease();
        }
    }

    public SkbContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        softKeyboardView = new SoftKeyboardView(context, null);
        softKeyboardView.setWillNotDraw(false);
        addView(softKeyboardView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The symbol panel's page titles, a strip above the panel.
        symbolTitleView = new RecyclerView(context);
        symbolTitleView.setId(View.generateViewId());
        symbolTitleView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        symbolTitleView.setVisibility(View.GONE);
        extraView = new KeyboardExtraView(context);
        extraView.setVisibility(View.GONE);
        extraView.setBackgroundColor(0xFFFFFFFF);
        LayoutParams extraParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        extraParams.addRule(RelativeLayout.BELOW, symbolTitleView.getId());
        addView(extraView, extraParams);
        addView(symbolTitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        balloonHint = new BalloonHintPopup(context, softKeyboardView);
        softKeyboardView.setBalloonHint(balloonHint);
        mListener = new OnItemClickCallback() {
            @Override
            public void onItemClick(RecyclerView.Adapter<?> adapter, View view, int position) {
                onPanelItemClick(adapter, view, position);
            }
        };
    }

    public void setService(PinyinIME service) {
        this.service = service;
        if (!LauncherModel.getInstance().getGlobalEventBus().isRegistered(windowListener)) {
            LauncherModel.getInstance().getGlobalEventBus().register(windowListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != service && !LauncherModel.getInstance().getGlobalEventBus().isRegistered(windowListener)) {
            LauncherModel.getInstance().getGlobalEventBus().register(windowListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (LauncherModel.getInstance().getGlobalEventBus().isRegistered(windowListener)) {
            LauncherModel.getInstance().getGlobalEventBus().unregister(windowListener);
        }
    }

    public void setInputModeSwitcher(InputModeSwitcherManager inputModeSwitcher) {
        this.inputModeSwitcher = inputModeSwitcher;
        softKeyboardView.setInputModeSwitcher(inputModeSwitcher);
    }

    /**
     * Shows the given keyboard, or the switcher's current one for null, with the case of the
     * English keyboard and the side column set.
     */
    public void updateInputMode(SkbInfoEntity skbInfo) {
        SkbInfoEntity skb = null != skbInfo ? skbInfo : inputModeSwitcher.getCurrentSkbInfo();
        if (null == skb) {
            return;
        }
        // Keyed by the whole layout: two layouts can share a value and a row count (the Arabic
        // symbol pages).
        String cacheKey = new Gson().toJson(skb);
        SoftKeyboard keyboard = KeyboardCache.getInstance().getSoftKeyboard(cacheKey, skb, getContext());
        softKeyboardView.bindSoftKeyboard(keyboard);
        extraView.getLayoutParams().height = keyboard.getSkbCoreHeight();
        updateEnglishInputMode();
        updateSymbolListView();
        requestLayout();
        softKeyboardView.requestLayout();
        softKeyboardView.invalidate();
    }

    /**
     * Letter labels follow the English case, and the shift key shows lower, upper or locked.
     */
    public void updateEnglishInputMode() {
        SoftKeyboard keyboard = softKeyboardView.getSoftKeyboard();
        if (null == keyboard) {
            return;
        }
        if (inputModeSwitcher.isEnglishWithSkb()) {
            boolean upper = inputModeSwitcher.isEnglishUpperCaseWithSkb() || inputModeSwitcher.isEnglishUpperLoclCaseWithSkb();
            keyboard.setLetterCase(upper);
            SoftKey shift = keyboard.findKeyByCode(-1);
            if (null != shift) {
                shift.toggleState(inputModeSwitcher.isEnglishUpperLoclCaseWithSkb() ? 20 : 2);
                if (inputModeSwitcher.isEnglishUpperCaseWithSkb()) {
                    shift.setKeyType(shift.mKeyType, shift.getKeyIconPopup(), shift.getKeyIconPopup());
                }
            }
            SoftKey prediction = keyboard.findKeyByCode(-11);
            if (null != prediction) {
                prediction.toggleState(ImeSettings.getEnglishPrediction() ? 17 : 16);
            }
        }
        softKeyboardView.invalidate();
    }

    public void updateState(SoftKey softKey, int stateId) {
        if (null != softKey && softKey.toggleState(stateId)) {
            softKeyboardView.invalidate();
        }
    }

    /**
     * null closes the grid of all candidates; a list fills it, its indexes counted from offset.
     */
    public void showCandidatesView(LinkedList<String> list, int offset) {
        if (null == list) {
            if (currentType == TYPE_CANDIDATES) {
                changeView(TYPE_KEYBOARD);
            }
            return;
        }
        extraView.showEmojiSymbols(mListener, list, offset);
        showPanel(TYPE_CANDIDATES);
    }

    /**
     * Refills the side column: the pinyin spellings of the typed digits while the 9-key keyboard
     * composes, else its punctuation (the number keyboard's operators).
     */
    public void updateSymbolListView() {
        RelativeLayout column = null == service ? null : service.getSymbolLayout();
        if (null == column) {
            return;
        }
        boolean t9 = inputModeSwitcher.isChineseT9();
        if (!t9 && !inputModeSwitcher.isNumberSkb()) {
            column.setVisibility(View.GONE);
            return;
        }
        String[] items;
        int pinyinCount = t9 && candidateMode ? NativeBridge.getPinyinCount() : 0;
        pinyinColumn = pinyinCount > 0;
        if (pinyinColumn) {
            items = new String[pinyinCount];
            for (int i = 0; i < pinyinCount; i++) {
                items[i] = NativeBridge.getPinyinByIndex(i);
            }
        } else {
            items = t9 ? SymbolsManager.SymbolRealNine : SymbolsManager.SymbolRealNumber;
        }
        RecyclerView list;
        if (column.getChildCount() == 0) {
            list = new RecyclerView(getContext());
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            column.addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            list = (RecyclerView) column.getChildAt(0);
        }
        PrefixAdapter adapter = new PrefixAdapter(getContext(), items);
        adapter.setItemClickListener(mListener);
        list.setAdapter(adapter);
        // The column covers the part of the keyboard that the layout leaves free: 15% of the
        // width, from the top row to the bottom row.
        float heightBase = 3.7F * KeyboardLayout.getInstance().getKeyHeight();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) column.getLayoutParams();
        params.width = (int) (0.15F * KeyboardLayout.getInstance().getScreenWidth());
        params.height = (int) (0.72F * heightBase);
        params.topMargin = (int) (0.01F * heightBase);
        column.setLayoutParams(params);
        column.setVisibility(currentType == TYPE_KEYBOARD ? View.VISIBLE : View.GONE);
    }

    /**
     * On while a composition is being edited.
     */
    public void toggleCandidateMode(boolean candidateMode) {
        this.candidateMode = candidateMode;
    }

    /**
     * TYPE_KEYBOARD (-1) closes any panel and shows the keyboard again.
     */
    public void changeView(int type) {
        if (type == TYPE_KEYBOARD) {
            currentType = TYPE_KEYBOARD;
            extraView.setVisibility(View.GONE);
            symbolTitleView.setVisibility(View.GONE);
            softKeyboardView.setVisibility(View.VISIBLE);
            updateSymbolListView();
        }
    }

    private void showPanel(int type) {
        currentType = type;
        symbolTitleView.setVisibility(type >= 100 && type < 150 ? View.VISIBLE : View.GONE);
        softKeyboardView.hideBalloon();
        extraView.setVisibility(View.VISIBLE);
        softKeyboardView.setVisibility(View.INVISIBLE);
        if (null != service && null != service.getSymbolLayout()) {
            service.getSymbolLayout().setVisibility(View.GONE);
        }
    }

    /**
     * Opens the function panel; a second call closes it.
     */
    public void showSettingsView() {
        showSkbTypeView(TYPE_SETTINGS);
    }

    /**
     * Opens the keyboard list (200), the function panel (201) or the clipboard (202); a second call
     * closes it. Returns whether the panel is shown.
     */
    public boolean showSkbTypeView(int type) {
        if (currentType == type) {
            changeView(TYPE_KEYBOARD);
            return false;
        }
        extraView.showType(mListener, type);
        showPanel(type);
        return true;
    }

    /**
     * state 0 opens the emoji page type, -1 closes it.
     */
    public void showEmojiView(int type, int state) {
        if (state < 0) {
            changeView(TYPE_KEYBOARD);
        } else {
            extraView.showType(mListener, type);
            showPanel(type);
        }
    }

    public void showSymbolView(int type) {
        SymbolTitleAdapter titles = new SymbolTitleAdapter(getContext(), SymbolsManager.symbolType, type);
        titles.setItemClickListener(mListener);
        symbolTitleView.setAdapter(titles);
        extraView.showType(mListener, type);
        showPanel(type);
    }

    public int getCurrentType() {
        return currentType;
    }

    /**
     * Every keyboard stays after a key.
     */
    public boolean isCurrentSkbSticky() {
        return true;
    }

    public void dismissPopups() {
        softKeyboardView.hideBalloon();
        extraView.dismissPopup();
    }

    public void cancelChatGuide() {
        if (null != service && null != service.getGuideView()) {
            service.getGuideView().setVisibility(View.GONE);
        }
    }

    public void clearSkbCache() {
        KeyboardCache.getInstance().release();
    }

    /**
     * Redraws the keyboard, so light keys follow the engine's state.
     */
    public void dimSoftKeyboard() {
        softKeyboardView.refreshView();
    }

    /**
     * Function-panel items: R.drawable.sdk_safe_mode switches safe mode, R.drawable.sdk_shuzihang
     * the number row above the letter keyboards.
     */
    public void selectSettingsItem(int drawableRes) {
        if (drawableRes == unnamed.R.drawable.sdk_safe_mode) {
            ImeSettings.setSafeMode(!ImeSettings.getSafeMode());
            service.updateEncryptHeadVisibility();
        } else if (drawableRes == unnamed.R.drawable.sdk_shuzihang) {
            ImeSettings.setAbcNumber(!ImeSettings.getAbcNumber());
            SkbLayoutManager.addNumberRowToSkbs();
            updateInputMode(null);
        }
        changeView(TYPE_KEYBOARD);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null == service || softKeyboardView.getVisibility() != View.VISIBLE
                || null == softKeyboardView.getSoftKeyboard()) {
            return super.onTouchEvent(event);
        }
        int x = (int) event.getX() - softKeyboardView.getLeft();
        int y = (int) event.getY() - softKeyboardView.getTop();
        if (inking || (event.getActionMasked() == MotionEvent.ACTION_DOWN && inputModeSwitcher.isHandWriting()
                && null != softKeyboardView.getKeyAt(x, y) && softKeyboardView.getKeyAt(x, y).getKeyCode() == CustomConstant.USER_KEY_CODE_HAND_WRITINFG)) {
            return onInkEvent(event, Math.max(0, x), Math.max(0, y));
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedKey = softKeyboardView.findKeyAt(x, y);
                softKeyboardView.invalidate();
                if (null != pressedKey && pressedKey.getKeyCode() == 67) {
                    handler.postDelayed(repeatDelete, LONG_PRESS_DELAY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(repeatDelete);
                SoftKey key = pressedKey;
                pressedKey = null;
                softKeyboardView.releaseHighlight(0);
                if (null != key && !isLongPressDelete) {
                    service.handleSoftKey(key);
                }
                isLongPressDelete = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeatDelete);
                pressedKey = null;
                isLongPressDelete = false;
                softKeyboardView.cancelKeyHighlight();
                return true;
            default:
                return true;
        }
    }

    /**
     * A finger on the handwriting pad draws a stroke, in the colour and width of the handwriting
     * settings. Once the pen has rested for the settings' wait, the strokes go to the recogniser
     * and its characters become the candidates.
     */
    private boolean onInkEvent(MotionEvent event, int x, int y) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                inking = true;
                handler.removeCallbacks(recognizeInk);
                softKeyboardView.beginLine(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                softKeyboardView.extendLine(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inking = false;
                softKeyboardView.finishLine(true, x, y);
                inkPoints.add((short) x);
                inkPoints.add((short) y);
                inkPoints.add((short) -1);
                inkPoints.add((short) 0);
                handler.postDelayed(recognizeInk, ImeSettings.getHandWritingSpeed());
                return true;
            default:
                return true;
        }
        inkPoints.add((short) x);
        inkPoints.add((short) y);
        return true;
    }

    private void recognizeInk() {
        HwrRecogResult result = new HwrRecogResult();
        List<Short> points = new ArrayList<>(inkPoints);
        inkPoints.clear();
        if (HdwManager.getInstance().recognitionData(points, result)) {
            ArrayList<String> candidates = new ArrayList<>();
            for (HwrRecogResultItem item : result.getResultItemList()) {
                candidates.add(item.getResult());
            }
            service.setComposingList(candidates, false);
        }
    }

    private void onPanelItemClick(RecyclerView.Adapter<?> adapter, View view, int position) {
        if (null == service) {
            return;
        }
        if (adapter instanceof PrefixAdapter) {
            if (pinyinColumn) {
                service.setPinyinMode(position);
            } else {
                service.commitInputString(((PrefixAdapter) adapter).getSymbol(position));
            }
        } else if (adapter instanceof EmojiSymbolAdapter) {
            service.candidateHandler.onClickChoice(((EmojiSymbolAdapter) adapter).getOffsetPosition(position));
        } else if (adapter instanceof EmojiAdapter) {
            // The page index (below 150 symbols, from 150 emoji) says which recent page lists it.
            String symbol = ((EmojiAdapter) adapter).getSymbol(position);
            if (((EmojiAdapter) adapter).getScreenWidth() < 150) {
                LauncherModel.getInstance().getUsedCharacterDao().add(symbol, System.currentTimeMillis());
            } else {
                LauncherModel.getInstance().getUsedEmojiDao().add(symbol, System.currentTimeMillis());
            }
            service.commitInputString(symbol);
        } else if (adapter instanceof SymbolTitleAdapter) {
            extraView.showSymbolPage(mListener, position);
        } else if (adapter instanceof EmojiTitleAdapter) {
            extraView.showType(mListener, position == 0 ? 151 : 199);
            showPanel(position == 0 ? 151 : 199);
        } else if (adapter instanceof InputModeAdapter) {
            List<SkbInfoEntity> skbList = SkbLayoutManager.getSkbList();
            if (position < skbList.size()) {
                inputModeSwitcher.saveInputMode(skbList.get(position).getSkb_value());
                service.resetComposition();
                changeView(TYPE_KEYBOARD);
                updateInputMode(null);
            } else if (null != SkbInitBuilderManager.getCandidateItemOnClickListener()) {
                SkbInitBuilderManager.getCandidateItemOnClickListener().onItemClick(adapter, view, position);
            }
        } else if (adapter instanceof ClipboardAdapter2) {
            ClipBoardDataBean item = ((ClipboardAdapter2) adapter).getItem(position);
            int id = null == view ? 0 : view.getId();
            if (null == item) {
                return;
            }
            // The pin keeps a clip (kept ones come first and cannot be swiped), a swipe removes it,
            // and a tap on the text commits it.
            if (id == unnamed.R.id.iv_save_copycontent || id == unnamed.R.id.swipe_to_delete) {
                ClipBoardManager clips = LauncherModel.getInstance().getmClipboardDao();
                if (id == unnamed.R.id.iv_save_copycontent) {
                    item.setKeep(!item.isKeep());
                    clips.save(item, true);
                } else {
                    clips.remove(item);
                }
                ((ClipboardAdapter2) adapter).replaceItems(ClipBoardContract.sortKeepFirst(clips.query("")));
            } else {
                service.commitText(item.getCopyContent());
                changeView(TYPE_KEYBOARD);
            }
        }
    }
}
