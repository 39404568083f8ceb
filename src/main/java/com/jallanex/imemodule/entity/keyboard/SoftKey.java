package com.jallanex.imemodule.entity.keyboard;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * One key of a soft keyboard: its code, its bounds in keyboard coordinates, its labels and icons
 * and its key type from the template. A key with toggle states switches icon and label by state
 * id.
 */
public class SoftKey {
    public int mKeyCode;
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public SoftKeyType mKeyType;

    private String mKeyLabel;
    private String mKeyShowLabel;
    private String mKeyLabelSmall;
    private String mKeyLabelSmallLight;
    private int mKeyLabelSmallType;
    private Drawable mKeyIcon;
    private Drawable mKeyIconPopup;
    private boolean mNeedBalloon;
    private int mStateId;
    private final List<SoftKey> mToggleStates = new ArrayList<>();

    public SoftKey() {
    }

    public void setKeyAttributes(int code, String label, String showLabel, String labelSmall, int labelSmallType, boolean needBalloon) {
        mKeyCode = code;
        mKeyLabel = label;
        mKeyShowLabel = showLabel;
        mKeyLabelSmall = labelSmall;
        mKeyLabelSmallType = labelSmallType;
        mNeedBalloon = needBalloon;
    }

    public void setKeyBounds(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    public void setKeyType(SoftKeyType keyType, Drawable icon, Drawable iconPopup) {
        mKeyType = keyType;
        mKeyIcon = icon;
        mKeyIconPopup = iconPopup;
    }

    public void setStateId(int stateId) {
        mStateId = stateId;
    }

    public int getStateId() {
        return mStateId;
    }

    public List<SoftKey> getToggleStates() {
        return mToggleStates;
    }

    /**
     * Takes the icons and labels of the toggle state with that id. Returns false when the key has
     * no such state.
     */
    public boolean toggleState(int stateId) {
        for (SoftKey state : mToggleStates) {
            if (state.mStateId == stateId) {
                mStateId = stateId;
                mKeyIcon = state.mKeyIcon;
                mKeyIconPopup = state.mKeyIconPopup;
                if (null != state.mKeyLabel) {
                    mKeyLabel = state.mKeyLabel;
                    mKeyShowLabel = state.mKeyShowLabel;
                }
                return true;
            }
        }
        return false;
    }

    public int getKeyCode() {
        return mKeyCode;
    }

    /**
     * Android key codes are positive and go through the key-event path.
     */
    public boolean isKeyCodeKey() {
        return mKeyCode > 0;
    }

    /**
     * Negative codes are the keyboard's own keys (mode switches, labels, cursor moves).
     */
    public boolean isUserDefKey() {
        return mKeyCode < 0;
    }

    /**
     * A key without a code commits its label.
     */
    public boolean isUniStrKey() {
        return mKeyCode == 0 && null != mKeyLabel && mKeyLabel.length() > 0;
    }

    public String getKeyLabel() {
        return mKeyLabel;
    }

    public String getKeyShowLabel() {
        return null != mKeyShowLabel ? mKeyShowLabel : mKeyLabel;
    }

    public void setKeyShowLabel(String showLabel) {
        mKeyShowLabel = showLabel;
    }

    public String getmKeyLabelSmall() {
        return mKeyLabelSmall;
    }

    public int getmKeyLabelSmallType() {
        return mKeyLabelSmallType;
    }

    public String getmKeyLabelSmallLight() {
        return mKeyLabelSmallLight;
    }

    public void setmKeyLabelSmallLight(String labelSmallLight) {
        mKeyLabelSmallLight = labelSmallLight;
    }

    public boolean needBalloon() {
        return mNeedBalloon;
    }

    public boolean isKeyFunction() {
        return null != mKeyType && mKeyType.mKeyTypeId == 1;
    }

    public int width() {
        return mRight - mLeft;
    }

    public int height() {
        return mBottom - mTop;
    }

    public Drawable getKeyIcon() {
        return mKeyIcon;
    }

    public Drawable getKeyIconPopup() {
        return mKeyIconPopup;
    }

    public Drawable getKeyBg() {
        return mKeyType.mKeyBg;
    }

    public Drawable getKeyHlBg() {
        return mKeyType.mKeyHlBg;
    }

    public int getColor() {
        return mKeyType.mColor;
    }

    public int getColorHl() {
        return mKeyType.mColorHl;
    }

    public int getColorExtra() {
        return mKeyType.mColorExtra;
    }
}
