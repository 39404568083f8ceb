/*
 * Image view for a keyboard tab item that adds no behaviour of its own: the shorter constructors
 * chain to the three-argument one with a null attribute set and default style 0, and drawing is
 * left to the superclass.
 */
package com.jallanex.imemodule.view;

import android.support.annotation.Nullable;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SkbTabItemView extends AppCompatImageView {

    public SkbTabItemView(Context context) {
        this(context, null);
    }

    public SkbTabItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkbTabItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
