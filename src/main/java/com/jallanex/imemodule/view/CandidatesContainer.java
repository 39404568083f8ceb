/*
 * Runs the input method's candidate bar. The bar swaps between a tab menu, a horizontal strip of
 * candidate words, a clipboard panel and an emoji type menu by toggling the visibility of child
 * layouts found by id. init must run once the children are inflated and before any other call,
 * because every other method uses the views it looks up. setCandidateList stores the session and
 * first builds at most maxCandidateCount word views; dragging the strip to its right end rebuilds
 * it with every candidate. Touches on the arrow, encrypt, clipboard and close icons are forwarded
 * to the CandidateViewListener. Login status from SkbInitBuilderManager picks which tab list is
 * shown and whether the encrypt button appears.
 */
package com.jallanex.imemodule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jallanex.imemodule.constant.CustomConstant;
import com.jallanex.imemodule.entity.SkbTabItem;
import com.jallanex.imemodule.manager.SkbContainer;
import com.jallanex.imemodule.manager.SkbInitBuilderManager;
import com.jallanex.imemodule.manager.SymbolsManager;

import java.util.List;

import unnamed.R;
import unnamed.CandidateSession;
import unnamed.CandidateViewListener;
import unnamed.CandidatesTabAdapter;
import unnamed.CandidatesUpdateListener;
import unnamed.EmojiTitleAdapter;
import unnamed.ImeSettings;
import unnamed.KeyboardLayout;
import unnamed.OnItemClickCallback;

public class CandidatesContainer extends RelativeLayout implements CandidatesUpdateListener, View.OnTouchListener, Animation.AnimationListener {
    /**
     * Caps how many candidate TextViews setCandidateList builds on its first pass; the rest are
     * built only when the strip is dragged to its end.
     */
    final int maxCandidateCount = 10;
    /**
     * Stays -1 until the first non-empty session arrives, then is 0; in this class it is only read
     * through getCurrentPage.
     */
    private int currentPage = -1;

    private CandidateViewListener candidateCallback;

    private ViewFlipper viewFlipper;
    private ImageView arrowRightButton;
    private ImageView encryButton;
    /**
     * Marker placed right after the first candidate when the cursor position is above 0; the
     * scroll listener checks its parent so it is not counted as a candidate.
     */
    private View correctIcon;
    /**
     * The last tab item flagged isEncryIcon; supplies the normal and unclickable images of the
     * encrypt button.
     */
    SkbTabItem encryTabItem;

    private RelativeLayout menuLayout, clipboardMenuLayout, smileMenuLayout, candidatesDataLayout;
    private RecyclerView emojiTypeRecycler, unloginRecyclerView, candidatesRecyclerView;
    private HorizontalScrollView candidatesScrollView;
    private LinearLayout candidatesLayout;

    /**
     * The last non-empty session given to setCandidateList. The scroll listener,
     * addCandidateViews, updateButtons and the arrow branch of onTouch all read it, so they assume
     * a session was already set.
     */
    private CandidateSession candidateList;
    private ImageView closeUnloginButton;

    private Animation fadeInAnimation, fadeOutAnimation, slideLeftInAnimation, slideLeftOutAnimation, slideRightInAnimation, slideRightOutAnimation;
    private Animation shakeAnimation, scaleAnimation;
    CandidatesTabAdapter candidatesAdapter;

    private List<SkbTabItem> tabItems;
    private OnItemClickCallback candidateItemClickListener;

    public CandidatesContainer(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    /**
     * Looks up the child views and registers this object as touch listener of the icons. It then
     * builds the tab adapter and calls resetToMenu, so the tab menu is what shows first.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void init(CandidateViewListener paramImeCallback) {
        this.candidateCallback = paramImeCallback;
        this.arrowRightButton = findViewById(R.id.arrow_right_btn);
        this.arrowRightButton.setOnTouchListener(this);

        this.encryButton = findViewById(R.id.encry_btn);
        this.encryButton.setOnTouchListener(this);
        findViewById(R.id.iv_candidates_menu_clipboard_back).setOnTouchListener(this);
        findViewById(R.id.iv_candidates_menu_clipboard_edit).setOnTouchListener(this);
        findViewById(R.id.iv_candidates_menu_smile_back).setOnTouchListener(this);
        this.closeUnloginButton = findViewById(R.id.iv_unlogin_close_grey);
        this.closeUnloginButton.setOnTouchListener(this);
        this.closeUnloginButton.getDrawable().setLevel(2);

        candidatesDataLayout = findViewById(R.id.rl_candidates_data);
        menuLayout = findViewById(R.id.ll_candidates_menu);
        unloginRecyclerView = findViewById(R.id.container_unlogin_list);
        clipboardMenuLayout = findViewById(R.id.ll_candidates_menu_clipboard);
        smileMenuLayout = findViewById(R.id.ll_candidates_menu_smile);
        emojiTypeRecycler = findViewById(R.id.rv_symbols_candidates_menu_emoji_type);
        candidatesScrollView = findViewById(R.id.candidates_horizontal_scrollView);
        candidatesLayout = findViewById(R.id.candidates_item);

        // On each move event, checks whether the strip is scrolled to its right edge, meaning
        // content width <= scrollX + viewport width. Example: 25 candidates showing 10 views plus
        // the marker gives 11 - 1 = 10 views, which is not 25, so all 25 are built.
        candidatesScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                HorizontalScrollView scrollView = (HorizontalScrollView) v;
                View layout = scrollView.getChildAt(0);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // 滑动到了最右边
                        if (layout.getMeasuredWidth() <= scrollView.getScrollX() + scrollView.getWidth()) {
                            // 候选词尚未全部加载
                            if (candidatesLayout.getChildCount() - (correctIcon != null && correctIcon.getParent() == candidatesLayout ? 1 : 0) != candidateList.candidates.size()) {
                                // false keeps the current scroll offset, because the rebuild
                                // removes and re-adds every view.
                                addCandidateViews(getContext(), candidateList.candidates.size(), false);
                            }
                        }
                        break;
                }
                // Returning false lets HorizontalScrollView still perform the scroll itself.
                return false;
            }
        });

        initTabAdapter();
        resetToMenu();

        // 更新布局
        invalidate();
        requestLayout();
    }

    /**
     * Takes the tab list that matches the login status and binds it to the RecyclerView with id
     * container_unlogin_list through a new CandidatesTabAdapter. It then records the encrypt tab
     * item.
     */
    @SuppressLint("WrongConstant")
    public void initTabAdapter() {
        if (SkbInitBuilderManager.getLoginStatue()) {
            tabItems = SkbInitBuilderManager.getTabItemList();
        } else {
            tabItems = SkbInitBuilderManager.getTabItemListUnLogin();
        }
        candidatesRecyclerView = findViewById(R.id.container_unlogin_list);
        candidateItemClickListener = SkbInitBuilderManager.getCandidateItemOnClickListener();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // 0 is LinearLayoutManager.HORIZONTAL; it is passed as a raw int, which is why
        // WrongConstant is suppressed.
        layoutManager.setOrientation(0);
        candidatesRecyclerView.setLayoutManager(layoutManager);
        candidatesAdapter = new CandidatesTabAdapter(getContext(), tabItems, candidateCallback, this);
        candidatesAdapter.setItemClickListener(candidateItemClickListener);
        candidatesRecyclerView.setAdapter(candidatesAdapter);

        // If several items are flagged, the last one wins; if none is, encryTabItem keeps its
        // earlier value.
        for (SkbTabItem item : tabItems) {
            if (item.isEncryIcon()) {
                encryTabItem = item;
            }
        }
    }

    public void setEncryBtn(int resourceId) {
        encryButton.setImageResource(resourceId);
    }

    /**
     * Re-reads the tab list for the current login status. If no adapter exists yet it builds one
     * through initTabAdapter; otherwise it only hands the list to the adapter, and encryTabItem is
     * not scanned again on that path.
     */
    public void updateTabItems() {
        if (SkbInitBuilderManager.getLoginStatue()) {
            tabItems = SkbInitBuilderManager.getTabItemList();
        } else {
            tabItems = SkbInitBuilderManager.getTabItemListUnLogin();
        }
        if (candidatesAdapter == null) {
            initTabAdapter();
        } else {
            candidatesAdapter.setTabItems(tabItems);
        }
    }

    /**
     * Clears the strip and builds one TextView for each of the first size candidates, so size must
     * not exceed candidates.size(). Each view reports its index to onClickChoice, and the first
     * view gets the active colour.
     */
    private void addCandidateViews(Context context, int size, boolean isScroll) {
        TextView tv;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams iconlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconlayoutParams.gravity = Gravity.CENTER;
        // Margins are in pixels; the negative left margin pulls the marker toward the first
        // candidate.
        iconlayoutParams.setMargins(-10, 0, 30, 0);

        // Each call rebuilds from index 0 rather than appending to what is there.
        candidatesLayout.removeAllViews();
        if (isScroll) {
            // Moves the strip's horizontal scroll back to 0 so the first candidate is visible
            // after a new session.
            candidatesScrollView.scrollTo(0, (int) candidatesScrollView.getY());
        }

        // A fresh marker is made on every call, so the one from a previous build is never
        // re-attached.
        correctIcon = new TextView(context);
        correctIcon.setBackgroundResource(R.drawable.sdk_candi_correct_icon);
        correctIcon.setLayoutParams(iconlayoutParams);

        int colorDefault = getResources().getColor(R.color.candidate_color); //联想词颜色
        int colorActive = getResources().getColor(R.color.active_candidate_color);//高亮颜色
        // A non-zero configured colour overrides the resource colour; 0 means no override is set.
        if (SkbInitBuilderManager.getActColor() != 0) {
            colorActive = SkbInitBuilderManager.getActColor();
        }

        // With an empty candidate list nothing is added and the strip stays empty.
        if (candidateList.candidates.size() > 0) {
            for (int i = 0; i < size; i++) {
                tv = new TextView(context);
                String sugList = candidateList.candidates.get(i);
                tv.setText(sugList);
                tv.setTextColor(i == 0 ? colorActive : colorDefault);
                tv.setLayoutParams(layoutParams);
                tv.setMaxLines(1);
                // Limits each word to the screen width minus the close button's width. Overflow is
                // ellipsized at the start, which keeps the end of the word visible.
                tv.setMaxWidth(KeyboardLayout.getInstance().getScreenWidth() - closeUnloginButton.getMeasuredWidth());
                tv.setEllipsize(TextUtils.TruncateAt.START);
                // setTextSize(float) treats the value as sp.
                tv.setTextSize(ImeSettings.getCandidateHeight());
                tv.setPadding(30, 0, 30, 0);
                tv.setGravity(Gravity.CENTER);
                candidatesLayout.addView(tv);

                // The marker sits at child index 1, which moves later candidates one index up; the
                // scroll listener subtracts it for that reason.
                if (i == 0 && candidateList.getCursorPos() > 0) {
                    candidatesLayout.addView(correctIcon);
                }

                // Captured copy of the loop index so each click reports its own candidate
                // position.
                final int position = i;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        candidateCallback.onClickChoice(position);
                    }
                });
            }
        }
        candidatesLayout.invalidate();
    }

    public void hideSmileMenu() {
        if (this.smileMenuLayout != null) {
            // 8 is View.GONE.
            this.smileMenuLayout.setVisibility(8);
        }
    }

    public void showSmileMenu() {
        if (this.smileMenuLayout != null) {
            // 0 is View.VISIBLE.
            this.smileMenuLayout.setVisibility(0);
        }
    }

    /**
     * A non-empty session is stored and resets currentPage to 0. The call then refreshes the
     * encrypt and arrow icons, shows the data layout over the menus and builds the word views. A
     * null or empty session hides the arrow and encrypt icons and shows the tab menu, and the
     * previous session stays stored.
     */
    public void setCandidateList(CandidateSession candidates) {
        if (candidates != null && !candidates.isEmpty()) {
            candidateList = candidates;
            currentPage = 0;

            if (SkbInitBuilderManager.getIsOpenCandidatesEncryBtn() && SkbInitBuilderManager.getLoginStatue()) {
                // The unclickable image is used only when that mode is on and the item has a
                // non-zero resource; otherwise the normal image is used.
                if (SkbInitBuilderManager.getImageViewUnclckable() && encryTabItem.getImageResourenUnclickable() != 0) {
                    encryButton.setImageResource(encryTabItem.getImageResourenUnclickable());
                } else {
                    encryButton.setImageResource(encryTabItem.getImageResoureId());
                }
                encryButton.setVisibility(View.VISIBLE);
            } else {
                encryButton.setVisibility(View.GONE);
            }

            // The arrow drawable level becomes 4 while text is composing or the session is active.
            // Otherwise it returns to 0 unless it is 1, so the 0/1 state that onTouch toggles is
            // kept. The arrow is made visible only in the non-composing branch.
            if (candidateList.hasComposingText()) {
                arrowRightButton.getDrawable().setLevel(4);
            } else {
                if (candidateList.isActive()) {
                    arrowRightButton.getDrawable().setLevel(4);
                } else {
                    if (arrowRightButton.getDrawable().getLevel() != 1) {
                        arrowRightButton.getDrawable().setLevel(0);
                    }
                }
                setImageVisibility(arrowRightButton, true);
            }

            // 显示candidate列表
            menuLayout.setVisibility(View.GONE);
            clipboardMenuLayout.setVisibility(View.GONE);
            smileMenuLayout.setVisibility(View.GONE);
            candidatesDataLayout.setVisibility(View.VISIBLE);

            // Example: 25 candidates build 10 views, and 3 candidates build 3.
            int candidateSize = Math.min(candidateList.candidates.size(), maxCandidateCount);
            addCandidateViews(getContext(), candidateSize, true);
            // The override below is empty, so this call does nothing in this class.
            onCandidatesUpdated();

            invalidate();
            return;
        }

        {
            setImageVisibility(arrowRightButton, false);
            menuLayout.setVisibility(View.VISIBLE);
            candidatesDataLayout.setVisibility(View.GONE);
            arrowRightButton.getDrawable().setLevel(0);
            encryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the arrow and encrypt-button logic of setCandidateList without rebuilding the words;
     * it needs candidateList to be set.
     */
    public void updateButtons() {
        if (candidateList.hasComposingText()) {
            arrowRightButton.getDrawable().setLevel(4);
        } else {
            if (candidateList.isActive()) {
                arrowRightButton.getDrawable().setLevel(4);
            } else {
                if (arrowRightButton.getDrawable().getLevel() != 1) {
                    arrowRightButton.getDrawable().setLevel(0);
                }
            }
            setImageVisibility(arrowRightButton, true);
        }

        if (SkbInitBuilderManager.getIsOpenCandidatesEncryBtn() && SkbInitBuilderManager.getLoginStatue()) {
            if (SkbInitBuilderManager.getImageViewUnclckable() && encryTabItem.getImageResourenUnclickable() != 0) {
                encryButton.setImageResource(encryTabItem.getImageResourenUnclickable());
            } else {
                encryButton.setImageResource(encryTabItem.getImageResoureId());
            }
            encryButton.setVisibility(View.VISIBLE);
        } else {
            encryButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCandidatesUpdated() {
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    /**
     * Ignores the parent's specs: the width is always exactly the screen width, and the height is
     * exactly the top padding plus the keyboard gap in pixels.
     */
    @Override
    protected void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(KeyboardLayout.getInstance().getScreenWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getPaddingTop() + KeyboardLayout.getInstance().getGapPx(),
                        MeasureSpec.EXACTLY));
    }

    @Override
    public void onAnimationEnd(Animation paramAnimation) {
        // Highlight is not re-enabled while the arrow button is held down.
        if (this.arrowRightButton.isPressed()) {
            return;
        }

        ((CandidateView) this.viewFlipper.getCurrentView()).enableHighlight(true);
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public void onAnimationStart(Animation paramAnimation) {
    }

    /**
     * true gives VISIBLE (0); false gives INVISIBLE (4), which keeps the icon's space in the
     * layout, unlike GONE.
     */
    private void setImageVisibility(ImageView paramImageView, boolean paramBoolean) {
        if (paramBoolean) {
            paramImageView.setVisibility(0);
            return;
        }

        paramImageView.setVisibility(4);
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // Acts only on ACTION_DOWN (0) and always returns false, so click listeners on the same
        // views still receive the event.
        if (paramMotionEvent.getAction() == 0) {
            final int viewId = paramView.getId();
            if (viewId == R.id.arrow_right_btn) {
                // At level 4, or while composing, a tap is reported as a candidate touch.
                // Otherwise the tap opens or closes the full candidate view.
                if ((candidateList.hasComposingText())
                        || (((ImageView) paramView).getDrawable().getLevel() == 4)) {
                    candidateCallback.onCandidateTouch();
                } else {
                    // 1 - level toggles 0 and 1. Example: at level 0 the callback receives 0 and
                    // the drawable becomes 1; the next tap sends 1 and the level returns to 0.
                    int drawableLevel = ((ImageView) paramView).getDrawable().getLevel();
                    candidateCallback.onShowCandidates(drawableLevel);
                    ((ImageView) paramView).getDrawable().setLevel(1 - drawableLevel);
                }
            } else if (viewId == R.id.iv_unlogin_close_grey) {
                candidateCallback.onClipboardClose();
            } else if (viewId == R.id.iv_candidates_menu_clipboard_back) {
                clipboardMenuLayout.setVisibility(View.GONE);
                // The boolean returned by onShowChooseView is ignored here, unlike in
                // showClipboardMenu.
                candidateCallback.onShowChooseView();

            } else if (viewId == R.id.iv_candidates_menu_clipboard_edit) {
                candidateCallback.onClipboardEdit();
            } else if (viewId == R.id.encry_btn) {
                candidateCallback.onEncryptClick();
            }
        }
        return false;
    }

    /**
     * Shows the emoji type menu, reports emoji type 0 to the callback and fills the type list from
     * SymbolsManager.menuSmileType. Each call builds a new layout manager and adapter.
     */
    public void openSmileMenu() {
        smileMenuLayout.setVisibility(View.VISIBLE);
        candidateCallback.onShowEmoji(0);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        emojiTypeRecycler.setLayoutManager(linearLayoutManager1);

        EmojiTitleAdapter titleTypeAdapter = new EmojiTitleAdapter(getContext(), SymbolsManager.menuSmileType, 150);
        titleTypeAdapter.setItemClickListener(SkbContainer.mListener);
        emojiTypeRecycler.setAdapter(titleTypeAdapter);

        ImageView btnEmojiGone = findViewById(R.id.iv_candidates_menu_smile_back);
        // init registered the back icon with onTouch, but onTouch has no branch for its id and
        // returns false, so this click listener is what reacts to it.
        btnEmojiGone.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        candidateCallback.onShowEmoji(-1);
                        smileMenuLayout.setVisibility(View.GONE);
                        ImeSettings.playKeySound();
                        ImeSettings.vibrate();
                    }
                });
    }

    public void showClipboardMenu() {
        // The panel opens only when the callback returns true.
        if (candidateCallback.onShowChooseView()) {
            clipboardMenuLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only changes visibility; the word views already built stay inside candidatesLayout.
     */
    public void resetToMenu() {
        hideSmileMenu();
        candidatesDataLayout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        clipboardMenuLayout.setVisibility(View.GONE);
    }

    /**
     * The clipboard tab: folds the candidate bar back to its tab menu, closes the grid of all
     * candidates and opens the clipboard panel with its back and edit icons (a second tap closes it).
     */
    public void collapse() {
        resetToMenu();
        // Sends 1, the same value the arrow sends when its drawable is at level 1; the arrow's own
        // level is left unchanged.
        candidateCallback.onShowCandidates(1);
        showClipboardMenu();
    }

    public void resetArrowLevel() {
        // Level 0 makes the next arrow tap call onShowCandidates(0).
        arrowRightButton.setImageLevel(0);
    }

    /**
     * Maps each mode to an adapter position: keyboard to 2, more to 0, record to 3. Any other mode
     * is ignored. The adapter must already exist.
     */
    public void setMenuMode(int mode, boolean isShow) {
        if (mode == CustomConstant.SELECT_KEYBOARD_STATUE) {
            candidatesAdapter.updateSelection(2, isShow);
        } else if (mode == CustomConstant.SELECT_MORE_STATUE) {
            candidatesAdapter.updateSelection(0, isShow);
        } else if (mode == CustomConstant.SELECT_RECORD_STATUE) {
            candidatesAdapter.updateSelection(3, isShow);
        }
    }

    public void refreshAdapter() {
        candidatesAdapter.refresh();
    }

    public void resetAdapter() {
        candidatesAdapter.refreshEncryptedItem();
    }
}
