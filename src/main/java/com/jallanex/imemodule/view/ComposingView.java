/*
 * Draws the session's source text on one line with an oval around the character just before the
 * cursor. updateComposing stores the session, picks a status, measures and redraws. onMeasure
 * computes the width from the text and caches the cursor character's position and size, which
 * drawComposing then uses. Text at least as wide as the screen has its first four characters
 * replaced by "...". The status changes what getComposingStatus reports but not what is drawn.
 */
package com.jallanex.imemodule.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jallanex.imemodule.service.PinyinIME;

import unnamed.R;
import unnamed.CandidateSession;
import unnamed.DrawableUtils;
import unnamed.KeyboardLayout;

public class ComposingView extends View {
    private static final String ELLIPSIS_TEXT = "...";
    /**
     * Pixels added on each side of the text in onMeasure and used as the left text offset in
     * drawComposing.
     */
    private static final int LEFT_PADDING = 5;

    private Paint textPaint;
    private Paint cursorPaint;
    private int composingColor;
    private int cursorCharHeight;
    private float cursorCharWidth;
    private float cursorOffset;

    private int cursorIndex;
    private final Rect textBounds;
    private Paint.FontMetricsInt fontMetrics;
    /**
     * Null until reset or updateComposing first runs.
     */
    private ComposingStatus composingStatus;

    CandidateSession candidate;

    public static enum ComposingStatus {
        SHOW_PINYIN,
        SHOW_STRING_LOWERCASE,
        EDIT_PINYIN;

    }

    public ComposingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources r = context.getResources();
        composingColor = DrawableUtils.getColor(context, R.color.composing_color);
        int fontSize = r.getDimensionPixelSize(R.dimen.composing_height);
        textPaint = new Paint();
        textPaint.setColor(composingColor);

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(fontSize);
        fontMetrics = textPaint.getFontMetricsInt();
        textBounds = new Rect();


        cursorPaint = new Paint();
        cursorPaint.setColor(getResources().getColor(R.color.theme_color));
        cursorPaint.setStrokeWidth(3);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setTextSize(fontSize);
    }

    /**
     * Switches back to showing the pinyin string.
     */
    public void reset() {
        composingStatus = ComposingStatus.SHOW_PINYIN;
    }


    /**
     * STATE_INPUT always gives SHOW_PINYIN. Any other state keeps EDIT_PINYIN if it is already
     * set, and otherwise gives SHOW_STRING_LOWERCASE.
     */
    public void updateComposing(CandidateSession candidate, PinyinIME.InputState state) {
        this.candidate = candidate;

        if (PinyinIME.InputState.STATE_INPUT == state) {
            composingStatus = ComposingStatus.SHOW_PINYIN;
        } else {
            if (ComposingStatus.EDIT_PINYIN == composingStatus) {

                composingStatus = ComposingStatus.EDIT_PINYIN;
            } else {
                composingStatus = ComposingStatus.SHOW_STRING_LOWERCASE;
            }
        }
        // onMeasure ignores the specs, so this call mainly recomputes the width and cursor metrics
        // for the new session before drawing.
        measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        requestLayout();
        invalidate();
    }


    /**
     * Consumes left and right arrow keys; the first one moves SHOW_STRING_LOWERCASE to
     * EDIT_PINYIN. Every other key returns false.
     */
    public boolean handleArrowKey(int keyCode) {
        if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
            if (ComposingStatus.SHOW_STRING_LOWERCASE == composingStatus) {
                composingStatus = ComposingStatus.EDIT_PINYIN;
                measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                requestLayout();
            }

            invalidate();
            return true;
        }

        return false;
    }

    // Get the current status
    public ComposingStatus getComposingStatus() {
        return composingStatus;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        // The height is the font's top-to-bottom box plus vertical padding, whatever the text is.
        int height = fontMetrics.bottom - fontMetrics.top + getPaddingTop() + getPaddingBottom();
        if (candidate == null) {
            width = 0;
        } else {
            width += getPaddingLeft() + getPaddingRight() + LEFT_PADDING * 2;
            String sourceText = candidate.getSourceText();

            width += textPaint.measureText(sourceText, 0, sourceText.length());
            cursorIndex = candidate.getCursorPos();

            // The cursor position counts characters before the cursor, so the marked character is
            // at cursorPos - 1. Example: "nihao" with cursor 2 marks "i", with offset equal to the
            // width of "ni". Cursor 0 leaves the previous metrics in place.
            if (cursorIndex > 0 && sourceText.length() > 0) {
                cursorIndex--;
                textPaint.getTextBounds(sourceText, cursorIndex, cursorIndex + 1, textBounds);
                cursorCharHeight = textBounds.height();
                cursorOffset = textPaint.measureText(sourceText, 0, cursorIndex + 1);
                cursorCharWidth = textPaint.measureText(sourceText, cursorIndex, cursorIndex + 1);
            }
        }
        setMeasuredDimension((int) (width + 0.5f), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawComposing(canvas);
    }

    private void drawComposing(Canvas canvas) {
        String str;
        float x = getPaddingLeft() + LEFT_PADDING;
        float y = -fontMetrics.top + getPaddingTop();
        textPaint.setColor(composingColor);
        str = candidate.getSourceText();


        float shift = 0;
        // Text at least as wide as the screen loses its first four characters to "...", which
        // needs at least four characters. shift is the width of "..." minus the width of the
        // removed characters, so the cursor oval moves with the shortened text.
        if (textPaint.measureText(str) >= KeyboardLayout.getInstance().getScreenWidth()) {
            shift = textPaint.measureText(ELLIPSIS_TEXT) - textPaint.measureText(str, 0, 4);
            str = str.substring(4, str.length());
            canvas.drawText(ELLIPSIS_TEXT + str, 0, ELLIPSIS_TEXT.length() + str.length(), x, y, textPaint);
        } else {
            canvas.drawText(str, 0, str.length(), x, y, textPaint);
        }

        // Left edge of the cursor character: its right edge minus its own width.
        float cursorX = cursorOffset - cursorCharWidth;
        if (candidate.getCursorPos() > 0) {
            // The oval extends 3 px past the character on each side, from cursorCharHeight + 5
            // above the baseline to a third of the character height below it.
            canvas.drawOval(cursorX + x + shift - 3, y - (cursorCharHeight + 5), cursorOffset + x + shift + 3, y + cursorCharHeight / 3f, cursorPaint);
        }
    }
}
