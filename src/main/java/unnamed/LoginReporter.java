package unnamed;

import com.jallanex.newshieldimebase.constant.StatisticsConstants;
import com.jallanex.statistics.JallanexSdk;

/**
 * Reports the login and register steps as statistics events.
 */
public class LoginReporter {

    public static void reportLoginStart(String phone) {
        JallanexSdk.collectCustomStatistics(StatisticsConstants.LOGIN_USER, phone);
    }

    public static void reportLoginFailure(int code, String msg) {
        JallanexSdk.collectCustomStatistics(StatisticsConstants.LOGIN_USER_END, String.valueOf(code), msg, "", "", "", false);
    }

    public static void reportPhone(String phone) {
        JallanexSdk.collectCustomStatistics(StatisticsConstants.REGISTER_USER, phone);
    }

    public static void reportRegisterResult(int code, String msg) {
        JallanexSdk.collectCustomStatistics(StatisticsConstants.REGISTER_USER_END, String.valueOf(code), msg, "", "", "", false);
    }
}
