package com.wwengine.hw;

import android.content.Context;

/**
 * Stand-in for the handwriting recognition SDK, whose library is not available. It accepts the
 * model data and recognises nothing: every recognition and association returns no candidates,
 * so the handwriting keyboard runs and offers an empty candidate list.
 */
public class WWHandWrite {
    private static byte[] recognitionData;
    private static byte[] associationData;

    public static void apkBinding(Context context) {
    }

    /**
     * Returns 0 (ready) when model data is given.
     */
    public static int hwInit(byte[] data, int option) {
        recognitionData = data;
        return null == data ? -1 : 0;
    }

    public static int hwAsseInit(byte[] data, int option) {
        associationData = data;
        return null == data ? -1 : 0;
    }

    /**
     * Number of candidate characters written to result: none.
     */
    public static int hwRecognize(short[] points, char[] result, int maxCandidates, int range) {
        return 0;
    }

    /**
     * Number of associations for the given word: none.
     */
    public static int hwAsseInput(char[] word, int length) {
        return 0;
    }

    public static char[] hwAsseGet(int index) {
        return new char[0];
    }
}
