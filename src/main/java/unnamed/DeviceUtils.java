package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Screen-unit conversion and the device identifiers sent to the server.
 */
public class DeviceUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * The device id: the Android id, since the IMEI is not readable by apps.
     */
    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return null == id ? "" : id;
    }

    /**
     * The SIM's own number, or "" when it is unknown or not readable.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = null == tm ? null : tm.getLine1Number();
            return null == number ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }
}
