/*
 * Declares the Java entry points of the native input engine in the jni_niudunime library. Every
 * method is static and native, so there is no Java state and all behaviour lives in the library.
 * The calls cover setup from dictionary bytes and exit, feeding key codes and deletes, and reading
 * or selecting candidates and pinyin by index. They also cover user and contact word upkeep,
 * dictionary merging and version lookup, and option, case-lock and status settings.
 */
package com.jallanex.natives;

public class InputMethodNative {
    static {
        // The library is loaded once when the class is initialised, before any native method here
        // can be called. If it cannot be found, class initialisation fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("jni_niudunime");// 加载输入法引擎的动态so
    }

    /**
     * 载入词库，以及数据、界面设置数据
     *
     * @param src_dict_data      词库数据
     */
    public static final native boolean nativeNiudunImeInitialize(byte[] src_dict_data, int dict_type, int display_type,
                                                                 int force_reset, int goodwill_use);

    /**
     * 退出
     */
    public static final native boolean nativeNiudunImeExit();

    /**
     * Java和Jni层传递键值
     *
     * @param keypad_keys 键值数组
     * @param key_count   键值数组数量
     */
    public static final native boolean nativeInputKey(int[] keypad_keys, int key_count);

    /**
     * 处理删除
     */
    public static final native boolean nativeInputDeleteKey();
    /**
     * 重置输入法
     */
    public static final native boolean nativeResetInput();
    /**
     * 获取候选串
     */
    public static final native String nativeGetCandidateByIndex(int index);
    /**
     * 获取候选数
     */
    public static final native int nativeGetCandidateCount();
    /**
     * 获取拼音
     */
    public static native String nativeGetPinyinByIndex(int index);
    /**
     * 获取拼音数
     */
    public static native int nativeGetPinyinCount();
    /**
     * 选择候选串
     */
    public static final native boolean nativeSelectCandidateByIndex(int index);
    /**
     * 选择拼音
     */
    public static final native boolean nativeSelectPinyinByIndex(int index);
    /**
     * The following calls pass int arrays together with a separate count argument, as
     * nativeInputKey does, rather than relying on the array length alone.
     */
    public native static boolean nativeInputSymbol(int symbol);          //输入符号
    public native static boolean nativeUpdateNetWorkWord(int[] pinyin, int keyCount, int[] candidate, int candiateCount);         //新增联网词库
    public native static boolean nativeDeletePhoneBookName(int[] pinyin, int keyCount);                       //删除通讯录用户词条
    public native static boolean nativeDeleteUserWordByIndex(int index);//删除用户词条
    public native static boolean nativeSavePhoneBookName(int[] pinyin, int keyCount);                         //插入通讯录词条
    public native static boolean nativeSavePhoneBookExit();                     //退出清理通讯录缓冲池，并存为用户词典
    /**
     * Both paths are passed as byte arrays rather than String, so the caller chooses how each path
     * is encoded. The int result comes straight from the native side.
     */
    public native static int nativeMergeUserWordToDictionary(byte[] userWordSrcPath, int srcWordCount,
                                                             byte[] userWordTargetPath, int destWordCount);             //合并用户词条
    public native static void nativeSetImeInputCapslock(int capslock);             //设置大小写锁定
    public native static boolean nativeGetWordNgram(int[] word, int wordCount);        //联想
    public native static boolean nativeDeleteUserWord(int[] pinyin, int keyCount, int wordIdx);          //删除用户词条

    public native static String nativeGetSystemDictVersion();

    /**
     * Takes the file path as bytes and returns the library's int result, unlike
     * nativeUpdateNetWorkWord, which takes the words directly as arrays.
     */
    public native static int nativeUpdateNetWorkWordByFile(byte[] netWordPath);

    public native static int nativeGetUserWordCount();

    public native static String nativeGetOutputText(int compose_mode);
    public native static String nativeGetpreOutputTextAndPinyin();
    //逆转字序号
    public native static String nativeGetDisruptingOrder(int[] pinyin_keys, int key_count, int word_len);
    /**
     * Has the same two int parameters as nativeSetImeOption below; the two differ only in which
     * native entry they reach.
     */
    public native static boolean nativeSetImeFuzzyPinyin(int fuzzySyllable, int isFuzzy);
    //输入法的设置项
    public native static boolean nativeSetImeOption(int fuzzySyllable, int isFuzzy);

    public native static int  nativeGetRecoveryKeyIndex();

    public native static boolean nativeSetImeInputStatus(int ImeStatus);

    public native static int nativeGetImeInputStatus();

    public native static String nativeGetWaitConfirmText(int downUp);
}
