package com.jallanex.aximemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * The text field of the safe-mode header. It sits inside the keyboard window, so it never asks for
 * a soft keyboard. clickIntercepted is set by a long press (text selection), so that the click
 * ending it is not forwarded by EncryptHeadView; the next touch clears it.
 */
public class EncryEditView extends EditText {
    public boolean clickIntercepted;

    public EncryEditView(Context context) {
        this(context, null);
    }

    public EncryEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowSoftInputOnFocus(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickIntercepted = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performLongClick() {
        clickIntercepted = true;
        return super.performLongClick();
    }
}
