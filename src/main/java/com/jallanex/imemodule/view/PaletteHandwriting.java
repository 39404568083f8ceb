/*
 * Paints a single large sample glyph in the middle of a surface, as a preview of the handwriting
 * colour and width chosen in ImeSettings. Construction sets up the paint with a 100 dp text size.
 * updatePaint then applies the stored colour and width and redraws. The glyph is a Chinese
 * character when the device language is Chinese and a Latin letter otherwise.
 */
package com.jallanex.imemodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.jallanex.imemodule.application.LauncherManager;

import java.util.Locale;

import unnamed.DeviceUtils;
import unnamed.ImeSettings;
import unnamed.KeyboardLayout;

public class PaletteHandwriting extends SurfaceView {

    private Paint paint;
    /**
     * updatePaint picks from this palette by the stored colour setting. It has nine entries, so
     * the stored index must be 0 to 8.
     */
    private String[] handwriting_color =
            {"#000000","#818181", "#FFFFFF", "#FF0000", "#12FF00", "#0006FF","#FFFF00", "#00FFFF", "#FF00FF"};

    private int handwritingWidth;
    private int handwritingHeight;
    private Paint.FontMetricsInt fm;


    private void init(){
        // A SurfaceView skips onDraw unless told it draws.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        fm = paint.getFontMetricsInt();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setTextSize(DeviceUtils.dpToPx(LauncherManager.getContext(), 100.0F));
        paint.setAlpha(255);
        paint.setStrokeMiter(1);
        handwritingWidth = KeyboardLayout.getInstance().getScreenWidth();
        handwritingHeight =KeyboardLayout.getInstance().getScreenHeight();
    }

    public PaletteHandwriting(Context context) {
        super(context);
        init();
    }

    public PaletteHandwriting(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public void updatePaint() {
        int color = ImeSettings.getHandWritingColor();
        paint.setColor(Color.parseColor(handwriting_color[color]));
        int size = ImeSettings.getHandWritingWidth();
        // The stored width is in dp and is converted to pixels for the current screen.
        paint.setStrokeWidth(DeviceUtils.dpToPx(LauncherManager.getContext(), size));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String tagText = "";
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // getLanguage gives only the language code, so every Chinese region matches.
        if (language.equals("zh")) {
            tagText = "字";
            float rectWidth = paint.measureText(tagText);
            // The glyph is centred across by its measured width. The baseline is the middle plus a
            // quarter of that width, so a 400-high view with a 100-wide glyph gets a baseline of
            // 225, which puts the glyph roughly in the middle.
            canvas.drawText(tagText, (getWidth() - rectWidth) / 2, (getHeight() + ((rectWidth / 2))) / 2, paint);
        } else {
            tagText = "W";
            float rectWidth = paint.measureText(tagText);
            canvas.drawText(tagText, (getWidth() - rectWidth) / 2, (getHeight() + ((rectWidth / 2))) / 2, paint);
        }
    }
}
