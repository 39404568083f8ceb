/*
 * Formats and compares times for display, mostly for message and conversation lists. Shared static
 * SimpleDateFormat instances fix the text layouts. formatMessageTime accepts each timestamp as
 * epoch milliseconds, as a "yyyy-MM-dd HH:mm:ss" string or as another number. It decides whether
 * the current message is far enough from the previous one to show a time, then hands the chosen
 * text to a private formatter that rewrites it relative to today using localized resource strings.
 * The other helpers turn durations into clock text, round milliseconds up to whole seconds or
 * days, and compare yyyyMMdd integers with today.
 */
package unnamed;

import android.text.TextUtils;

import com.jallanex.imemodule.application.LauncherManager;

import java.math.BigDecimal;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具类
 */
public class DateTimeUtils {

    /**
     * Throwing here means even a reflective call cannot create an instance; the class holds only
     * static helpers.
     */
    private DateTimeUtils() {
        throw new AssertionError();
    }

    /**
     * All four formatters use Locale.CHINA and are shared by every caller. dateTimeFormat is the
     * layout expected for string timestamps throughout this class. dateHourMinuteFormat puts a
     * dash between date and hour, so the conversation formatters can split date and time on one
     * delimiter.
     */
    public final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public final static SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    public final static SimpleDateFormat dateHourMinuteFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.CHINA);
    public final static SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    /**
     * The formatter decides the layout; milliseconds are epoch milliseconds, as returned by now().
     */
    public static String formatTime(long milliseconds, SimpleDateFormat formatter) {
        return formatter.format(new Date(milliseconds));
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Equivalent to formatTime(System.currentTimeMillis(), simpleDateFormat).
     */
    public static String formatNow(SimpleDateFormat simpleDateFormat) {
        return formatTime(now(), simpleDateFormat);
    }

    /**
     * 格式化时长，结果为 HH:mm:ss 或 mm:ss
     */
    public static String formatDuration(long duration) {
        // Seconds are truncated, not rounded, and the hour field appears only when it is nonzero.
        // For 3,725,000 ms this gives 3725 s, then 1 hour with 125 s left, then 2 minutes and 5
        // seconds, so "01:02:05". 59,999 ms gives "00:59". Hours are not capped at 24, so 100
        // hours gives "100:00:00".
        StringBuffer mFormatBuilder = new StringBuffer();

        String result;
        // Anything below one second, including zero and negative values, shows as "00:00".
        if (duration < 1000) {
            result = "00:00";
        } else {
            long second = duration / 1000; // 得到总秒数
            long hour = second / 3600; // 得到总小时数
            second = second % 3600; // 得到剩余秒数
            long minute = second / 60;  // 得到总分钟数
            second = second % 60; // 得到剩余秒数

            if (hour != 0) {
                mFormatBuilder.append(padTwoDigits(hour)).append(":");
            }
            mFormatBuilder.append(padTwoDigits(minute)).append(":");
            mFormatBuilder.append(padTwoDigits(second));

            result = mFormatBuilder.toString();
        }

        return result;
    }

    /**
     * 返回两个时间之间相差多少天
     *
     * @param time1 格式：yyyy-MM-dd HH:mm:ss  <= time2
     * @param time2 格式：yyyy-MM-dd HH:mm:ss  >= time1
     * @return
     */
    public static long daysBetweenStrings(String time1, String time2) {
        // Any part of a day counts as a full day: a difference of 36 hours gives 2, and exactly 48
        // hours also gives 2. If either string does not match yyyy-MM-dd HH:mm:ss, the stack trace
        // is printed and 0 is returned, the same as for equal times.
        long result = 0;

        try {
            Date d1 = dateTimeFormat.parse(time1);
            Date d2 = dateTimeFormat.parse(time2);
            long diff = d2.getTime() - d1.getTime();

            // 1000 * 60 * 60 * 24 is 86,400,000, which fits in an int. The modulo test adds one to
            // the quotient whenever there is a remainder, which rounds it up.
            result = (diff % (1000 * 60 * 60 * 24) == 0) ? diff / (1000 * 60 * 60 * 24) : diff / (1000 * 60 * 60 * 24) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 返回两个时间之间相差多少天
     *
     * @param time1 long格式，time1  <= time2
     * @param time2 long格式，time2  >= time1
     * @return
     */
    public static long daysBetweenLongs(Long time1, Long time2) {
        long result;

        // Both arguments are unboxed, so a null Long throws NullPointerException. Rounding matches
        // daysBetweenStrings: 86,400,001 ms gives 2 days.
        long diff = time2 - time1;

        result = (diff % (1000 * 60 * 60 * 24) == 0) ? diff / (1000 * 60 * 60 * 24) : diff / (1000 * 60 * 60 * 24) + 1;

        return result;
    }

    /**
     * Values below 10 get one leading zero: 7 gives "07", while 42 and 123 are left as they are.
     */
    private static String padTwoDigits(long num) {
        return (num < 10) ? "0" + num : "" + num;
    }

    /**
     * 向上取整，最小单位秒
     *
     * @param millis
     * @return
     */
    public static long toCeilSeconds(long millis) {
        // Rounds up to whole seconds: 1,500 ms gives 2, 2,000 ms gives 2 and 0 gives 0.
        long result;

        if (millis % 1000 != 0) {
            result = millis / 1000 + 1;
        } else {
            result = millis / 1000;
        }

        return result;
    }

    /**
     * 根据当前消息时间和上一条消息时间，获取显示消息的时间
     *
     * @param currentMessageTime 当前消息    时间
     * @param lastMessageTime    上一条消息时间
     * @return result 当该值不为空时，显示给界面
     */
    public static String formatMessageTime(String currentMessageTime, String lastMessageTime) {
        // Returns null when no time should be shown: when currentMessageTime is empty, when the
        // gap to the previous message is within five minutes, or when a string timestamp cannot be
        // parsed. Each input gets a type code: 0 for an integer string of epoch milliseconds, 1
        // for a string containing ":" read with dateTimeFormat, 2 for any other number. The pair
        // of codes picks how both times become milliseconds. A chosen time is finally rewritten
        // relative to today by formatConversationTimeWithYesterday.
        String result = null;

        if (!TextUtils.isEmpty(currentMessageTime)) {
            int cType = 0, lType = -1;
            String currSource;
            String lastSource = null;
            long longCurrTime = 0, longLastTime = 0;
            try {
                longCurrTime = Long.parseLong(currentMessageTime);
                currSource = currentMessageTime;
                cType = 0;// 当前消息时间为long型
            } catch (NumberFormatException e) {
                if (currentMessageTime.contains(":")) {
                    currSource = currentMessageTime;
                    cType = 1;// 当前消息时间为字符串型
                } else {
                    // This path takes text that Long.parseLong rejects but BigDecimal accepts,
                    // such as "1.44E12" or a number with surrounding spaces. The plain form, here
                    // "1440000000000", is read later with Long.parseLong. Text that is neither a
                    // number nor contains ":" makes BigDecimal throw NumberFormatException, which
                    // leaves this method.
                    currSource = new BigDecimal(currentMessageTime.trim()).toPlainString();
                    cType = 2;// 当前消息时间为double型
                }
            }

            // 判断上一条消息时间是否存在
            if (lastMessageTime != null) {
                try {
                    longLastTime = Long.parseLong(lastMessageTime);

                    lastSource = lastMessageTime;
                    lType = 0;// 上一条消息时间为long型
                } catch (NumberFormatException e) {
                    if (lastMessageTime.contains(":")) {
                        lastSource = lastMessageTime;
                        lType = 1;// 上一条消息时间为字符串型
                    } else {
                        lastSource = new BigDecimal(lastMessageTime.trim()).toPlainString();
                        lType = 2;// 上一条消息时间为Double型
                    }
                }
            } else {
                lType = -1;// 上一条消息时间不存在，与第一条信息的if条件相同
            }

            // With no previous message, the current time is always shown, subject only to
            // formatting.
            if (lType == -1) {
                // 上一条消息不存在，直接显示当前消息时间
                switch (cType) {
                    case 0:
                        result = dateTimeFormat.format(new Date(longCurrTime));
                        break;
                    case 1:
                        result = currSource;
                        break;
                    case 2:
                        result = dateTimeFormat.format(new Date(Long.parseLong(currSource)));
                        break;
                }

                if (result != null) {
                    result = formatConversationTimeWithYesterday(result);
                }
            } else {
                // 当前消息时间大于上一条消息时间超过5分钟，则显示当前 时间
                switch (cType) {
                    case 0:  // 当前时间为long类型
                        if (lType == 0) {
                            if (longCurrTime - longLastTime > 5 * 60 * 1000) {
                                result = dateTimeFormat.format(new Date(longCurrTime));
                            }
                        } else if (lType == 1) {
                            try {
                                long pTime = dateTimeFormat.parse(lastSource).getTime();
                                if (longCurrTime - pTime > 5 * 60 * 1000) {
                                    result = dateTimeFormat.format(new Date(longCurrTime));
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else if (lType == 2) {
                            if (longCurrTime - Long.parseLong(lastSource) > 5 * 60 * 1000) {
                                result = dateTimeFormat.format(new Date(longCurrTime));
                            }
                        }
                        break;
                    case 1://当前时间为字符串类型
                        // In this case the string is shown as given, so it must already be in
                        // yyyy-MM-dd HH:mm:ss layout for the later reformatting to work.
                        long time = 0;
                        if (lType == 0) {
                            try {
                                time = dateTimeFormat.parse(currSource).getTime();
                                if (time - longLastTime > 5 * 60 * 1000) {
                                    result = currSource;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else if (lType == 1) {
                            // Both times are parsed as yyyy-MM-dd HH:mm:ss and compared in full.
                            try {
                                time = dateTimeFormat.parse(currSource).getTime();
                                long pTime = dateTimeFormat.parse(lastSource).getTime();
                                // Unlike the other pairings, this test includes the boundary, so
                                // two strings exactly five minutes apart still show a time.
                                if (time - pTime >= 5 * 60 * 1000) {
                                    result = currSource;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else if (lType == 2) {
                            try {
                                time = dateTimeFormat.parse(currSource).getTime();
                                if (time - Long.parseLong(lastSource) > 5 * 60 * 1000) {
                                    result = currSource;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 2://当前时间为Double类型
                        // time is declared in the case 1 block but shares the switch scope, so
                        // here it is only reassigned.
                        time = 0;
                        if (lType == 0) {
                            time = Long.parseLong(currSource);
                            if (time - longLastTime > 5 * 60 * 1000) {
                                result = dateTimeFormat.format(new Date(Long.parseLong(currSource)));
                            }
                        } else if (lType == 1) {
                            try {
                                long pTime = dateTimeFormat.parse(lastSource).getTime();
                                time = Long.parseLong(currSource);
                                if (time - pTime > 5 * 60 * 1000) {
                                    result = dateTimeFormat.format(new Date(Long.parseLong(currSource)));
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else if (lType == 2) {
                            if (Long.parseLong(currSource) - Long.parseLong(lastSource) > 5 * 60 * 1000) {
                                result = dateTimeFormat.format(new Date(Long.parseLong(currSource)));
                            }
                        }
                        break;
                }

                // A parse failure above leaves result null, so the reformatting step is skipped.
                if (!TextUtils.isEmpty(result)) {
                    result = formatConversationTimeWithYesterday(result);
                }
            }
        }

        return result;
    }

    /**
     * 格式化会话时间
     * 例如：原时间 2015-08-20 06:12:34
     * 则改时间与当前时间不同年时，返回带年月日的时间，如：2015年8月20日 06:12
     * 与当前时间同年（且不是同一天或昨天）时，返回带月日的时间，如：8月20日 06:12
     * 与当前时间同月不同日，正好差一天时，返回：昨天 06:12
     * 与当前时间同日时，返回：06:12
     *
     * @param originalTime 原时间
     * @return
     */
    private static String formatConversationTimeWithYesterday(String originalTime) {
        // The input must have the yyyy-MM-dd HH:mm:ss layout. Replacing the space with "-" and
        // cutting the seconds turns yyyy-MM-dd 06:12:34 into yyyy-MM-dd-06:12. That is the layout
        // dateHourMinuteFormat gives for now, so fixed prefixes compare directly: 11 characters
        // for the day, 8 for year and month, 4 for the year. Any exception, such as a shorter or
        // null input, is printed and null is returned.
        String finalTime = null;

        try {
            String preTime, currentTime;
            preTime = originalTime.replace(" ", "-");
            currentTime = dateHourMinuteFormat.format(new Date());
            preTime = preTime.substring(0, preTime.length() - 3);

            // Splitting on "-" gives year, month, day and hh:mm. Integer.parseInt drops leading
            // zeros, so month 08 is shown as 8.
            String[] arrPrevTime = preTime.split("-");
            String[] arrNowTime = currentTime.split("-");

            if (currentTime.substring(0, 11).equals(preTime.substring(0, 11))) { // 同一天
                finalTime = preTime.substring(11, preTime.length());
            } else if (currentTime.substring(0, 8).equals(preTime.substring(0, 8)) && Integer.valueOf(arrNowTime[2]) - Integer.valueOf(arrPrevTime[2]) == 1) { // 昨天
                finalTime = LauncherManager.getContext().getString(R.string.yesterday) + " " + preTime.substring(11, preTime.length());
            } else if (currentTime.substring(0, 4).equals(preTime.substring(0, 4))) {// 同一年
                finalTime = String.format(LauncherManager.getContext().getString(R.string.conversation_time_format_month_date), "" + Integer.parseInt(arrPrevTime[1]), "" + Integer.parseInt(arrPrevTime[2])) + " " + preTime.substring(11, preTime.length());
            } else {// 不同年
                finalTime = String.format(LauncherManager.getContext().getString(R.string.conversation_time_format_year_month_date), arrPrevTime[0], "" + Integer.parseInt(arrPrevTime[1]), "" + Integer.parseInt(arrPrevTime[2])) + " " + preTime.substring(11, preTime.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return finalTime;
    }

    /**
     * 格式化会话时间
     * 例如：原时间 2015-08-20 06:12:34
     * 则改时间与当前时间不同年时，返回带年月日的时间，如：2015年8月20日 06:12
     * 与当前时间同年（且不是同一天或昨天）时，返回带月日的时间，如：8月20日 06:12
     * 与当前时间同月不同日，正好差一天时，返回：昨天
     * 与当前时间同日时，返回：06:12
     *
     * @param originalTime 原时间
     * @return
     */
    public static String formatConversationTime(String originalTime) {
        // Uses the same prefix comparisons as formatConversationTimeWithYesterday. The yesterday
        // case here returns the localized word alone, without hh:mm.
        String finalTime = null;

        try {
            String preTime, currentTime;
            preTime = originalTime.replace(" ", "-");
            currentTime = dateHourMinuteFormat.format(new Date());
            preTime = preTime.substring(0, preTime.length() - 3);

            String[] arrPrevTime = preTime.split("-");
            String[] arrNowTime = currentTime.split("-");

            if (currentTime.substring(0, 11).equals(preTime.substring(0, 11))) { // 同一天
                finalTime = preTime.substring(11, preTime.length());
            } else if (currentTime.substring(0, 8).equals(preTime.substring(0, 8)) && Integer.valueOf(arrNowTime[2]) - Integer.valueOf(arrPrevTime[2]) == 1) { // 昨天
                finalTime = LauncherManager.getContext().getString(R.string.yesterday);
            } else if (currentTime.substring(0, 4).equals(preTime.substring(0, 4))) {// 同一年
                finalTime = String.format(LauncherManager.getContext().getString(R.string.conversation_time_format_month_date), "" + Integer.parseInt(arrPrevTime[1]), "" + Integer.parseInt(arrPrevTime[2])) + " " + preTime.substring(11, preTime.length());
            } else {// 不同年
                finalTime = String.format(LauncherManager.getContext().getString(R.string.conversation_time_format_year_month_date), arrPrevTime[0], "" + Integer.parseInt(arrPrevTime[1]), "" + Integer.parseInt(arrPrevTime[2])) + " " + preTime.substring(11, preTime.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return finalTime;
    }

    /**
     * 将时间字符串转为毫秒时间
     *
     * @param currentMessageTime
     * @return
     */
    public static Long parseTimeToMillis(String currentMessageTime) {
        // Returns null for null or empty input. An integer string is already the result, a number
        // such as "1.44E12" goes through BigDecimal, and a string containing ":" is parsed with
        // dateTimeFormat. If that parse fails, the result falls back to the current time instead
        // of null.
        Long result = null;

        if (!TextUtils.isEmpty(currentMessageTime)) {
            int cType = 0;
            String currSource = currentMessageTime;
            try {
                result = Long.parseLong(currentMessageTime);
                cType = 0;// 当前消息时间为long型
            } catch (NumberFormatException e) {
                if (currentMessageTime.contains(":")) {
                    currSource = currentMessageTime;
                    cType = 1;// 当前消息时间为字符串型
                } else {
                    currSource = new BigDecimal(currentMessageTime.trim()).toPlainString();
                    cType = 2;// 当前消息时间为double型
                }
            }

            switch (cType) {
                case 0:
                    // result was already set by Long.parseLong above.
                    break;
                case 1:
                    try {
                        result = dateTimeFormat.parse(currentMessageTime).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        result = new Date().getTime();
                    }
                    break;
                case 2:
                    result = Long.parseLong(currSource);
                    break;
            }
        }

        return result;
    }

    /**
     * 判断某一天是否在今天之前
     *
     * @param dayDate 格式为：yyyyMMdd
     * @return
     */
    public static boolean isDateBefore(int dayDate) {
        // yyyyMMdd values have a fixed width, so numeric order matches calendar order and a plain
        // int comparison decides "before today". Today itself gives false.
        Date now = new Date(System.currentTimeMillis());
        if (dayDate < Integer.valueOf(compactDateFormat.format(now)))
            return true;

        return false;
    }

    /**
     * 获取当前日期
     *
     * @return 格式：yyyyMMdd
     */
    public static int getTodayDate() {
        // Builds a new formatter with the default locale on each call, instead of using the shared
        // compactDateFormat. The result has the same yyyyMMdd integer shape that isDateBefore
        // expects.
        Date now = new Date(System.currentTimeMillis());
        Format f = new SimpleDateFormat("yyyyMMdd");

        return Integer.valueOf(f.format(now));
    }
}
