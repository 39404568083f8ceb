/*
 * Reports connectivity through the platform ConnectivityManager and TelephonyManager services
 * obtained from a Context. Three checks return a boolean or a type code, giving false or -1
 * whenever the context, the service or the network info is missing. getNetworkTypeName maps the
 * active network to a short label and splits mobile connections by radio technology. pingBaidu
 * instead runs the system ping command against a fixed host and reports its exit status.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 网络相关(连接状况等)
 */
public class NetworkUtils {

    /**
     * 是否有可以使用的网络
     *
     * @param context
     * @return
     */
    public static boolean isActiveNetworkAvailable(Context context) {
        // Checks only isAvailable, not whether the network is connected. A null context, a missing
        // service or no active network all give false.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null) {
                    return info.isAvailable();
                }
            }
        }
        return false;
    }

    /**
     * 是否有可使用的wifi
     *
     * @param context
     * @return
     */
    public static boolean isWifiAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // Looks up the Wi-Fi network info directly, so the result does not depend on Wi-Fi
                // being the active network.
                NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (info != null) {
                    return info.isAvailable();
                }
            }
        }
        return false;
    }

    /**
     * 获取当前可以使用的 网络类型，没有可用网络时返回-1
     * <p>
     * TYPE_ETHERNET,//值为9
     * TYPE_WIFI,//值为1
     * TYPE_MOBILE等
     *
     * @param context
     * @return
     */
    public static int getActiveNetworkType(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                // -1 stands both for no active network and for one that is not available.
                if (info != null && info.isAvailable())
                    return info.getType();
            }
        }
        return -1;
    }

    /**
     * 得到当前活动的网络类型
     *
     * @param ctx
     * @return
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkTypeName(Context ctx) {
        // Unlike the methods above, ctx is used without a null check, so callers must pass a
        // non-null context. The possible results are "wifi", "2g", "3g", "4g", "gprs" and
        // "unknown".
        String res;
        ConnectivityManager manager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "unknown";
        }

        NetworkInfo network = manager.getActiveNetworkInfo();
        // Requires isConnected, which is stricter than the isAvailable checks used above.
        if (network == null || !network.isConnected()) {
            return "unknown";
        }
        res = network.getTypeName();
        // Type names are matched ignoring case. Any type other than WIFI or MOBILE, such as
        // ethernet or none at all, yields "unknown".
        if ("WIFI".equalsIgnoreCase(res)) {
            res = "wifi";
        } else if ("MOBILE".equalsIgnoreCase(res)) {
            TelephonyManager telephonyManager = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return "unknown";
            }
            int type;
            type = telephonyManager.getNetworkType();
            // NETWORK_TYPE_UNKNOWN is grouped with the 2g types, so an unidentified radio reports
            // "2g". Any constant not listed here gives "unknown".
            switch (type) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    res = "2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    res = "3g";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    res = "4g";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    res = "gprs";
                    break;
                default:
                    res = "unknown";
                    break;
            }
        } else {
            res = "unknown";
        }
        return res;
    }

    /**
     * 测试网络情况--ping百度
     *
     * @return
     */
    public static boolean pingBaidu() {
        // Returns true only if the ping process exits with status 0. -c 3 sends three packets and
        // -w 100 ends the run after at most 100 seconds. An IOException or an interrupt gives
        // false.
        String result = null;
        String ip = "www.baidu.com";  // ping 的地址
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);// ping网址3次

            // 读取ping的内容，可以不加
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // The output is read to the end before waitFor, so the child cannot block on a full
            // output pipe; the text is only logged.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            Logger.logLong("------ping-----", "result content : " + stringBuffer.toString());

            // ping的状态
            int status = p.waitFor();
            if (status == 0) {
                result = "success";
                return true;
            }
            result = "failed";
        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            // The finally block also runs after the return true above, so the outcome is logged
            // and the process destroyed in every case.
            Logger.logLong("----result---", "result = " + result);
            if (p != null) {
                p.destroy();
            }
        }

        return false;
    }
}
