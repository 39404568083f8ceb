package com.jallanex.imemodule.entity.keyboard;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/**
 * The keyboard template read from res/xml/skb_template.xml: backgrounds, key margins, the key
 * types by id and the labels of keys that the layouts leave without label or icon.
 */
public class SkbTemplate {
    public Drawable mSkbBg;
    public Drawable mBalloonBg;
    public int mKeyXMargin;
    public int mKeyYMargin;
    private final SparseArray<SoftKeyType> keyTypes = new SparseArray<>();
    private final SparseArray<String> keyLabels = new SparseArray<>();

    public void addKeyType(SoftKeyType keyType) {
        keyTypes.put(keyType.mKeyTypeId, keyType);
    }

    public void addKeyLabel(int code, String label) {
        keyLabels.put(code, label);
    }

    /**
     * An id the template does not define gets type 0.
     */
    public SoftKeyType getKeyType(int id) {
        SoftKeyType keyType = keyTypes.get(id);
        return null != keyType ? keyType : keyTypes.get(0);
    }

    public String getKeyLabel(int code) {
        return keyLabels.get(code);
    }
}
