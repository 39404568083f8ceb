/*
 * Bundles a Path with a Paint set up for one handwriting stroke. Color and width are read from
 * ImeSettings when the object is built, and a release flag is kept for callers to toggle.
 */
package com.jallanex.imemodule.entity;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.jallanex.imemodule.application.LauncherManager;
import com.jallanex.imemodule.constant.CustomConstant;

import unnamed.DeviceUtils;
import unnamed.ImeSettings;

public class LineElementEntity {
    /**
     * mPaint is created by its field initializer before this body runs, even though it is declared
     * further down.
     */
    public LineElementEntity() {
        // The setting is an index into CustomConstant.HAND_WRITINF_COLORS. An index outside that
        // array throws, and a string that Color.parseColor cannot read throws
        // IllegalArgumentException.
        int color = ImeSettings.getHandWritingColor();
        mPaint.setColor(Color.parseColor(CustomConstant.HAND_WRITINF_COLORS[color]));//画笔颜色

        //画笔宽度
        int width = ImeSettings.getHandWritingWidth();
        mPaint.setStrokeWidth(DeviceUtils.dpToPx(LauncherManager.getContext(), width));
        mPaint.setStyle(Paint.Style.STROKE);//设置画笔风格
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);

        mPaint.setAlpha(255);//设置透明度 0全透明-255不透明
        mPaint.setAntiAlias(true);//抗锯齿
        //斜接限制
        mPaint.setStrokeMiter(1);
    }

    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    public boolean isRelease() {
        return isRelease;
    }

    public void setRelease(boolean release) {
        isRelease = release;
    }

    private boolean isRelease = false;//判断是否要渐渐消失

    public Path mPath = new Path();//笔刷向量化图形
    public Paint mPaint = new Paint();//笔刷画笔
}
