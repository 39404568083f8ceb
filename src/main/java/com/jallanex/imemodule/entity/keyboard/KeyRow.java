package com.jallanex.imemodule.entity.keyboard;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of keys of a soft keyboard.
 */
public class KeyRow {
    private final List<SoftKey> mSoftKeys = new ArrayList<>();

    public List<SoftKey> getmSoftKeys() {
        return mSoftKeys;
    }
}
