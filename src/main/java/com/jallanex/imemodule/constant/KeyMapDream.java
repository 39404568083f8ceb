/*
 * Looks up the label character for an Android key code in a packed table. getChineseLabel uses the
 * key code as an index and shifts the entry right by SHIFT_FWCH bits to get the character.
 */
package com.jallanex.imemodule.constant;

import android.view.KeyEvent;

/**
 * 键位映射方式：字符 << 8 + 键值
 */

public class KeyMapDream {

    private static final int SHIFT_FWCH = 8;
    private static final int[] mKeyMap = new int[] {
            0, 1, 2, 3, 4, 5, 6, 16713991, 16711944, 16719881, 16712458, 16770315,
            16712972, 2106893, 16713230, 16714255, 16713744, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
            16727326, 43295, 3146016, 24353, 16735010, 16735523, 16718372, 16715045, 16718630, 2104359, 2103592,
            3148585, 3148330, 16714539, 16719148, 2349, 44590, 16735279, 2141232, 55089, 16726834, 16728115, 52, 63285,
            54, 16719671, 16715576, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76,
            16735821, 78, 79, 80, 81, 82, 83, 84
    };

    /**
     * Returns 0 when keyCode is 0 or less, is not below KeyEvent.getMaxKeyCode(), or is past the
     * end of the table; entries below 256 also give 0.
     */
    public static char getChineseLabel(int keyCode) {
        char ret = 0;
        if (keyCode > 0 && keyCode < KeyEvent.getMaxKeyCode() && keyCode < mKeyMap.length) {
            // Java assertions are off unless enabled at run time, so this low-byte check does
            // nothing by default.
            assert ((mKeyMap[keyCode] & 0xff) == keyCode);
            ret = (char) (mKeyMap[keyCode] >> 8);
        }
        return ret;
    }



}
