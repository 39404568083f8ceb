/*
 * Turns a string into its MD5 digest as lowercase hexadecimal, always 32 characters long.
 */
package unnamed;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * 计算md5摘要,返回32位十六进制字符串
     * @param value
     * @return
     */
    public static String md5(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            byte[] b = digest.digest(value.getBytes());
            // Signum 1 reads the 16 digest bytes as a positive number, so a high first bit never
            // produces a minus sign.
            String str = new BigInteger(1, b).toString(16);
            //MD5加密后的数据要32位，如果不满32位，说明最高位是0，前面补0
            while (str.length() < 32) {
                str="0"+str;
            }
            return str;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
    }
}
