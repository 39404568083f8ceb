/*
 * Draws a radio button's compound drawable and its text as one block centred in the view, instead
 * of pinned to an edge. During layout it picks the side that has a drawable, left or right before
 * top or bottom, and sets the gravity so the content starts at that edge. During drawing it
 * measures the block and shifts the canvas by half the unused space. onDraw reads the drawable
 * array that onLayout stores, so a layout pass must run before the first draw.
 */
package com.jallanex.imemodule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

@SuppressLint("AppCompatCustomView")
public class DrawableCenterRadioButton extends RadioButton {

    /**
     * Height of one text line from the paint's font metrics, rounded up. It is only updated when a
     * top or bottom drawable is laid out.
     */
    private float textHeight;
    /**
     * Last canvas shift applied in onDraw. It stays 0 until a draw with a drawable, and it is
     * negative for right or bottom drawables.
     */
    private float offSize;
    private Drawable[] mCompoundDrawable;

    public DrawableCenterRadioButton(Context context) {
        super(context);
        init();
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Refreshed on every layout pass so onDraw sees drawables changed since the last one.
        // Index 0 is left, 1 top, 2 right and 3 bottom.
        mCompoundDrawable = getCompoundDrawables();
        if (mCompoundDrawable[0] != null || mCompoundDrawable[2] != null) {
            int gravity =
                    (mCompoundDrawable[0] != null) ? Gravity.START : Gravity.END;
            setGravity(Gravity.CENTER_VERTICAL | gravity);
        } else if (mCompoundDrawable[1] != null || mCompoundDrawable[3] != null) {
            int gravity = (mCompoundDrawable[1] != null) ? Gravity.TOP :
                    Gravity.BOTTOM;
            setGravity(Gravity.CENTER_HORIZONTAL | gravity);
            Paint.FontMetrics metrics = getPaint().getFontMetrics();
            textHeight = (float) Math.ceil(metrics.descent - metrics.ascent);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int headPading = getCompoundDrawablePadding();

        if (mCompoundDrawable[0] != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawableWidth = mCompoundDrawable[0].getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + (TextUtils
                    .isEmpty(getText()) ? 0 : headPading);
            // Gravity pins the content to the left edge, so half the leftover width moves it to
            // the centre. For example, width 200, text 60, drawable 24 and padding 8 give a body
            // of 92 and a shift of 54.
            offSize = (getWidth() - bodyWidth) / 2;
            canvas.translate(offSize, 0);
        } else if (mCompoundDrawable[2] != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawableWidth = mCompoundDrawable[2].getIntrinsicWidth();
            float bodyWidth =
                    textWidth + drawableWidth + (TextUtils.isEmpty(getText()) ? 0 : headPading);
            // Gravity pins the content to the right edge, so the shift is negative. The same
            // 200-wide case gives -54, which moves the content left by that much.
            offSize = (bodyWidth - getWidth()) / 2;
            canvas.translate(offSize, 0);
        } else if (mCompoundDrawable[1] != null) {
            int drawableHeight = mCompoundDrawable[1].getIntrinsicHeight();
            // With no text only the drawable counts, so the padding between drawable and text is
            // left out as well.
            float bodyHeight = TextUtils.isEmpty(getText()) ? drawableHeight
                    : textHeight + drawableHeight + headPading;
            offSize = (getHeight() - bodyHeight) / 2;
            canvas.translate(0, offSize);
        } else if (mCompoundDrawable[3] != null) {
            int drawableHeight = mCompoundDrawable[3].getIntrinsicHeight();
            float bodyHeight = TextUtils.isEmpty(getText()) ? drawableHeight
                    : textHeight + drawableHeight + headPading;
            offSize = (bodyHeight - getHeight()) / 2;
            canvas.translate(0, offSize);
        }
        super.onDraw(canvas);
    }

    public float getOffSize() {
        return offSize;
    }
}
