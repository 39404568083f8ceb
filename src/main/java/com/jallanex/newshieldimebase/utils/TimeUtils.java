package com.jallanex.newshieldimebase.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day stamps (yyyyMMdd as an int) for the once-a-day update and lexicon checks.
 */
public class TimeUtils {

    public static int getCurrentDate() {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }

    /**
     * True when a check stamped with this day is due again, i.e. it was not made today.
     */
    public static boolean toDataIsChecked(int date) {
        return date != getCurrentDate();
    }
}
