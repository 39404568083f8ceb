/*
 * Draws a soft keyboard on a SurfaceView and tracks touch feedback over it. A bound SoftKeyboard
 * supplies rows, keys, backgrounds and size; findKeyAt marks the pressed key and pops a balloon
 * hint, and releaseHighlight or cancelKeyHighlight clear it by invalidating the key's rectangle.
 * onDraw paints each non-null row through one of two key painters, chosen by the input mode
 * switcher, then overlays handwriting strokes. Strokes are built by beginLine, extendLine and
 * finishLine and dimmed by fadeLineElements, which keeps a redraw loop running through
 * redrawHandler until the stroke list is empty or gone. setBalloonHint and setInputModeSwitcher
 * are used without null checks, so they must be called before keys are pressed or a bound keyboard
 * is drawn.
 */
package com.jallanex.imemodule.view;

import unnamed.InputHelper;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.jallanex.imemodule.constant.CustomConstant;
import com.jallanex.imemodule.entity.LineElementEntity;
import com.jallanex.imemodule.entity.keyboard.KeyRow;
import com.jallanex.imemodule.entity.keyboard.SkbTemplate;
import com.jallanex.imemodule.entity.keyboard.SoftKey;
import com.jallanex.imemodule.entity.keyboard.SoftKeyboard;
import com.jallanex.imemodule.manager.InputModeSwitcherManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.R;
import unnamed.BalloonHintPopup;
import unnamed.ImeSettings;
import unnamed.KeyboardCache;
import unnamed.KeyboardLayout;
import unnamed.Logger;
import unnamed.StringUtils;

public class SoftKeyboardView extends SurfaceView {

    Context context;
    InputModeSwitcherManager inputModeSwitcher;
    private Paint paint;
    private Paint.FontMetricsInt fontMetrics;
    private final PaintFlagsDrawFilter drawFilter;
    private SoftKeyboard softKeyboard;
    private BalloonHintPopup balloonHint;
    private SoftKey highlightKey;
    private boolean keyPressed = false;
    /**
     * Screen offset handed to the balloon: index 0 is x, index 1 is y; reused on each show.
     */
    private int[] balloonPosition = new int[2];
    /**
     * Area to repaint when the highlight ends; cancelKeyHighlight grows it, releaseHighlight seeds
     * it with the key bounds only if it is empty, and onDraw empties it after each frame.
     */
    private Rect dirtyRect = new Rect();
    private LineElementEntity currentLine = null;
    private List<LineElementEntity> lineElements = null;
    /**
     * Uptime of the last frame, set by onDraw and used by fadeLineElements to space redraws about
     * 100 ms apart.
     */
    private long lastDrawTime = 0;
    /**
     * Alpha removed from each released stroke per fade pass; redrawHandler switches it between the
     * two constants below.
     */
    private int fadeStep = fadeStepSlow;
    /**
     * Wall-clock time of the last stroke move or finish; it stays 0 until the first one, which
     * keeps fading slow.
     */
    private long lastTouchTime;
    /**
     * Text sizes refreshed from KeyboardLayout at the start of each onDraw.
     */
    private int labelTextSize;
    private int smallLabelTextSize;
    private int defaultTextSize;
    private int specialTextSize;
    SkbTemplate skbTemplate;
    public static final int fadeStepSlow = 10;
    public static final int fadeStepFast = 100;

    @SuppressLint("HandlerLeak")
    private Handler redrawHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Any message lands here. Fading goes fast once the pen has been still longer than
            // 1800 ms minus the handwriting speed setting; a speed of 800 gives a 1000 ms
            // threshold. The invalidate triggers onDraw, which fades strokes and posts the next
            // message.
            if (lastTouchTime != 0
                    && System.currentTimeMillis() - lastTouchTime > 1800 - ImeSettings.getHandWritingSpeed())
                fadeStep = fadeStepFast;
            else
                fadeStep = fadeStepSlow;
            invalidate();
        }
    };

    public SoftKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        // Metrics are read once here, from the paint's initial text size; later setTextSize calls
        // in the draw methods do not update them, so label offsets derived from them use this
        // fixed height.
        fontMetrics = paint.getFontMetricsInt();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Returns false and keeps the previous keyboard on null. The background is replaced only when
     * the keyboard has one; otherwise the view's current background stays.
     */
    public boolean bindSoftKeyboard(SoftKeyboard sdb) {
        if (sdb == null)
            return false;
        softKeyboard = sdb;
        Drawable background = softKeyboard.getSkbBackground();
        if (background != null) {
            setBackground(background);
        }
        return true;
    }

    public SoftKeyboard getSoftKeyboard() {
        return softKeyboard;
    }

    public void setBalloonHint(BalloonHintPopup balloonHint) {
        this.balloonHint = balloonHint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored: the size is the keyboard core size plus padding, or 0 by 0
        // with no keyboard bound.
        int w = 0;
        int h = 0;
        if (null != softKeyboard) {
            w = softKeyboard.getSkbCoreWidth();
            h = softKeyboard.getSkbCoreHeight();
            w += getPaddingLeft() + getPaddingRight();
            h += getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(w, h);
    }

    private void showBalloonAt(BalloonHintPopup balloon, int[] position,
                               boolean animate) {
        // Shows a hidden balloon immediately, or moves an already visible one to the new position
        // at its current width and height.
        if (!balloon.isShowing()) {
            balloon.showDelayed(0, position);
        } else {
            balloon.updateDelayed(0, position, balloon.getWidth(),
                    balloon.getHeight());
        }
    }

    public void releaseHighlight(long delayed) {
        // Does nothing unless a key is marked pressed. The repaint covers dirtyRect, which
        // cancelKeyHighlight may already have enlarged, or the highlight key's bounds if it is
        // empty; without a highlight key the whole view is redrawn.
        if (keyPressed) {
            keyPressed = false;
            if (highlightKey != null) {
                if (dirtyRect.isEmpty()) {
                    dirtyRect.set(highlightKey.mLeft, highlightKey.mTop,
                            highlightKey.mRight, highlightKey.mBottom);
                }
                invalidate(dirtyRect);

            } else {
                invalidate();
            }
            balloonHint.dismissDelayed(delayed);
        }
    }

    public void hideBalloon() {
        balloonHint.dismissDelayed(0);
    }

    public void refreshView() {
        invalidate();
    }

    /**
     * Hit-tests the touch point; pressed state is cleared first so a miss leaves no key
     * highlighted. On a hit it plays the key sound and vibration and, if the keyboard shows press
     * labels, offers a one-item balloon with the key's label; type id 9 keys show their light
     * small label instead. The highlight itself appears on the next draw.
     */
    public SoftKey findKeyAt(int fx, int fy) {
        keyPressed = false;
        highlightKey = softKeyboard.mapToKey(fx, fy);
        if (null == highlightKey)
            return null;
        keyPressed = true;

        ImeSettings.playKeySound();
        ImeSettings.vibrate();
        if (softKeyboard.isShowPressLable()) {
            String labelShow = highlightKey.getKeyShowLabel();
            if (highlightKey.mKeyType.mKeyTypeId == 9) {
                labelShow = highlightKey.getmKeyLabelSmallLight();
            }
            if (!TextUtils.isEmpty(labelShow)) {
                List<String> labelList = new LinkedList<String>();
                labelList.add(labelShow);
                showBalloonHint(labelList);
            }
        }
        return highlightKey;
    }

    /**
     * Hit-test only: unlike findKeyAt it changes no highlight, sound or balloon state.
     */
    public SoftKey getKeyAt(int fx, int fy) {
        return softKeyboard.mapToKey(fx, fy);
    }

    public void showBalloonHint(List<String> candidates) {
        // Needs highlightKey set, as after a successful findKeyAt. The balloon is dismissed when
        // balloons are off in settings, the key needs none, or it is a function key.
        if (ImeSettings.getBalloonShow() && highlightKey.needBalloon()
                && !highlightKey.isKeyFunction()) {
            Drawable balloonBg = softKeyboard.getBalloonBackground();
            balloonHint.setCandidateBackground(balloonBg);
            int bgWidth = highlightKey.width();
            int bgHeight = highlightKey.height();
            balloonHint.setCandidates(candidates);
            // Centres the balloon over the key: with key left 100, key width 60, balloon width 80
            // and no padding, x = 100 - (80 - 60) / 2 = 90.
            balloonPosition[0] = getPaddingLeft() + highlightKey.mLeft
                    - (balloonHint.getWidth() - bgWidth) / 2;

            // Content is measured before the balloon height is read for the vertical position.
            balloonHint.getContentView().measure(0, 0);
            int ballonH = balloonHint.getHeight();
            // Landscape lifts by the full key height and adds two thirds of the balloon height;
            // portrait uses half the key height plus half the balloon height, so key top 200, key
            // height 80 and balloon height 120 give 200 - 40 + 60 = 220.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                balloonPosition[1] = highlightKey.mTop - bgHeight + ballonH
                        * 2 / 3;
            } else {
                balloonPosition[1] = highlightKey.mTop - bgHeight / 2 + ballonH
                        / 2;
            }
            showBalloonAt(balloonHint, balloonPosition, false);
        } else {
            balloonHint.dismissDelayed(0);
        }
    }

    /**
     * 显示候选气泡，横向位置按屏幕宽度调整
     */
    public void showKeyBalloon(List<String> candidates) {
        // A null or empty list does nothing, leaving any current balloon as it is.
        if (null != candidates && candidates.size() > 0) {
            if (highlightKey.needBalloon()) {
                balloonHint.setCandidates(candidates);
                Drawable balloonBg = softKeyboard.getBalloonBackground();
                balloonHint.setCandidateBackground(balloonBg);
                int bgWidth = highlightKey.width();
                int bgHeight = highlightKey.height();
                int ballonW = balloonHint.getWidth();
                // w is twice the key's centre x; left 100 and right 160 give 260.
                int w = highlightKey.mLeft + highlightKey.mRight;
                int possibleWidth = 0;
                // When the balloon is wider than w the x offset stays 0, pinning it to the left
                // edge; left 10 and right 70 give w 80, so a 120-wide balloon sits at x 0.
                // Otherwise, if (balloon width + w) / 2 passes the screen width the balloon is
                // right-aligned to the screen, else it is centred over the key as in
                // showBalloonHint.
                if (ballonW <= w) {
                    possibleWidth = (ballonW + w) / 2;
                    if (possibleWidth > KeyboardLayout.getInstance().getScreenWidth()) {
                        possibleWidth = KeyboardLayout.getInstance().getScreenWidth() - balloonHint.getWidth();
                    } else {
                        possibleWidth = getPaddingLeft() + highlightKey.mLeft - (ballonW - bgWidth) / 2;
                    }
                }
                balloonPosition[0] = possibleWidth;
                int ballonH = balloonHint.getHeight();
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    balloonPosition[1] = highlightKey.mTop - bgHeight + ballonH * 2 / 3;
                } else {
                    balloonPosition[1] = highlightKey.mTop - bgHeight / 2 + ballonH / 2;
                }
                showBalloonAt(balloonHint, balloonPosition, true);
            } else {
                balloonHint.dismissDelayed(0);
            }
        }
    }

    public void beginLine(int fx, int fy) {
        // Starts a stroke at the touch point and appends it to the list. Any pending redraw
        // message is replaced by one sent with no delay, which restarts the fade loop;
        // lastTouchTime is left unchanged here.
        currentLine = new LineElementEntity();
        addLineElement(currentLine);
        currentLine.mPath.moveTo(fx, fy);

        if (redrawHandler.hasMessages(1)) {
            redrawHandler.removeMessages(1);
        }
        Message msg = new Message();
        msg.what = 1;
        redrawHandler.sendMessageDelayed(msg, 0);
    }

    public void extendLine(int fx, int fy) {
        // Needs beginLine first. Only extends the path and stamps the time; the running redraw
        // loop repaints it.
        currentLine.mPath.lineTo(fx, fy);
        lastTouchTime = System.currentTimeMillis();
    }

    public void finishLine(boolean unselected, int fx, int fy) {
        // Marks the current stroke released so fadeLineElements starts lowering its alpha; the end
        // point is added only when unselected is true. An immediate redraw is posted and the touch
        // time stamped.
        if (unselected)
            currentLine.mPath.lineTo(fx, fy);
        currentLine.setRelease(true);
        if (redrawHandler.hasMessages(1)) {
            redrawHandler.removeMessages(1);
        }
        Message msg = new Message();
        msg.what = 1;
        redrawHandler.sendMessageDelayed(msg, 0);
        lastTouchTime = System.currentTimeMillis();
    }

    private void addLineElement(LineElementEntity e) {
        if (null == lineElements)
            lineElements = new ArrayList<LineElementEntity>();
        lineElements.add(e);
    }

    public void clearLineElements() {
        // Clears in place; a later onDraw then finds an empty list, and the fade loop stops
        // posting.
        if (lineElements != null && !lineElements.isEmpty())
            lineElements.clear();
    }

    // 逐步降低已抬起笔迹的透明度，去掉已完全透明的笔迹，并安排下一次重绘
    public void fadeLineElements() {
        // lineElements must be non-null; onDraw only calls this then.
        int start;
        int end = lineElements.size();
        int fade = end;
        if (fade != 0) {
            start = end - 1;
            end = 255 - fadeStep;
            // Walks from the newest stroke to the oldest. The first stroke whose alpha would reach
            // 0 or below stops the walk, and it and every older stroke are dropped; strokes still
            // being drawn keep their alpha. Alphas 5, 100, 255 with step 10 become 90 and 245, and
            // the first stroke is cut.
            while (start >= 0) {
                LineElementEntity element = lineElements.get(start);
                fade = element.mPaint.getAlpha() - fadeStep;
                if (fade <= 0) {
                    ++start;
                    break;
                } else {
                    if (element.isRelease()) {
                        element.setAlpha(fade);
                    }
                    --start;
                    end = end - fadeStep;
                }
            }
            // If even the newest stroke was cut the list becomes null, which ends the loop in
            // onDraw; if the walk ran past the oldest stroke (start -1) nothing is trimmed.
            // subList keeps a view over the old list.
            if (start >= lineElements.size()) {
                lineElements = null;
            } else if (start >= 0) {
                lineElements = lineElements.subList(start, lineElements.size());
            }
            // Aims for one frame per 100 ms: if 30 ms passed since onDraw stamped lastDrawTime,
            // the next redraw comes after 70 ms; overdue redraws go out at once.
            long now = SystemClock.elapsedRealtime();
            long duration = 100 - (now - lastDrawTime);
            if (duration < 0)
                duration = 0;
            redrawHandler.removeMessages(1);
            Message msg = new Message();
            msg.what = 1;
            redrawHandler.sendMessageDelayed(msg, duration);
        }
    }

    public void cancelKeyHighlight() {
        // Unlike releaseHighlight this runs even when no key is pressed, and it grows dirtyRect to
        // include the key instead of replacing it. The balloon is dismissed after 200 ms only for
        // keys that need one.
        keyPressed = false;
        if (highlightKey != null) {
            dirtyRect.union(highlightKey.mLeft, highlightKey.mTop,
                    highlightKey.mRight, highlightKey.mBottom);
            invalidate(dirtyRect);
            if (highlightKey.needBalloon()) {
                balloonHint.dismissDelayed(200);
            }
        }
    }

    public void setInputModeSwitcher(InputModeSwitcherManager inputModeSwitcher) {
        this.inputModeSwitcher = inputModeSwitcher;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a keyboard is bound.
        if (softKeyboard == null)
            return;
        // The template is fetched from the cache on every frame; the special-layout loop below
        // uses it to re-type keys.
        skbTemplate = KeyboardCache.getInstance().getTemplate(R.xml.skb_template, context);
        // Key coordinates exclude padding, so the canvas is shifted once instead of offsetting
        // every key.
        canvas.translate(getPaddingLeft(), getPaddingTop());

        KeyboardLayout kbd = KeyboardLayout.getInstance();
        // The four text sizes come from KeyboardLayout.getKeyWidth with indexes 1, 2, 0 and 3.
        labelTextSize = kbd.getKeyWidth(1);
        smallLabelTextSize = kbd.getKeyWidth(2);
        defaultTextSize = kbd.getKeyWidth(0);
        specialTextSize = kbd.getKeyWidth(3);
        int rowNo = softKeyboard.getRowNum();
        int keyXMargin = softKeyboard.getKeyXMargin();
        int keyYMargin = softKeyboard.getKeyYMargin();

        for (int row = 0; row < rowNo; row++) {
            KeyRow keyRow = softKeyboard.getKeyRowForDisplay(row);
            if (keyRow == null)
                continue;

            List<SoftKey> softKeys = keyRow.getmSoftKeys();
            int noKeySize = softKeys.size();
            // In the special layout each non-function key that is not type id 7 has its key type
            // replaced on every frame, from the id InputHelper.applyLightKeyLabel returns, keeping
            // its icons; that layout is painted by drawKeyLabels, others by drawKeyNormal.
            if (inputModeSwitcher.isQwertySpecialSkb()) {
                for (int i = 0; i < noKeySize; i++) {
                    SoftKey sKey = softKeys.get(i);
                    if (!sKey.isKeyFunction() && 7 != sKey.mKeyType.mKeyTypeId) {
                        int keyType = InputHelper.applyLightKeyLabel(sKey);
                        sKey.setKeyType(skbTemplate.getKeyType(keyType), sKey.getKeyIcon(), sKey.getKeyIconPopup());
                    }
                    drawKeyLabels(canvas, sKey, keyXMargin, keyYMargin);

                }
            } else {
                for (int i = 0; i < noKeySize; i++) {

                    drawKeyNormal(canvas, softKeys.get(i), keyXMargin,
                            keyYMargin);

                }
            }

        }
        // Strokes are painted after the keys so they lie on top; fadeLineElements then dims them
        // for the next frame and schedules it.
        lastDrawTime = SystemClock.elapsedRealtime();
        if (lineElements != null) {
            canvas.setDrawFilter(drawFilter);
            for (LineElementEntity element : lineElements) {
                canvas.drawPath(element.mPath, element.mPaint);
            }
            fadeLineElements();
        }

        // Emptied so the next releaseHighlight starts again from the highlight key's bounds.
        dirtyRect.setEmpty();
    }

    /**
     * 绘制普通键盘的按键
     */
    private void drawKeyNormal(Canvas canvas, SoftKey key, int keyXMargin, int keyYMargin) {

        // The language is only used to pick the type 7 branch.
        String lang = this.getResources().getConfiguration().locale.getLanguage();
        Drawable keyBackground;
        Drawable drawable;
        int textColor;
        int color = key.getColorExtra();
        // The handwriting key code never shows the pressed background or colour.
        if (keyPressed && key == highlightKey && highlightKey.getKeyCode() != CustomConstant.USER_KEY_CODE_HAND_WRITINFG) {
            drawable = key.getKeyHlBg();
            textColor = key.getColorHl();
        } else {
            drawable = key.getKeyBg();
            textColor = key.getColor();
        }
        keyBackground = drawable;
        if (keyBackground != null) {
            // The background is inset by the key margins on each side.
            keyBackground.setBounds(key.mLeft + keyXMargin, key.mTop
                    + keyYMargin, key.mRight - keyXMargin, key.mBottom
                    - keyYMargin);
            keyBackground.draw(canvas);
        }

        String keyShowLabel = key.getKeyShowLabel();
        String keyLabelSmall = key.getmKeyLabelSmall();
        Drawable keyIcon = key.getKeyIcon();
        if (keyIcon != null) {
            // Centres the icon at its intrinsic size, with odd leftovers going right and bottom:
            // key width 61 and icon 40 give left 10 and right 11, so the icon spans 40 px.
            int left = (key.width() - keyIcon.getIntrinsicWidth()) / 2;
            int right = key.width() - keyIcon.getIntrinsicWidth() - left;
            int top = (key.height() - keyIcon.getIntrinsicHeight()) / 2;
            int bottom = key.height() - keyIcon.getIntrinsicHeight() - top;
            keyIcon.setBounds(left + key.mLeft, top + key.mTop,
                    key.mRight - right, key.mBottom - bottom);
            keyIcon.draw(canvas);
        } else if (keyShowLabel != null) {
            if (key.mKeyType.mKeyTypeId == 0) {
                paint.setColor(textColor);
                paint.setTextSize(labelTextSize);
                if (!TextUtils.isEmpty(keyLabelSmall)) {
                    // Small label type 0 puts the small label above the main one. With key height
                    // 100 and text height 30, padding is 70 / 2.5 = 28, the main baseline is
                    // bottom - 28 - 15 + 40 = bottom - 3 and the small one bottom - 47.6 - 15 =
                    // bottom - 62.6; the textHeight terms use integer division.
                    if (key.getmKeyLabelSmallType() == 0) {
                        float pointX = key.mLeft + (key.width() - paint.measureText(keyShowLabel)) / 2.0f;
                        int textHeight = fontMetrics.bottom - fontMetrics.top;
                        float keyPaddingBt = (key.height() - textHeight) / (2.5f);
                        float pointY = key.mBottom - keyPaddingBt - textHeight / 2 + (textHeight * 4 / 3);
                        canvas.drawText(keyShowLabel, pointX, pointY, paint);
                        paint.setTextSize(smallLabelTextSize);
                        paint.setColor(color);
                        float x = key.mLeft + (key.width() - paint.measureText(keyLabelSmall)) / 2.0f;
                        float y = key.mBottom - keyPaddingBt * 1.7f - textHeight / 2;
                        canvas.drawText(keyLabelSmall, x, y, paint);
                    } else {
                        // Other small label types draw the main label near the middle and the
                        // small label right-aligned two horizontal margins in from the key's right
                        // edge, one vertical margin plus half the text height above its bottom.
                        float pointX = key.mLeft + (key.width() - paint.measureText(keyShowLabel)) / 2.0f;
                        int textHeight = fontMetrics.bottom - fontMetrics.top;
                        float keyPaddingBt = (key.height() - textHeight) / 2.0f;
                        float pointY = key.mBottom - keyPaddingBt - textHeight / 2 + textHeight;
                        canvas.drawText(keyShowLabel, pointX, pointY, paint);
                        paint.setTextSize(smallLabelTextSize);
                        paint.setColor(color);
                        float x = key.mRight - keyXMargin * 2 - paint.measureText(keyLabelSmall);
                        float y = key.mBottom - keyYMargin - textHeight / 2;
                        canvas.drawText(keyLabelSmall, x, y, paint);
                    }
                } else {
                    // Without a small label the baseline sits one text height below the key's
                    // vertical centre, computed in integers.
                    canvas.drawText(keyShowLabel, key.mLeft + (key
                                    .width() - paint.measureText(keyShowLabel)) / 2.0f,
                            (fontMetrics.bottom - fontMetrics.top) + (key.mBottom + key.mTop) / 2,
                            paint);
                }

            } else if (7 == key.mKeyType.mKeyTypeId && lang.equals("zh")) {
                // Type 7 keys show their small label only under a zh locale, an empty string when
                // it is null, with the baseline at the key's vertical centre; in other languages
                // they fall through to the default branch and show the main label.
                paint.setTextSize(specialTextSize);
                paint.setColor(textColor);
                if (keyLabelSmall == null)
                    keyLabelSmall = "";
                float w = paint.measureText(keyLabelSmall);
                float x = key.mLeft + (key.width() - w) / 2.0f;
                int h = (fontMetrics.bottom - fontMetrics.top);
                float y = (key.mBottom + key.mTop) / 2;
                canvas.drawText(keyLabelSmall, x, y, paint);
            } else {
                // Every other key type: main label at the default size, baseline one text height
                // below the vertical centre.
                paint.setTextSize(defaultTextSize);
                paint.setColor(textColor);
                float w = paint.measureText(keyShowLabel);
                float x = key.mLeft + (key.width() - w) / 2.0f;
                int h = (fontMetrics.bottom - fontMetrics.top);
                float y = (key.mBottom + key.mTop) / 2;
                canvas.drawText(keyShowLabel, x, h + y, paint);
            }
        }
    }

    /**
     * Special-layout painter with the same background, highlight and icon rules as drawKeyNormal,
     * but types 0, 8 and 9 lay out small labels split on "/", and type 7 shows its small label in
     * every language.
     */
    private void drawKeyLabels(Canvas canvas, SoftKey key, int keyXMargin,
                               int keyYMargin) {
        Drawable drawable;
        int textColor;
        int color = key.getColorExtra();

        if (keyPressed && key == highlightKey
                && highlightKey.getKeyCode() != CustomConstant.USER_KEY_CODE_HAND_WRITINFG) {
            drawable = key.getKeyHlBg();
            textColor = key.getColorHl();
        } else {
            drawable = key.getKeyBg();
            textColor = key.getColor();
        }
        if (drawable != null) {
            drawable.setBounds(key.mLeft + keyXMargin, key.mTop + keyYMargin,
                    key.mRight - keyXMargin, key.mBottom - keyYMargin);
            drawable.draw(canvas);
        }

        String keyShowLabel = key.getKeyShowLabel();
        String keyLabelSmall = key.getmKeyLabelSmall();
        Drawable keyIcon = key.getKeyIcon();

        if (keyIcon != null) {
            int left = (key.width() - keyIcon.getIntrinsicWidth()) / 2;
            int right = key.width() - keyIcon.getIntrinsicWidth() - left;
            int top = (key.height() - keyIcon.getIntrinsicHeight()) / 2;
            int bottom = key.height() - keyIcon.getIntrinsicHeight() - top;
            keyIcon.setBounds(left + key.mLeft, top + key.mTop,
                    key.mRight - right, key.mBottom - bottom);
            keyIcon.draw(canvas);
        } else if (keyShowLabel != null) {
            if (key.mKeyType.mKeyTypeId == 0
                    || 8 == key.mKeyType.mKeyTypeId || 9 == key.mKeyType.mKeyTypeId) {
                paint.setColor(textColor);
                paint.setTextSize(labelTextSize);


                if (!TextUtils.isEmpty(keyLabelSmall)) {
                    // A label with more than two parts still draws only the first two.
                    String[] aa = keyLabelSmall.split("/");
                    if (key.getmKeyLabelSmallType() == 0) {
                        float pointX = key.mLeft + (key.width() - paint.measureText(keyShowLabel)) / 2.0f;
                        int textHeight = fontMetrics.bottom - fontMetrics.top;
                        float keyPaddingBt = (key.height() - textHeight) / (2.5f);
                        // textHeight * 6 / 3 doubles the text height: with key height 100 and text
                        // height 30 the main baseline is bottom - 28 - 15 + 60 = bottom + 17.
                        float pointY = key.mBottom - keyPaddingBt - textHeight / 2 + (textHeight * 6 / 3);
                        canvas.drawText(keyShowLabel, pointX, pointY, paint);
                        paint.setTextSize(smallLabelTextSize);
                        paint.setColor(color);
                        if (aa.length == 1) {
                            float x = key.mLeft + (key.width() - paint.measureText(keyLabelSmall)) / 2.0f;
                            float y = key.mBottom - keyPaddingBt * 1.7f - textHeight / 2;
                            // 有 light 标签时优先绘制 light 标签
                            String aa_light = !StringUtils.isNullOrEmpty(key.getmKeyLabelSmallLight()) ? key.getmKeyLabelSmallLight() : keyLabelSmall;
                            canvas.drawText(aa_light, x, y, paint);
                        } else {
                            float x;
                            // With two or more parts the small labels start left of centre, at the
                            // main label's slack divided by 2.3 for R, T and J and by 3.8
                            // otherwise; key width 60 and a 20-wide main label give 40 / 3.8 ≈
                            // 10.5 px from the key's left.
                            if (keyShowLabel.equalsIgnoreCase("R") || keyShowLabel.equalsIgnoreCase("T")
                                    || keyShowLabel.equalsIgnoreCase("J")) {
                                x = key.mLeft + (key.width() - paint.measureText(keyShowLabel)) / 2.3f;
                            } else {
                                x = key.mLeft + (key.width() - paint.measureText(keyShowLabel)) / 3.8f;
                            }
                            // Type 9 keys draw only their light small label, on one line.
                            if (9 == key.mKeyType.mKeyTypeId) {
                                float y = key.mBottom - keyPaddingBt * 1.7f - textHeight / 2;
                                canvas.drawText(key.getmKeyLabelSmallLight(), x, y, paint);
                            } else {
                                // 以 "/" 分隔的两个小标签分两行绘制
                                String label_1 = aa[0];
                                String label_2 = aa[1];
                                // The first part goes on the lower line and the second higher,
                                // half a padding apart.
                                float y_1 = key.mBottom - keyPaddingBt * 1.5f - textHeight / 2;
                                float y_2 = key.mBottom - keyPaddingBt * 2.0f - textHeight / 2;
                                canvas.drawText(label_1, x, y_1, paint);
                                canvas.drawText(label_2, x, y_2, paint);
                            }
                        }
                    } else {
                        float pointX = key.mLeft + (key.width() - paint.measureText(keyShowLabel)) / 2.0f;
                        int textHeight = fontMetrics.bottom - fontMetrics.top;
                        float keyPaddingBt = (key.height() - textHeight) / 2.0f;
                        float pointY = key.mBottom - keyPaddingBt - textHeight / 2 + textHeight;
                        canvas.drawText(keyShowLabel, pointX, pointY, paint);
                        paint.setTextSize(smallLabelTextSize);
                        paint.setColor(color);
                        float x = key.mRight - keyXMargin * 2 - paint.measureText(keyLabelSmall);
                        float y = key.mBottom - keyYMargin - textHeight / 2;
                        canvas.drawText(keyLabelSmall, x, y, paint);
                    }
                } else {
                    canvas.drawText(keyShowLabel, key.mLeft + (key
                                    .width() - paint.measureText(keyShowLabel)) / 2.0f,
                            (fontMetrics.bottom - fontMetrics.top) + (key.mBottom + key.mTop) / 2,
                            paint);
                }
            } else if (7 == key.mKeyType.mKeyTypeId) {// 特殊键
                // Logs the small label on every draw of a type 7 key.
                Logger.logError("imedev", "", "keyLabelSmall: " + keyLabelSmall);
                paint.setTextSize(specialTextSize);
                paint.setColor(textColor);
                if (keyLabelSmall == null) {
                    keyLabelSmall = "";
                }
                float w = paint.measureText(keyLabelSmall);
                float x = key.mLeft + (key.width() - w) / 2.0f;
                int h = (fontMetrics.bottom - fontMetrics.top);
                float y = (key.mBottom + key.mTop) / 2;
                canvas.drawText(keyLabelSmall, x, y, paint);
            } else {
                paint.setTextSize(defaultTextSize);
                paint.setColor(textColor);
                float w = paint.measureText(keyShowLabel);
                float x = key.mLeft + (key.width() - w) / 2.0f;
                int h = (fontMetrics.bottom - fontMetrics.top);
                float y = (key.mBottom + key.mTop) / 2;
                canvas.drawText(keyShowLabel, x, h + y, paint);
            }
        }
    }
}
