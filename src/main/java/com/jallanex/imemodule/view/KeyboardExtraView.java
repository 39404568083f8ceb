/*
 * Shows the keyboard's extra panels in one RecyclerView by swapping its adapter and layout
 * manager: symbol grids, input-mode choices, function items, an emoji list with mixed widths, and
 * the clipboard. showType routes a type code to the panel builder, with codes below 200 meaning a
 * symbol page. Only the clipboard panel adds swipe handling, and showType detaches it first so
 * other panels cannot be swiped. The emoji list keeps per-item span sizes in a map, which the
 * grid's span lookup reads after computeSpanSizes fills it.
 */
package com.jallanex.imemodule.view;

import android.support.v7.widget.helper.ItemTouchHelper;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.PopupWindow;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.entity.ClipBoardDataBean;
import com.jallanex.imemodule.entity.SkbFunItem;
import com.jallanex.imemodule.entity.SkbInfoEntity;
import com.jallanex.imemodule.manager.SkbInitBuilderManager;
import com.jallanex.imemodule.manager.SymbolsManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import unnamed.R;
import unnamed.ClipBoardContract;
import unnamed.ClipboardAdapter2;
import unnamed.DeviceUtils;
import unnamed.EmojiAdapter;
import unnamed.EmojiSymbolAdapter;
import unnamed.InputModeAdapter;
import unnamed.OnItemClickCallback;
import unnamed.SkbFunAdapter;
import unnamed.SkbLayoutManager;
import unnamed.StringUtils;

public class KeyboardExtraView extends RecyclerView {

    Context context;
    /**
     * Maps each position to its column span for the emoji list. It is rebuilt on each
     * showEmojiSymbols call and read by that call's span lookup.
     */
    private HashMap<Integer, Integer> spanSizes = new HashMap<>();
    private PopupWindow popupWindow;
    private ItemTouchHelper itemTouchHelper;

    private String tag = KeyboardExtraView.class.getSimpleName();

    public KeyboardExtraView(Context context) {
        super(context);
        this.context = context;
    }

    public KeyboardExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public KeyboardExtraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void showType(OnItemClickCallback callback, int type) {
        // Attaching the helper to a throwaway RecyclerView detaches it from this one, so clipboard
        // swipes stop before another panel loads. showClipboard makes a new helper each time.
        if (null != itemTouchHelper)
            itemTouchHelper.attachToRecyclerView(new RecyclerView(getContext()));
        // Below 200 is a symbol page index, 200 is input modes, 201 functions and 202 clipboard.
        // Other codes leave the current panel as it is.
        if (type < 200) {
            showSymbolGrid(callback, type);
        } else if (type == 200) {
            showInputModes(callback);
        } else if (type == 201) {
            showFunctions(callback);
        } else if (type == 202) {
            showClipboard(callback);
        }
    }

    public void showSymbolPage(OnItemClickCallback callback, int index) {
        showSymbolGrid(callback, index);
    }

    @SuppressLint("ResourceType")
    private void showInputModes(final OnItemClickCallback callback) {
        List<SkbInfoEntity> skbInfoEntityList = SkbLayoutManager.getSkbList();
        // Falls back to a freshly built list when none is stored or the stored one is empty.
        if (skbInfoEntityList == null || skbInfoEntityList.size() == 0) skbInfoEntityList = SkbLayoutManager.createSkbList();
        InputModeAdapter inputModeAdapter = new InputModeAdapter(getContext(), skbInfoEntityList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        // Each builder resets the padding, because showFunctions sets side padding that would
        // otherwise carry over.
        setPadding(0, 0, 0, 0);
        setLayoutManager(gridLayoutManager);
        inputModeAdapter.setItemClickListener(callback);
        setAdapter(inputModeAdapter);
    }

    private void showSymbolGrid(final OnItemClickCallback callback, int index) {
        String[] symbols = SymbolsManager.getInstance().getmSymbolsData(index);
        EmojiAdapter emojiAdapter = new EmojiAdapter(getContext(), symbols, index);
        int spanCount = getColumnCount(index);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        setPadding(0, 0, 0, 0);
        setLayoutManager(layoutManager);
        emojiAdapter.setItemClickListener(callback);
        setAdapter(emojiAdapter);
    }

    /**
     * Index 199 gets 2 columns, any other index from 150 up gets 6, and lower indexes get 4.
     */
    private int getColumnCount(int index) {
        int spanCount = 4;
        if (index == 199) {
            spanCount = 2;
        } else if (index >= 150) {
            spanCount = 6;
        } else {
            spanCount = 4;
        }
        return spanCount;
    }

    public void showEmojiSymbols(final OnItemClickCallback callback, LinkedList<String> symbols, int index) {
        final int spanCount = 4;
        // Must run before the adapter is set, so the lookup finds a size for every position.
        computeSpanSizes(symbols);
        EmojiSymbolAdapter emojiAdapter = new EmojiSymbolAdapter(getContext(), symbols, index);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions absent from the map report a span of 0.
                Integer spanSize = spanSizes.get(position);
                if (spanSize == null) {
                    return 0;
                } else {
                    return spanSizes.get(position);
                }
            }
        });
        setPadding(0, 0, 0, 0);
        setLayoutManager(layoutManager);
        emojiAdapter.setOnItemClickListener(callback);
        setAdapter(emojiAdapter);
    }

    /**
     * Packs items into rows of 4 columns. Each item takes its own weight unless the next item
     * would not fit in the row; then it stretches to fill the rest and a new row starts. Weights
     * 1, 1, 3 give spans 1, 3, 3: the second item sees 1+1+3, which is over 4, so it takes 4-1=3
     * and the third item starts fresh.
     */
    private void computeSpanSizes(LinkedList<String> symbols) {
        int spanCount = 4;
        spanSizes.clear();

        int totalWeight = 0;
        for (int i = 0; i < symbols.size(); i++) {

            int majorWeight = getSpanWeight(symbols.get(i));
            // The last item has no neighbour, so only its own weight is checked.
            int sideWeight = symbols.size() > i + 1 ? getSpanWeight(symbols.get(i + 1)) : 0;
            // On the fit branch the remainder keeps the running total inside one row, so an exact
            // fill of 4 wraps back to 0.
            if (sideWeight + totalWeight + majorWeight > 4) {
                majorWeight = 4 - totalWeight;
                totalWeight = 0;
            } else
                totalWeight = (totalWeight + majorWeight) % spanCount;
            spanSizes.put(i, majorWeight);
        }
    }

    /**
     * Maps text length to a weight of 1 to 4 columns. Strings that pass
     * StringUtils.isAlphanumericOrQuote use steps of 8 characters: lengths 0-7 give 1, 8-15 give
     * 2, 16-23 give 3 and longer give 4. Other text uses steps of 3, so 5 characters give 2 and 9
     * or more give 4. Empty or null text takes 1.
     */
    private int getSpanWeight(String str) {
        int weight = 4;
        if (!TextUtils.isEmpty(str)) {
            if (StringUtils.isAlphanumericOrQuote(str)) {
                int step = str.length() / 8;
                if (step < 3)
                    weight = step + 1;
            } else {
                int step = str.length() / 3;
                if (step < 3)
                    weight = step + 1;
            }
        } else
            weight = 1;
        return weight;
    }

    public void showFunctions(final OnItemClickCallback callback) {
        List<SkbFunItem> skbFunItems = SkbInitBuilderManager.getInstance().getFunItemList();
        SkbFunAdapter functionAdapter = new SkbFunAdapter(getContext(), skbFunItems, SkbInitBuilderManager.getCandidateItemOnClickListener());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 1 fills the whole 4-column row, and every other item takes one column.
                int itemViewType = functionAdapter.getItemViewType(position);

                if (itemViewType == 1)
                    return 4;
                else
                    return 1;
            }
        });
        // Only this panel gets the 16 dp side padding; the other builders set it back to 0.
        setPadding(DeviceUtils.dpToPx(getContext(), 16.0F), 0, DeviceUtils.dpToPx(getContext(), 16.0F), 0);
        setLayoutManager(layoutManager);
        functionAdapter.setItemClickListener(callback);
        setAdapter(functionAdapter);
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void showClipboard(final OnItemClickCallback callback) {
        List<ClipBoardDataBean> results = LauncherModel.getInstance().getmClipboardDao().query("");
        results = ClipBoardContract.sortKeepFirst(results);

        final ClipboardAdapter2 adapter =
                new ClipboardAdapter2(getContext(), results, this);
        setPadding(0, 0, 0, 0);
        setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        // drag direction 16 (start), swipe direction 4 (left)
        itemTouchHelper =
                new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(16, 4) {

                    // Dragging is off, so only swipes move rows, and onMove refusing every move
                    // agrees with that.
                    @Override
                    public boolean isLongPressDragEnabled() {
                        return false;
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        return false;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        // Only a left swipe, the one direction enabled in the constructor, reaches
                        // the callback. The callback receives the adapter, the view found under
                        // swipe_to_delete in this list and the swiped position.
                        int position = viewHolder.getAdapterPosition();
                        if (direction == 4) {
                            callback.onItemClick(adapter, findViewById(R.id.swipe_to_delete), position);
                        }
                    }

                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        int position = viewHolder.getAdapterPosition();
                        ClipBoardDataBean entity = adapter.getItem(position);

                        // Missing, cancelled or kept entries, or a holder whose view type is 2, get no
                        // movement flags instead of the superclass result.
                        boolean swipeBackEnabled = !(entity == null || entity.isCancelStatus() || viewHolder.getItemViewType() == 2 || entity.isKeep());
                        return swipeBackEnabled ? super.getMovementFlags(recyclerView, viewHolder) : makeMovementFlags(0, 0);
                    }
                });
        // Attached before the adapter is set; showType detaches it again on the next panel change.
        itemTouchHelper.attachToRecyclerView(this);
        adapter.setItemClickListener(callback);
        setAdapter(adapter);
    }
}
