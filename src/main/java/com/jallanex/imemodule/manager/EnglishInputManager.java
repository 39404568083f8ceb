/*
 * Turns key events into committed English text: letter, digit and a few punctuation keys become
 * one character, while delete, enter and space are handled as edit actions. A letter is
 * upper-cased when the shift-lock flag is set, or when the previous key seen was left Shift, which
 * is why the last key code is kept between calls. Characters are committed through PinyinIME,
 * while enter and space go straight to the InputConnection. Both of those paths then call
 * CommitNotifier.notifyCommit.
 */
package com.jallanex.imemodule.manager;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import com.jallanex.imemodule.service.PinyinIME;

import unnamed.CommitNotifier;

/**
 * 英文打字管理类
 */
public class EnglishInputManager {
    //上一个按键
    private int mLastKeyCode = 0;

    /**
     * 按键事件处理
     *
     * @param ic            输入连接
     * @param event         按键事件
     * @param isShiftLocked 大小写
     * @param canCommit     是否允许提交文字
     * @return 事件是否处理
     */
    public boolean processKey(InputConnection ic, KeyEvent event, boolean isShiftLocked, boolean canCommit) {
        boolean isProcess = false;

        if (ic != null && event != null) {
            int keyCode = event.getKeyCode();
            char keyChar = 0;//要输出的字符
            // Letter key codes are consecutive, so the offset from KEYCODE_A picks the letter:
            // KEYCODE_C is 2 past KEYCODE_A, giving 'a' + 2 = 'c'.
            if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                //小写
                keyChar = (char) (keyCode - KeyEvent.KEYCODE_A + 'a');
                // Moving the offset from 'a' to 'A' upper-cases the letter, so 'c' becomes 'C'.
                if (isShiftLocked) {
                    //大写
                    keyChar -= 'a';
                    keyChar += 'A';
                }
            } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                //数字
                keyChar = (char) (keyCode - KeyEvent.KEYCODE_0 + '0');
            } else if (keyCode == KeyEvent.KEYCODE_COMMA) {
                //逗号
                keyChar = ',';
            } else if (keyCode == KeyEvent.KEYCODE_PERIOD) {
                //句号
                keyChar = '.';
            } else if (keyCode == KeyEvent.KEYCODE_APOSTROPHE) {
                //单引号
                keyChar = '\'';
            } else if (keyCode == KeyEvent.KEYCODE_AT) {
                //@键
                keyChar = '@';
            } else if (keyCode == KeyEvent.KEYCODE_SLASH) {
                //斜杠
                keyChar = '/';
            }
            // Zero means none of the character keys matched.
            if (keyChar == 0) {
                //处理操作按键(backspace/delete、enter、space)
                String outStr = null;
                // This is stored before the branches, so a left Shift press, which ends in the
                // return false below, still leaves its code here for the next letter.
                mLastKeyCode = keyCode;
                //删除
                if (KeyEvent.KEYCODE_DEL == keyCode) {
                    // When committing is not allowed, the key is still reported as handled but
                    // nothing is deleted.
                    if (canCommit) {
                        ic.deleteSurroundingText(1, 0);
                    }
                } else if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    //回车
                    outStr = "\n";
                } else if (KeyEvent.KEYCODE_SPACE == keyCode) {
                    //空格
                    outStr = " ";
                } else {
                    // An unknown key is passed back to the caller, but mLastKeyCode has already
                    // been updated.
                    return false;
                }

                // Delete leaves outStr null, so only enter and space commit text and notify.
                if (outStr != null && canCommit) {
                    //enter/space
                    ic.commitText(outStr, outStr.length());
                    CommitNotifier.notifyCommit();
                }
            } else {
                // A character key is consumed without any output, and mLastKeyCode stays
                // unchanged.
                if (!canCommit) {
                    return true;
                }

                //上一个按键为左Shift时输出大写
                if (KeyEvent.KEYCODE_SHIFT_LEFT == mLastKeyCode) {
                    // Only lower-case letters change; digits and punctuation typed after left
                    // Shift are output as they are.
                    if (keyChar >= 'a' && keyChar <= 'z') {
                        keyChar -= 'a';
                        keyChar += 'A';
                    }
                }

                String outStr = String.valueOf(keyChar);
                PinyinIME.getInstance().commitText(outStr);

                // Replacing the Shift code here means one Shift press affects only one character.
                mLastKeyCode = keyCode;

                CommitNotifier.notifyCommit();
                PinyinIME.getInstance().onTextCommitted();
            }
            // Reached only after delete, enter, space or a character key; a null connection or
            // event returns false.
            isProcess = true;
        }
        return isProcess;
    }

}
