// Stand-in for the usage-statistics collector behind JallanexSdk (the reporter and its collection
// service are not in the tree). Nothing is sent anywhere: each event is written to the log only.
package com.jallanex.statistics.report;

import android.content.Context;
import android.util.Log;

public class StatisticsReporter {
    private static final String TAG = "StatisticsReporter";

    public static void collectCustom(Context context, String eventId, String value0, String value1, String value2,
                                     String value3, String value4, Boolean isOnTime) {
        Log.i(TAG, "event " + eventId + ": " + value0 + "|" + value1 + "|" + value2 + "|" + value3 + "|" + value4);
    }

    public static void openCrashLog(Context context) {
        Log.i(TAG, "crash log on");
    }

    public static void openRegister(Context context) {
        Log.i(TAG, "register statistics on");
    }

    public static void uploadStartApp(Context context, String project) {
        Log.i(TAG, "start app: " + project);
    }

    public static void uploadRegister(Context context, String uid) {
        Log.i(TAG, "register: " + uid);
    }
}
