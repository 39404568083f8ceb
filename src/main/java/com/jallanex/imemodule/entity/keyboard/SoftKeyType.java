package com.jallanex.imemodule.entity.keyboard;

import android.graphics.drawable.Drawable;

/**
 * One key type of the keyboard template: the backgrounds and label colours shared by every key
 * of that type.
 */
public class SoftKeyType {
    public int mKeyTypeId;
    public Drawable mKeyBg;
    public Drawable mKeyHlBg;
    public int mColor;
    public int mColorHl;
    public int mColorExtra;

    public SoftKeyType(int id) {
        mKeyTypeId = id;
    }
}
