package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.LinkedList;
import java.util.List;

/**
 * Non-touchable popup that shows candidates in a grid positioned against an anchor view. Show,
 * update and dismiss can be deferred through one ShowTask, so at most one delayed action is
 * pending.
 */
public class BalloonHintPopup extends PopupWindow {
    static final int MODE_NONE = 0;
    static final int DEFAULT_DELAY = 200;
    /**
     * Upper bound on the grid's column count.
     */
    public static final int MAX_ROW_ITEMS = 7;

    /**
     * The view where the balloon hint should be anchored to.
     */
    private View anchorView;

    private Rect anchorRect = new Rect();

    private final List<String> candidates;

    private final List<String> cachedCandidates;

    /**
     * The grid that shows the candidates.
     */
    private final RecyclerView candidateList;

    private final BalloonHintAdapter candidateAdapter;

    private final GridLayoutManager layoutManager;

    /**
     * The task used to show, update or dismiss this balloon popup window
     * after a delay.
     */
    private ShowTask showTask;

    /**
     * Cell size in pixels: half of 70 dp and half of 100 dp. The popup's width and height are
     * multiples of these.
     */
    private int halfItemWidth;
    private int halfItemHeight;

    /**
     * Task used to show, update or dismiss balloon hint.
     */
    @SuppressLint("HandlerLeak")
    class ShowTask extends Handler implements Runnable {
        /**
         * The action which asks this task to show balloon hint.
         */
        static final int ACTION_SHOW = 1;

        /**
         * The action which asks this task to dismiss balloon hint.
         */
        static final int ACTION_DISMISS = 2;
        static final int ACTION_UPDATE = 3;

        /**
         * The action will be performed after some delay.
         */
        private int action;

        /**
         * The location where the balloon hint will be shown.
         */
        private int[] location = new int[2];

        private boolean scheduled = false;

        private int updateX;
        private int updateY;

        /**
         * Created in the constructor, so it posts to the looper of the thread that built the
         * popup.
         */
        private ShowTask() {
        }

        /**
         * Schedule the action with a delay.
         */
        void schedule(long delay, int what, int[] theLocation, int x, int y) {
            action = what;

            // A dismiss passes a null location, so the stored one is left as it was.
            if (ACTION_DISMISS != what) {
                location[0] = theLocation[0];
                location[1] = theLocation[1];
            }

            updateX = x;
            updateY = y;

            // Posting while already posted would queue a second run, so callers cancel first.
            postDelayed(this, delay);

            // Marking this task as scheduled.
            this.scheduled = true;
        }

        /**
         * Is there any scheduled action?
         */
        boolean isScheduled() {
            return this.scheduled;
        }

        void cancel() {
            if (scheduled) {
                this.scheduled = false;
                this.removeCallbacks(this);
            }
        }

        int getAction() {
            return action;
        }

        /**
         * Do the scheduled action immediately, i.e. show, dismiss or update
         * the balloon pop up window.
         */
        @Override
        public void run() {
            switch (action) {
                case ACTION_SHOW:
                    showAtLocation(anchorView, Gravity.TOP | Gravity.START,
                            location[0], location[1]);
                    break;

                case ACTION_DISMISS:
                    dismiss();
                    break;

                // updateX and updateY reach PopupWindow.update as width and height; -1 keeps the
                // current size.
                case ACTION_UPDATE:
                    update(location[0], location[1], updateX, updateY);
            }

            // Marking this task as NOT scheduled.
            this.scheduled = false;
        }
    }

    public BalloonHintPopup(Context context, View parentView) {
        super(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        anchorView = parentView;

        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        setTouchable(false);
        // Transparent background. Disabling clipping lets the popup extend past the screen edges.
        setBackgroundDrawable(new ColorDrawable(0));
        setClippingEnabled(false);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.sdk_view_balloon_hint, null);
        candidateList = (RecyclerView) rootView
                .findViewById(R.id.rv_candidates);

        halfItemWidth = DeviceUtils.dpToPx(context, 70.0F) / 2;
        halfItemHeight = DeviceUtils.dpToPx(context, 100.0F) / 2;

        candidates = new LinkedList<String>();
        cachedCandidates = new LinkedList<String>();
        candidateAdapter = new BalloonHintAdapter(candidates, halfItemWidth,
                halfItemHeight);
        // Four columns apply only until setCandidates sets the real span count.
        layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        candidateList.setLayoutManager(layoutManager);
        candidateList.setAdapter(candidateAdapter);

        setContentView(rootView);

        showTask = new ShowTask();
    }

    public Rect getAnchorRect() {
        return anchorRect;
    }

    public void setCandidateBackground(Drawable drawable) {
        if (candidateList.getBackground() != drawable) {
            candidateList.setBackground(drawable);
        }
    }

    /**
     * Column rule: up to 7 candidates use one row of n columns. From 8 to 13, ceil(n/2) columns
     * are used, so 9 gives 5. At 14 or more, 7 columns are used.
     */
    public void setCandidates(List<String> newCandidates) {
        // A null or empty list changes nothing: a span count of 0 would make the grid throw.
        if (null == newCandidates || 0 == newCandidates.size()) {
            return;
        }
        //矫正行列
        if (newCandidates.size() > MAX_ROW_ITEMS) {
            if (newCandidates.size() < 2 * MAX_ROW_ITEMS) {
                layoutManager
                        .setSpanCount(newCandidates.size() / 2 + newCandidates.size()
                                % 2);
            } else {
                layoutManager.setSpanCount(MAX_ROW_ITEMS);
            }
        } else {
            layoutManager.setSpanCount(newCandidates.size());
        }

        String s = newCandidates.get(0);
        if (null == s) {
            return;
        }

        // A list with the same size and the same first item counts as unchanged, and the grid is
        // not refreshed.
        if (candidates != null && candidates.size() == newCandidates.size()
                && s.equals(candidates.get(0))) {
            return;
        }

        if (candidates != null) {
            candidates.clear();
            candidates.addAll(newCandidates);
        }
        // New candidates reset the selection to the first cell.
        candidateAdapter.moveSelection(0);
        candidateAdapter.setColumns(layoutManager.getSpanCount());
        candidateAdapter.notifyDataSetChanged();

        // Height is rows times cell height, where rows = ceil(n / columns). With 20 candidates
        // that is 7 columns and 3 rows.
        if (newCandidates.size() > MAX_ROW_ITEMS) {
            setWidth(layoutManager.getSpanCount()
                    * halfItemWidth);
            setHeight(halfItemHeight
                    * (newCandidates.size() / layoutManager.getSpanCount() + (newCandidates
                    .size()
                    % layoutManager.getSpanCount() == 0 ? 0 : 1)));
        } else {
            setWidth(newCandidates.size()
                    * halfItemWidth);
            setHeight(halfItemHeight);
        }
    }

    /**
     * Only a change in size or first item applies the selection index. dismissDelayed clears
     * cachedCandidates, so the first call after a dismiss always applies.
     */
    void setCachedCandidates(int position, List<String> newCandidates) {
        if (newCandidates == null || newCandidates.size() <= 0) {
            return;
        }

        String s = newCandidates.get(0);
        if (s == null) {
            return;
        }

        if ((cachedCandidates == null)
                || (cachedCandidates.size() != newCandidates.size())
                || !s.equals(cachedCandidates.get(0))) {
            if (cachedCandidates != null) {
                cachedCandidates.clear();
                cachedCandidates.addAll(newCandidates);
            }

            candidateAdapter.setSelectedIndex(position);
            candidateAdapter
                    .notifyDataSetChanged();
        }
    }

    /**
     * Show the popup window that contains the balloon hint after a given delay
     * in milliseconds, or at once if the delay is not positive.
     *
     * @param xypos The position on the parent view.
     */
    public void showDelayed(long delay, int[] xypos) {
        // Cancels any pending action so only the latest request runs. A delay of zero or less
        // shows the popup at once.
        if (showTask.isScheduled()) {
            showTask.cancel();
        }

        if (delay <= 0) {
            showAtLocation(anchorView, Gravity.TOP | Gravity.START, xypos[0],
                    xypos[1]);
            return;
        }

        showTask.schedule(delay, ShowTask.ACTION_SHOW, xypos, -1, -1);
    }

    public void updateDelayed(long delay, int[] xypos, int x, int y) {
        if (showTask.isScheduled()) {
            showTask.cancel();
        }

        if (delay <= 0) {
            update(xypos[0], xypos[1], x, y);
            return;
        }

        showTask.schedule(delay, ShowTask.ACTION_UPDATE, xypos, x, y);
    }

    /**
     * Dismiss the popup window of the balloon hint.
     *
     * @param delay The delay before actually dismiss the popup window.
     */
    public void dismissDelayed(long delay) {
        if (showTask.isScheduled()) {
            showTask.cancel();
            int action = showTask.getAction();
            // A pending show or update is carried out now, before the dismiss is scheduled or
            // applied, so the popup reaches that state first. With a delay of exactly 0, the
            // pending action is dropped instead.
            if (0 != delay && ShowTask.ACTION_DISMISS != action) {
                showTask.run();
            }
        }

        if (delay <= 0) {
            dismiss();
        } else {
            showTask
                    .schedule(delay, ShowTask.ACTION_DISMISS, null, -1, -1);
        }

        // Cleared so the next setCachedCandidates applies its position.
        cachedCandidates.clear();
    }

    /**
     * Returns current selected position.
     */
    public int getSelectedPosition() {
        return candidateAdapter.getSelectedIndex();
    }

    /**
     * Passes the given position to the adapter's selection.
     *
     * @param position The selection position.
     */
    public void setSelectedPosition(int position) {
        candidateAdapter.moveSelection(position);
    }
}
