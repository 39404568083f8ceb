/*
 * Wraps the WWHandWrite handwriting engine. It loads two asset data files to set up recognition
 * and associated-word lookup, then turns accumulated stroke points into candidate characters, and
 * a typed word into follow-up word suggestions. Stroke points build up in mSBPoint across
 * recognitionData calls. They are cleared by a successful associateData, by hciHwrRelease, or by a
 * new init, so the caller decides when a handwriting session ends. Init success is kept in
 * sInitStatue. Calls made while it is false, or when recognition returns nothing, trigger another
 * init attempt.
 */
package com.jallanex.imemodule.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.jallanex.imemodule.application.LauncherManager;
import com.jallanex.imemodule.entity.HwrAssociateWordsResult;
import com.jallanex.imemodule.entity.HwrRecogResult;
import com.jallanex.imemodule.entity.HwrRecogResultItem;
import com.wwengine.hw.WWHandWrite;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HdwManager {


    private static HdwManager manager;

    private static String TAG = HdwManager.class.getSimpleName();

    private List<Short> mSBPoint = new LinkedList<>();

    private static char[] mResult;

    private static boolean sInitStatue = false;

    /**
     * True only while the constructor's initHdw call is running; a constructor call during that
     * window skips init.
     */
    private static boolean sIsInit = false;

    private HdwManager() {
        if (!sIsInit) {
            sIsInit = true;
            sInitStatue = false;
            sInitStatue = initHdw(LauncherManager.getContext());
            sIsInit = false;
        }
    }

    /**
     * Synchronized so that concurrent first calls create a single manager and run the engine init
     * once.
     */
    public synchronized static HdwManager getInstance() {
        if (manager == null) {
            manager = new HdwManager();
        }
        return manager;
    }

    /**
     * Runs the init again after a failed one.
     */
    private void retryInit() {
        if (!sInitStatue) {
            sInitStatue = initHdw(LauncherManager.getContext());
        }
    }

    /**
     * Success needs hwdata.bin to load and hwInit to return 0. If asse.bin fails to load, the
     * earlier 0 result stands. If it loads, hwAsseInit must also return 0. On success, the result
     * buffer and point list are reset.
     */
    private boolean initHdw(Context context) {
        boolean result = false;
        byte[] hwdata = readData(context.getAssets(), "hwdata.bin");
        if (hwdata != null) {
            WWHandWrite.apkBinding(context);
            int initResult = WWHandWrite.hwInit(hwdata, 0);
            if (initResult == 0) {
                hwdata = readData(context.getAssets(), "asse.bin");
                if (hwdata != null) {
                    initResult = WWHandWrite.hwAsseInit(hwdata, 0);
                }

                if (initResult == 0) {
                    mResult = new char[256];
                    mSBPoint.clear();
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Reads the whole asset with a single read into a buffer sized by available(). Returns null if
     * the asset cannot be opened, reports size 0, read returns -1, or any exception occurs.
     */
    private static byte[] readData(AssetManager am, String filepath) {
        byte[] data = null;
        InputStream is = null;

        try {
            is = am.open(filepath);
            if (is != null) {
                int size = is.available();

                if (size > 0) {
                    data = new byte[size];
                    if (data != null) {
                        if (is.read(data, 0, data.length) == -1) {
                            data = null;
                        } else {
                            is.close();
                            is = null;
                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }

        return data;
    }

    /**
     * Returns true and fills result only when the engine gives at least one associated word; word
     * i, for i from 0 to res-1, comes from hwAsseGet(i). A successful lookup also clears the
     * stroke points and the result buffer. An empty word returns false at once. If init had
     * failed, this call only retries init and returns false.
     */
    public boolean associateData(String associateWord, HwrAssociateWordsResult result) {
        boolean associateEnd = false;
        if (!TextUtils.isEmpty(associateWord)) {
            if (sInitStatue) {
                char[] words = associateWord.toCharArray();
                int res = WWHandWrite.hwAsseInput(words, words.length);
                if (res > 0) {
                    ArrayList<String> associateWords = new ArrayList<>();
                    for (int i = 0; i < res; i++) {
                        words = WWHandWrite.hwAsseGet(i);
                        associateWords.add(String.valueOf(words, 0, words.length));
                    }
                    result.setResultList(associateWords);

                    mSBPoint.clear();
                    mResult = new char[256];
                    associateEnd = true;
                }
            } else {
                retryInit();
            }
        }

        return associateEnd;
    }

    /**
     * Ends a handwriting session by clearing the stroke points and replacing the result buffer
     * with a fresh one.
     */
    public void hciHwrRelease() {
        mSBPoint.clear();
        mResult = new char[256];
    }

    /**
     * Appends the new points to those from earlier calls and sends the whole list with two
     * trailing -1 values. For example, points [10,20] then [11,21] become [10,20,11,21,-1,-1].
     * Each of the first res chars in mResult becomes a one-character candidate. A result of 0 or
     * less, or an engine that is not initialized, retries init and returns false.
     */
    boolean recognitionData(List<Short> sbPoint, HwrRecogResult result) {
        boolean recognitionEnd = false;
        mSBPoint.addAll(sbPoint);
        int i = 0;
        short[] pos = new short[mSBPoint.size() + 2];
        for (Short p : mSBPoint) {
            pos[i] = p;
            ++i;
        }
        pos[i] = -1;
        pos[i + 1] = -1;

        if (sInitStatue) {
            // Candidates are written into mResult, which holds 256 chars.
            int res = WWHandWrite.hwRecognize(pos, mResult, 50, 65535);
            if (res > 0) {
                recognitionEnd = true;
                ArrayList<HwrRecogResultItem> resultItems = new ArrayList<>();
                HwrRecogResultItem item = null;
                for (i = 0; i < res; i++) {
                    item = new HwrRecogResultItem();
                    item.setResult(String.valueOf(mResult[i]));
                    resultItems.add(item);
                }
                result.setResultItemList(resultItems);
            } else {
                retryInit();
            }
        } else {
            retryInit();
        }

        return recognitionEnd;
    }
}
