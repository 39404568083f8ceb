/*
 * Wraps android.util.Log behind per-level switches that all take AppConfig.debugEnabled when the
 * class loads. The class and method variants write "Class.method()-->message" under the tag
 * "Logger". The two-argument overloads pass an empty method name, which gives "Tag.()-->message".
 * logLong follows the debug switch and splits long messages into pieces.
 */
package unnamed;

import android.util.Log;

public class Logger {
    /**
     * The level switches are private and assigned only here, so they keep their load-time values
     * for the life of the process.
     */
    private static boolean defaultEnabled = AppConfig.debugEnabled;
    public static boolean enabled =
            defaultEnabled;
    private static boolean verboseEnabled = defaultEnabled;
    private static boolean debugEnabled = defaultEnabled;
    private static boolean infoEnabled = defaultEnabled;
    private static boolean warnEnabled = defaultEnabled;
    private static boolean errorEnabled = defaultEnabled;
    private static final String logTag = Logger.class.getSimpleName();
    
    public static void logVerbose(String className, String methodName,
                                  String message) {
        if (verboseEnabled)
            Log.v(logTag, className + "." + methodName + "()-->" + message);
    }
    
    public static void logDebug(String className, String methodName,
                                String message) {
        if (debugEnabled)
            Log.d(logTag, className + "." + methodName + "()-->" + message);
    }

    /**
     * Logs only when the debug level flag is on, splitting long messages across several Log.d lines.
     */
    public static void logLong(String tag, String message) {
        String segment;
        if (debugEnabled) {
            // A null tag or message is logged once, with "null" in its place. Otherwise, an empty
            // tag or message logs nothing.
            if (tag == null || message == null) {
                Log.d(logTag, tag + ".()-->" + message);
            } else {
                if (tag == null || tag.length() == 0 || message == null
                        || message.length() == 0) {
                    return;
                }

                // Each piece holds 2001 - tag.length() characters. With a 1-character tag, a
                // 4500-character message is logged as 2000, 2000 and then the remaining 500.
                int segmentSize = 2001 - tag.length();
                if (message.length() <= segmentSize) {
                    // just log
                    Log.d(logTag, tag + ".()-->" + message);
                } else {
                    while (message.length() > segmentSize) {
                        segment = message.substring(0, segmentSize);
                        message = message.substring(segmentSize);
                        Log.d(logTag, tag + ".()-->" + segment);
                    }
                    // The loop leaves at most segmentSize characters, which this last call prints.
                    Log.d(logTag, tag + ".()-->" + message);
                }

            }
        }
    }

    public static void logInfo(String className, String methodName,
                               String message) {
        if (infoEnabled)
            Log.i(logTag, className + "." + methodName + "()-->" + message);
    }
    
    public static void logWarn(String className, String methodName,
                               String message) {
        if (warnEnabled)
            Log.w(logTag, className + "." + methodName + "()-->" + message);
    }
    
    public static void logError(String className, String methodName,
                                String message) {
        if (errorEnabled)
            Log.e(logTag, className + "." + methodName + "()-->" + message);
    }

    public static void logDebug(String tag, String message) {
        logDebug(tag, "", message);
    }

    public static void logInfo(String tag, String message) {
        logInfo(tag, "", message);
    }

    public static void logError(String tag, String message) {
        logError(tag, "", message);
    }

}
