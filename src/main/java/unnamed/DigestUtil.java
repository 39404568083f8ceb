/*
 * Computes message digests and renders them as lower-case hexadecimal. MD5 comes from
 * java.security.MessageDigest and SM3 from SmNative; both string digests go through toHex, which
 * writes two characters per byte.
 */
package unnamed;

import android.util.Log;

import com.jallanex.natives.SmNative;

import java.nio.charset.StandardCharsets;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    /**
     * Unlike md5String, this method lets a missing algorithm propagate as an exception.
     */
    public static byte[] md5Bytes(byte[] bytes) throws Exception {
        MessageDigest algorithm = MessageDigest.getInstance("MD5");
        algorithm.update(bytes);
        return algorithm.digest();
    }

    public static String md5String(String string) {

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            // String.getBytes() uses the platform default charset, whereas stringSM3Digest always
            // encodes UTF-8.
            byte[] buf = string.getBytes();

            md5.update(buf);

            return toHex(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5Util", "stringMD5()... error : " + e.getMessage());
            return "";
        }
    }

    private static String toHex(byte[] buffer) {

        StringBuilder sb = new StringBuilder();

        String s;

        char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};

        char[] str = new char[buffer.length * 2];
        int k = 0;

        for (byte b : buffer) {
            // b is sign-extended to int before the shift, so masking with 0xf keeps only the high
            // nibble. Byte 0xA3 becomes 0xFFFFFFA3, shifts to 0x0FFFFFFA and masks to 0xA; the low
            // nibble 0x3 then completes "a3".
            str[k++] = digits[b >>> 4 & 0xf];
            str[k++] = digits[b & 0xf];

        }
        s = new String(str);

        // Leading zeros are added only when fewer than 8 bytes came in; a 16-byte MD5 already
        // gives 32 characters.
        while (s.length() < 16) {
            s = '0' + s;
        }

        sb.append(s);

        return sb.toString();
    }

    /**
     * SM3 digest of the UTF-8 text (the program's own SM3, SmNative), as lower-case hex.
     */
    public static String stringSM3Digest(String string) {
        byte[] buf = string.getBytes(StandardCharsets.UTF_8);
        return toHex(SmNative.getSmNative().native_SM3_Update_Final(buf, buf.length));
    }
}
