package com.jallanex.imemodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A home-screen tab that can carry a red badge with a count in its top right corner.
 */
public class BadgeRadioButton extends DrawableCenterRadioButton {

    private int badgeCount = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BadgeRadioButton(Context context) {
        super(context);
    }

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A count of 0 or less hides the badge. */
    public void setBadgeCount(int count) {
        badgeCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeCount <= 0) {
            return;
        }
        float radius = getTextSize() * 0.6f;
        float cx = getWidth() - radius - getPaddingRight();
        float cy = radius + getPaddingTop();
        paint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius);
        paint.setTextAlign(Paint.Align.CENTER);
        String text = badgeCount > 99 ? "99+" : String.valueOf(badgeCount);
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
