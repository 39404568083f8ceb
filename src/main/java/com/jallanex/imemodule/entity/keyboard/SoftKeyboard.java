package com.jallanex.imemodule.entity.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.jallanex.imemodule.entity.SkbInfoEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.KeyboardLayout;

/**
 * A soft keyboard built from one JSON layout (SkbInfoEntity). Widths in %p are fractions of the
 * screen width and heights fractions of 3.7 key heights (KeyboardLayout). A size left out takes
 * the row's, then the keyboard's; a row height left out in both takes what is left of the full
 * height (100%p) below the row, else the row above's. Rows without start_pos_y stack under the
 * previous row.
 */
public class SoftKeyboard {
    private static final float HEIGHT_KEYS = 3.7F;
    private final int skbValue;
    private final List<KeyRow> keyRows = new ArrayList<>();
    private final Drawable skbBg;
    private final Drawable balloonBg;
    private final int keyXMargin;
    private final int keyYMargin;
    private final boolean showPressLable;
    private int coreWidth;
    private int coreHeight;

    public SoftKeyboard(SkbInfoEntity skb, SkbTemplate template, Context context) {
        skbValue = skb.getSkb_value();
        skbBg = template.mSkbBg;
        balloonBg = template.mBalloonBg;
        keyXMargin = template.mKeyXMargin;
        keyYMargin = template.mKeyYMargin;
        showPressLable = skb.isShow_press_lable();
        int screenWidth = KeyboardLayout.getInstance().getScreenWidth();
        float heightBase = HEIGHT_KEYS * KeyboardLayout.getInstance().getKeyHeight();
        // Small labels sit in the bottom right corner; the keyboard with finals on its keys draws
        // them above the letter (type 0).
        int labelSmallType = (skbValue & 0xF0000000) == 0xE0000000 ? 0 : 1;
        float y = 0;
        float rowHeight = 0;
        for (SkbInfoEntity.RowBean row : skb.getRow()) {
            KeyRow keyRow = new KeyRow();
            float x = row.getStart_pos_x();
            if (row.getStart_pos_y() > 0) {
                y = row.getStart_pos_y();
            }
            if (row.getHeight() > 0 || skb.getHeight() > 0) {
                rowHeight = row.getHeight() > 0 ? row.getHeight() : skb.getHeight();
            } else if (y < 1F) {
                rowHeight = 1F - y;
            }
            float rowWidth = row.getWidth() > 0 ? row.getWidth() : skb.getWidth();
            for (SkbInfoEntity.RowBean.KeyBean bean : row.getKey()) {
                float w = bean.getWidth() > 0 ? bean.getWidth() : rowWidth;
                float h = bean.getHeight() > 0 ? bean.getHeight() : rowHeight;
                SoftKey key = buildKey(bean, template, context, labelSmallType, skb.isBalloon());
                key.setKeyBounds((int) (x * screenWidth), (int) (y * heightBase),
                        (int) ((x + w) * screenWidth), (int) ((y + h) * heightBase));
                for (SkbInfoEntity.RowBean.KeyBean state : null == bean.getToggle_state()
                        ? new ArrayList<SkbInfoEntity.RowBean.KeyBean>() : bean.getToggle_state()) {
                    key.getToggleStates().add(buildKey(state, template, context, labelSmallType, skb.isBalloon()));
                }
                keyRow.getmSoftKeys().add(key);
                coreWidth = Math.max(coreWidth, key.mRight);
                coreHeight = Math.max(coreHeight, key.mBottom);
                x += w;
            }
            y += rowHeight;
            keyRows.add(keyRow);
        }
        coreWidth = Math.max(coreWidth, screenWidth);
    }

    private static SoftKey buildKey(SkbInfoEntity.RowBean.KeyBean bean, SkbTemplate template, Context context,
                                    int labelSmallType, boolean balloon) {
        SoftKey key = new SoftKey();
        String label = bean.getLabel();
        Drawable icon = getDrawable(bean.getIcon(), context);
        if (TextUtils.isEmpty(label) && null == icon && TextUtils.isEmpty(bean.getLabel_small())) {
            label = template.getKeyLabel(bean.getCode());
        }
        key.setKeyAttributes(bean.getCode(), label, bean.getShow_label(), bean.getLabel_small(), labelSmallType,
                balloon && bean.getKey_type() != 1);
        key.setKeyType(template.getKeyType(bean.getKey_type()), icon, getDrawable(bean.getIcon_popup(), context));
        key.setStateId(bean.getState_id());
        return key;
    }

    private static Drawable getDrawable(String name, Context context) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id);
    }

    public int getSkbValue() {
        return skbValue;
    }

    /**
     * Letter keys (KEYCODE_A..KEYCODE_Z) show upper- or lower-case labels.
     */
    public void setLetterCase(boolean upperCase) {
        for (KeyRow row : keyRows) {
            for (SoftKey key : row.getmSoftKeys()) {
                String label = key.getKeyLabel();
                if (key.mKeyCode >= 29 && key.mKeyCode <= 54 && null != label) {
                    key.setKeyShowLabel(upperCase ? label.toUpperCase() : label.toLowerCase());
                }
            }
        }
    }

    public SoftKey findKeyByCode(int code) {
        for (KeyRow row : keyRows) {
            for (SoftKey key : row.getmSoftKeys()) {
                if (key.mKeyCode == code) {
                    return key;
                }
            }
        }
        return null;
    }

    public Drawable getSkbBackground() {
        return skbBg;
    }

    public Drawable getBalloonBackground() {
        return balloonBg;
    }

    public int getSkbCoreWidth() {
        return coreWidth;
    }

    public int getSkbCoreHeight() {
        return coreHeight;
    }

    /**
     * The first key whose bounds hold the point, or null.
     */
    public SoftKey mapToKey(int x, int y) {
        for (KeyRow row : keyRows) {
            for (SoftKey key : row.getmSoftKeys()) {
                if (x >= key.mLeft && x < key.mRight && y >= key.mTop && y < key.mBottom) {
                    return key;
                }
            }
        }
        return null;
    }

    public boolean isShowPressLable() {
        return showPressLable;
    }

    public int getRowNum() {
        return keyRows.size();
    }

    public KeyRow getKeyRowForDisplay(int row) {
        return row >= 0 && row < keyRows.size() ? keyRows.get(row) : null;
    }

    public int getKeyXMargin() {
        return keyXMargin;
    }

    public int getKeyYMargin() {
        return keyYMargin;
    }
}
