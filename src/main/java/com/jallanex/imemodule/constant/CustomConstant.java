/*
 * Shared constants for the input method: keyboard type codes and names, symbol panel modes, custom
 * negative key codes, selection states, handwriting colours, long-press directions and file paths.
 * Many fields are computed from LauncherManager.getContext() in the static initialiser. Reading
 * any field that is not a compile-time constant therefore runs that initialiser, which fails
 * unless LauncherManager.initData has already stored a Context. Paths are computed once, when the
 * class loads. Several fields are not final, so any code can reassign them.
 */
package com.jallanex.imemodule.constant;

import android.os.Environment;

import com.jallanex.imemodule.application.LauncherManager;

import java.io.File;

/**
 * 自定义常量
 */

public class CustomConstant {

    //String
    public static final String PACKAGE_NAME = LauncherManager.getContext().getPackageName();
    /**
     * 拼音编码分隔符,&#945，α
     */
    public static final String PINYIN_ENCODE_LABLE = "\u03b1";
    public static final String SPLIT = "##";
    public static final int SYMBOLS_TYPR_COMMON = 100;
    /**
     * SYMBOLS_TYPE_CANDIDATES_MODE (16) and SYMBOLS_TYPR_CANDIDATES_MODE (203) differ only in
     * spelling but hold different values, so choose between them by value, not by name.
     */
    public static final int SYMBOLS_TYPE_CANDIDATES_MODE = 16;
    public static final int SYMBOLS_TYPE_RECORD_MODE = 22;
    public static final int SYMBOLS_TYPR_SELECT_MODE = 200;
    public static final int SYMBOLS_TYPR_SETTINGS_MODE = 201;
    public static final int SYMBOLS_TYPR_CLIPBOARD_MODE = 202;
    public static final int SYMBOLS_TYPR_CANDIDATES_MODE = 203;
    public static final int EMOJI_TYPR_FACE_DATA = 150;
    public static final int EMOJI_TYPR_SMILE_TEXT = 199;

    public static final int KEYBOARD_VALUE_T9 = 0x61000000;
    public static final String KEYBOARD_NAME_T9 = "中文9键";
    public static final int KEYBOARD_VALUE_CN26 = 0x11000000;
    public static final String KEYBOARD_NAME_CN26 = "拼音全键";
    /**
     * 0x82100000 is above Integer.MAX_VALUE, so as an int it is negative: -2112880640. Use == to
     * compare these codes; ordering comparisons with < or > treat such a value as smaller than any
     * positive code.
     */
    public static final  int KEYBOARD_VALUE_EN= 0x82100000;
    public static final String KEYBOARD_NAME_EN26 = "英文全键";
    public static final String KEYBOARD_NAME_ZY = "注音键盘";
    public static final String KEYBOARD_NAME_BH = "笔画键盘";
    public static final String KEYBOARD_NAME_ZP = "整拼全键";
    public static final String KEYBOARD_NAME_ALB = "阿拉伯键盘";

    public static final int KEYBOARD_VALUE_ALB = 0x70000000;
    /**
     * Like KEYBOARD_VALUE_EN, every code from here to KEYBOARD_VALUE_BIHUA has its top bit set and
     * is a negative int.
     */
    public static final int KEYBOARD_VALUE_VIETAMESE = 0xd2100000;
    public static final int KEYBOARD_VALUE_BURMESE = 0xc0000000;
    public static final int KEYBOARD_VALUE_HAND = 0xa0000000;
    public static final int KEYBOARD_VALUE_ZHUYIN = 0xb1000000;
    public static final int KEYBOARD_VALUE_NUMBER = 0x90000000;
    public static final int KEYBOARD_VALUE_SPECIAL = 0xe1000000;
    public static final int KEYBOARD_VALUE_BIHUA = 0xf1000000;


    //Integer
    public static final int DICT_VERSION = 20; //字库版本号

    public static final int USER_DICT_SYNC_GAP_DAYS = 3; //用户词库同步间隔天数

    /* Key code constant: arabic symbol keyboard key*/
    public static final int USER_KEY_CODE_ARABIC_SYMBOL = -129;
    /**
     * The user key codes in this class run from -122 to -131 with no gaps, and all of them lie
     * below Android's KeyEvent codes, which start at 0.
     */
    public static final int  USER_KEY_CODE_ARABIC_KEYBOARD= -130;
    /**
     * Key code constant: arabic symbol's inner keyboard key
     */
    public static final int  USER_KEY_CODE_ARABIC_INNER_SYMBOL_KEYBOARD= -131;

    public static final int  USER_KEY_CODE_SELECT_emoji= -128;
    public static final int USER_KEY_CODE_ENCODE = -127;
    public static final int  USER_KEY_CODE_HAND_WRITINFG= -126;
    public static final int  USER_KEY_CODE_SELECT_SYMBOL= -125;
    public static final int  USER_KEY_CODE_SELECT_CANDIDATE= -124;
    public static final int  USER_KEY_CODE_MOVE_CURSOR_RIGHT= -123;
    public static final int  USER_KEY_CODE_MOVE_CURSOR_LEFT= -122;


    //Path
    public static final String KEYBOARD_NAME_HAND = "手写键盘";
    /**
     * Component string in package/class form, with the runtime package name first and this
     * module's service class after the slash.
     */
    public static final String XINDUN_IME_PACKAGE_SERVICE = PACKAGE_NAME + "/" + "com.jallanex.imemodule.service.PinyinIME";
    public static final String PROCESS_NAME_MAIN = PACKAGE_NAME;
    /**
     * Shared external storage root, read once at class load; the lexicon paths below are built on
     * it.
     */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "anxinime" + File.separator;
    /**
     * getExternalFilesDir returns null when shared storage is unavailable. String concatenation
     * then turns it into the text 'null', so each of these dictionary paths would begin with
     * 'null'.
     */
    public static String DOWNLOAD_DICT_PATH = LauncherManager.getContext().getExternalFilesDir("dict") + File.separator;
    public static String USER_DICT_DOWM_PATH_REAL = LauncherManager.getContext().getExternalFilesDir("dict") +  File.separator +"serverUserDict.bin";
    public static String ENCRYPT_FILE_PATH = LauncherManager.getContext().getFilesDir() + File.separator + "encryptfile" + File.separator;
    public static String ROOT_DIR = LauncherManager.getContext().getExternalFilesDir("dict") + File.separator +"sys_dict.bin";
    public static String ENGLISH_DICT_PATH = LauncherManager.getContext().getExternalFilesDir("dict")+ File.separator +"english_dict.bin";
    public static String USER_DICT_PATH_REAL = LauncherManager.getContext().getExternalFilesDir("dict")+ File.separator +"user_dict.bin";
    // 同一路径，末尾带\0结束符
    public static String USER_DICT_PATH = LauncherManager.getContext().getExternalFilesDir("dict")+ File.separator +"user_dict.bin\0";
    public static String PHONEDICT_PATH_REAL = LauncherManager.getContext().getExternalFilesDir("dict")+ File.separator +"phone_dict.bin";
    public static String SPECIAL_DICT_PATH = LauncherManager.getContext().getExternalFilesDir("dict")+ File.separator +"special_dict.bin";
    public static String ARABIC_DICT_PATH = LauncherManager.getContext().getExternalFilesDir("dict")+ File.separator +"arabic_dict.bin";
    /**
     * Selection states numbered 1 to 5, SELECT_CLIPBOARD_STATUE included. They are not final, so
     * they can be reassigned at run time.
     */
    public static int SELECT_ENCRYPT_STATUE = 0x01;
    public static int SELECT_MORE_STATUE = 0x02;
    public static int SELECT_RECORD_STATUE = 0x03;
    public static int SELECT_KEYBOARD_STATUE = 0x04;
    /**
     * 选择剪贴板状态
     */
    public static int SELECT_CLIPBOARD_STATUE = 0x05;
    /**
     * The folder name uses this exact 'lexiocn' spelling, giving a path such as the storage root,
     * then anxinime/lexiocn/, then the word file below.
     */
    public static String LEXIOCN_FILE_PATH = BASE_PATH + "lexiocn" + File.separator;

    public static String LEXICON_DICT_PATH = LEXIOCN_FILE_PATH + "safeHouse_network_word.txt";




    public static String COMMAND_BACKUP_INTERNAL_STORAGE = "backup_data";
    public static String COMMAND_RESTORE_INTERNAL_STORAGE = "restore_data";


    /**
     * Nine handwriting colours in #RRGGBB form, so valid indexes run from 0 to 8. The array and
     * its reference are both mutable.
     */
    public static String[] HAND_WRITINF_COLORS = {
            "#000000", "#818181","#FFFFFF",
            "#FF0000", "#12FF00","#0006FF",
            "#FFFF00", "#00FFFF","#FF00FF"
    };
    /**
     * None is 0, left and right are positive, and up and down are negative, so the sign alone
     * tells a horizontal move from a vertical one.
     */
    public static final int LONG_PRESS_MOVE_ORIENTATION_NONE = 0;
    public static final int LONG_PRESS_MOVE_ORIENTATION_LEFT = 0x1;
    public static final int LONG_PRESS_MOVE_ORIENTATION_RIGHT = 0x2;
    public static final int LONG_PRESS_MOVE_ORIENTATION_UP = -0x3;
    public static final int LONG_PRESS_MOVE_ORIENTATION_DOWN = -0x4;

    /**
     * Private constructor; the class is only used through its static members.
     */
    private  CustomConstant(){
    }
}
