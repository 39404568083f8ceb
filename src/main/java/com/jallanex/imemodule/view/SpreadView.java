package com.jallanex.imemodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The spreading rings shown while the personal dictionary syncs: rings grow from the centre and fade.
 */
public class SpreadView extends View {

    private static final long PERIOD = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;
    private boolean spreading;

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF3F7FBF);
    }

    public void start() {
        spreading = true;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    public void stop() {
        spreading = false;
        invalidate();
    }

    public boolean isSpreading() {
        return spreading;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!spreading) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long elapsed = System.currentTimeMillis() - startTime;
        for (int ring = 0; ring < 3; ring++) {
            float phase = ((elapsed + ring * PERIOD / 3) % PERIOD) / (float) PERIOD;
            paint.setAlpha((int) (255 * (1 - phase)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * phase, paint);
        }
        postInvalidateOnAnimation();
    }
}
