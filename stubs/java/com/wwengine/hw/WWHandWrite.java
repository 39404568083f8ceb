package com.wwengine.hw;

import android.content.Context;

import com.jallanex.natives.InputMethodNative;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the handwriting recognition SDK, whose library is not available. Recognition is
 * handed to Debian's zinnia through a small JNI shim (stubs/native/wwhandwrite.c), with the model
 * that hwdata.bin names in a line "model &lt;path&gt;"; associations are the input engine's
 * predictions (jni_niudunime).
 */
public class WWHandWrite {
    private static String[] associations = new String[0];

    static {
        System.loadLibrary("wwhandwrite");
    }

    private static native boolean openModel(String path);

    private static native String classify(short[] points, int maxCandidates);

    public static void apkBinding(Context context) {
    }

    /**
     * Returns 0 (ready) when the model named by the data opens.
     */
    public static int hwInit(byte[] data, int option) {
        if (null == data) {
            return -1;
        }
        for (String line : new String(data, StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith("model ") && openModel(line.substring(6).trim())) {
                return 0;
            }
        }
        return -1;
    }

    /**
     * The association data holds nothing the engine's predictions need.
     */
    public static int hwAsseInit(byte[] data, int option) {
        return null == data ? -1 : 0;
    }

    /**
     * points: x, y pairs, (-1, 0) after each stroke and (-1, -1) at the end. Writes one candidate
     * character per place of result (those within range) and returns their number.
     */
    public static int hwRecognize(short[] points, char[] result, int maxCandidates, int range) {
        String found = classify(points, Math.min(maxCandidates, result.length));
        int count = 0;
        for (int i = 0; i < found.length() && count < result.length; i++) {
            if (found.charAt(i) <= range) {
                result[count++] = found.charAt(i);
            }
        }
        return count;
    }

    /**
     * Number of associations (the engine's predictions) for the given word.
     */
    public static int hwAsseInput(char[] word, int length) {
        int[] chars = new int[length];
        for (int i = 0; i < length; i++) {
            chars[i] = word[i];
        }
        InputMethodNative.nativeGetWordNgram(chars, length);
        associations = new String[Math.max(0, InputMethodNative.nativeGetCandidateCount())];
        for (int i = 0; i < associations.length; i++) {
            associations[i] = InputMethodNative.nativeGetCandidateByIndex(i);
        }
        return associations.length;
    }

    public static char[] hwAsseGet(int index) {
        return index >= 0 && index < associations.length ? associations[index].toCharArray() : new char[0];
    }
}
