/*
 * Toggle switch drawn from three bitmaps: an on background, an off background and a thumb. Each
 * click flips the checked state, calls the registered OnChangedListener with the new state and
 * redraws. setChecked changes the state and redraws without calling the listener.
 */
package com.jallanex.aximemodule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.R;

public class SwitchView extends View implements View.OnClickListener {
    private boolean checked = false;
    private OnChangedListener changeListener;
    private Bitmap thumbBitmap ;
    private Bitmap okBitmap ;
    private Bitmap noBitmap ;

    public SwitchView(Context context) {
        super(context);
        init();
    }

    /**
     * The bitmaps are decoded once here and reused by every onDraw call.
     */
    private void init(){
        okBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sdk_switch_ok_bg);
        noBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sdk_switch_no_bg);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sdk_switchbtn);
        setOnClickListener(this);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    //绘制控件时被调用
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();//获取画笔对象
        float x = 0;//选中状态的横向端点
        // Centers the background vertically against the taller thumb using integer division. For
        // example, thumb height 40 and background 30 give y = 5, and 41 and 30 also give 5.
        float y = (thumbBitmap.getHeight() - noBitmap.getHeight()) / 2;//背景部分的纵向端点
        if (checked) {//如果开关处于开的状态，就画ok的图片
            canvas.drawBitmap(okBitmap, 0, y, paint);
            // Pushes the thumb to the right edge of the background; for example, background width
            // 100 and thumb width 40 give x = 60. The off background's width is used for both
            // states.
            x = noBitmap.getWidth() - thumbBitmap.getWidth();//x坐标为背景宽度-圆点的宽度
        } else {//如果开关处于关的状态，就画no的图片
            canvas.drawBitmap(noBitmap, 0, y, paint);
            x = 0.0f;
        }
        // The thumb is drawn last, at y 0, so it sits on top of the background.
        canvas.drawBitmap(thumbBitmap, x, 0, paint);

    }

    @Override
    public void onClick(View v) {
        // The state is flipped before the listener runs, so the listener receives the new value.
        setChecked(!checked);
        //调用回调函数
        if (changeListener != null) {//如果注册了回调监听器，那么在点击的时候调用这个OnChanged方法
            changeListener.OnChanged(this, checked);
        }
        invalidate();
    }


    public interface OnChangedListener {
        void OnChanged(SwitchView v, boolean checkState);
    }

    //设置回调接口
    public void setOnChangedListener(OnChangedListener listener) {
        this.changeListener = listener;
    }

    /**
     * Does not call the listener, so programmatic changes are silent.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

}
