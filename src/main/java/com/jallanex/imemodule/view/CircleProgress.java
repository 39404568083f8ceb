/*
 * Draws a square ring progress view. A full circle in firstColor forms the track. Over it an arc
 * starts at the top and sweeps clockwise in proportion to currentProgress / maxProgress. Below 100
 * the arc uses a sweep gradient of colorArray and the message is centred inside the ring; at 100
 * the arc uses secondColor and a success bitmap is drawn. setProgress jumps straight to a value,
 * while animateProgress animates to it and cancels any running animation first.
 */
package com.jallanex.imemodule.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import unnamed.R;

public class CircleProgress extends View {
    private int firstColor;
    private int secondColor;
    private int circleWidth;

    private Paint progressPaint;
    private Paint textPaint;

    private int currentProgress;
    private int maxProgress = 100;


    private String message;
    /**
     * Paired with four fixed positions in drawBackgroundArc. SweepGradient requires both arrays to
     * be the same length, so a replacement passed to setColorArray needs four entries.
     */
    private int[] colorArray = {Color.parseColor("#BD2C1B"), Color.parseColor("#CE3900"), Color.parseColor("#EDDB05"), Color.parseColor("#28D100")};

    private float sweepAngle;

    private ValueAnimator progressAnimator;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentProgress = 0;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.circleProgressBar, defStyleAttr, 0);

        // Only attributes present in the XML are visited, so a missing attribute leaves its field
        // at 0 instead of taking the default given below.
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.circleProgressBar_firstColor) {
                firstColor = typedArray.getColor(attr, 0xFFCCCCCC);
            } else if (attr == R.styleable.circleProgressBar_secondColor) {
                secondColor = typedArray.getColor(attr, 0xFF0000FF);
            } else if (attr == R.styleable.circleProgressBar_circleWidth) {
                circleWidth = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
            }
        }
        typedArray.recycle();

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStrokeWidth(circleWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Keeps the view square by using the smaller of the two spec sizes; the spec modes are
        // ignored.
        setMeasuredDimension(Math.min(width, height), Math.min(width, height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int center = getWidth() / 2;
        // The radius is reduced by half the stroke so the ring stays inside the view. Example: a
        // width of 200 with a stroke of 20 gives centre 100 and radius 90, so the outer edge is at
        // 100.
        int redius = center - circleWidth / 2;
        drawBackgroundArc(canvas, center, redius);
        if (currentProgress < 100) {
            drawPercentText(canvas, center, redius);
        } else {
            drawSuccessIcon(canvas, center, redius);
        }


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    private void drawSuccessIcon(Canvas canvas, int center, int redius) {
        // The bitmap is decoded again on every draw at 100%.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sdk_ic_success);
        Matrix matrix = new Matrix();
        matrix.postScale(0.9f, 0.9f, center + redius, center + redius);
        matrix.postTranslate(redius / 3, redius / 3);
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * Returns a copy scaled by ratio on both axes and recycles the original, so origin must not be
     * used afterwards; null gives null.
     */
    private Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        int h = origin.getHeight();
        int w = origin.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, w, h, matrix, false);
        if (!origin.isRecycled()) {
            origin.recycle();
        }
        return newBM;
    }

    public void setMessg(String messg) {
        this.message = messg;
        invalidate();
    }


    private void drawBackgroundArc(Canvas canvas, int center, int redius) {
        // Clears the gradient left by the previous frame so the track circle is drawn in flat
        // firstColor.
        progressPaint.setShader(null);
        progressPaint.setColor(firstColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, center, redius, progressPaint);

        RectF oval = new RectF(center - redius, center - redius, center + redius, center + redius);

        if (currentProgress < 100) {
            float[] colorPosition = new float[]{0.0f, 0.25f, 0.6f, 0.8f};

            // Colour stops are at 0, 0.25, 0.6 and 0.8 of the turn, and past 0.8 the last colour
            // holds. The -99° rotation puts the gradient's start 9° before the arc's start at -90°
            // (the top).
            SweepGradient shader = new SweepGradient(center, center, colorArray, colorPosition);
            final float degress = -99f;
            Matrix matrix = new Matrix();
            matrix.setRotate(degress, center, center);
            shader.setLocalMatrix(matrix);
            progressPaint.setShader(shader);
        } else {
            progressPaint.setColor(secondColor);
        }
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // Example: progress 25 of max 100 gives a 90° sweep. The round cap extends both ends by
        // half the stroke.
        sweepAngle = (currentProgress * 360f / maxProgress * 1f);
        canvas.drawArc(oval, -90, sweepAngle, false, progressPaint);
    }

    private void drawPercentText(Canvas canvas, int center, int redius) {
        float pr = (currentProgress * 100f) / (maxProgress) * 1f;
        String percent = String.format("%.1f", pr) + "%";

        // Only the message is drawn; a null or empty message leaves the centre blank.
        if (!TextUtils.isEmpty(message)) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(Color.GRAY);

            // The text size is a quarter of the half-width; for example, centre 100 gives 25 px.
            textPaint.setTextSize((center) / 4);
            textPaint.setStrokeWidth(0);

            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            // Centres the text's full font box on the centre line. Example: top -20 and bottom 5
            // give a box of 25, so the baseline is 100 + 12 - 5 = 107.
            int baseline = center + (fm.bottom - fm.top) / 2 - fm.bottom;
            canvas.drawText(message, center, baseline, textPaint);
        }
    }

    public void setCircleWidth(int circleWidth) {
        // The argument is in dp and converted to pixels, unlike the XML attribute, which is read
        // as a pixel dimension.
        this.circleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, circleWidth, getResources().getDisplayMetrics());
        progressPaint.setStrokeWidth(this.circleWidth);
        invalidate();
    }

    public void setFirstColor(int firstColor) {
        this.firstColor = firstColor;
        // The paint colour set here is replaced in every draw, because drawBackgroundArc sets its
        // own colours.
        progressPaint.setColor(this.firstColor);
        invalidate();
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
        progressPaint.setColor(this.secondColor);
        invalidate();
    }

    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
        invalidate();
    }

    /**
     * Scales by maxProgress / 100, which is unchanged at the default max of 100, then clamps the
     * result to 0..100. Example: 150 becomes 100 and -5 becomes 0.
     */
    public void setProgress(int progress) {
        int currentProgress = maxProgress * progress / 100;
        if (this.currentProgress >= currentProgress) {
            this.currentProgress = 0;
        }
        this.currentProgress = currentProgress >= 0 ? currentProgress : 0;
        this.currentProgress = this.currentProgress <= 100 ? this.currentProgress : 100;
        invalidate();
    }

    /**
     * Clamps the target to 0..100. Targets 50, 90 and 100 start from fixed points (0, 50 and 100);
     * any other target starts from the current progress. Example: a target of 90 animates from 50
     * to 90.
     */
    public void animateProgress(int val, int length) {
        int nPP = maxProgress * val / 100;
        int startProgress = 0;
        if (nPP < 0) {
            nPP = 0;
        }
        if (nPP > 100) {
            nPP = 100;
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        // 动画起始位置
        if (nPP == 50) {
            this.currentProgress = 0;
        } else if (nPP == 90) {
            this.currentProgress = 50;
        } else if (nPP == 100) {
            this.currentProgress = 100;
        }
        startProgress = this.currentProgress;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(startProgress, nPP);
        valueAnimator.addUpdateListener(animation -> {
            this.currentProgress = (int) animation.getAnimatedValue();
            invalidate();
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        // Integer division by 1048576 (2^20) gives 500 ms for each whole unit plus 500. Example:
        // length 3,000,000 gives (2 + 1) × 500 = 1500 ms, and anything under 1048576 gives 500 ms.
        valueAnimator.setDuration(((int) ((double) (length / 1048576)) + 1) * 500);
        progressAnimator = valueAnimator;
        valueAnimator.start();
    }


}
