package com.jallanex.imemodule.view;

import android.content.Context;
import android.view.View;

/**
 * A page of the candidate flipper; it only keeps whether its active candidate is highlighted.
 */
public class CandidateView extends View {
    private boolean highlight;

    public CandidateView(Context context) {
        super(context);
    }

    public void enableHighlight(boolean enable) {
        highlight = enable;
        invalidate();
    }
}
