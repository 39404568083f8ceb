/*
 * Converts between Base64 text and Android drawables, and parses float-or-percentage strings.
 * Decoding Base64 yields a BitmapDrawable. Encoding draws any Drawable onto a new bitmap,
 * compresses it as PNG and Base64-encodes the bytes. The two conversion methods are static
 * synchronized, so they share the class lock and never run at the same time; the float parser is
 * independent and unsynchronized.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapCodec {

    public static synchronized Drawable base64ToDrawable(String base64) {
        byte[] decoded;
        Bitmap bmp;
        // Strings shorter than 10 characters return null without any decoding.
        if ((base64 == null) || (base64.length() < 10)) {
            return null;
        } else {
            decoded = Base64.decode(base64.getBytes(), Base64.DEFAULT);
            if (decoded != null) {
                bmp = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                BitmapDrawable img = new BitmapDrawable(bmp);

                return img;
            } else {
                return null;
            }

        }
    }

    public static synchronized String drawableToBase64(Drawable drawable) {
        // A null drawable yields this single space, not null or an empty string.
        String imgBase64 = " ";
        if (drawable != null) {
            // Drawables without an intrinsic size report -1, so at least one pixel is used per side.
            Bitmap bitmap =
                    Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable
                            .getIntrinsicHeight()), drawable.getOpacity() != PixelFormat.OPAQUE
                            ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(canvas);

            // Capacity hint of four bytes per ARGB pixel: a 48x48 drawable reserves 9216 bytes,
            // and the buffer grows if the PNG turns out larger.
            int size = bitmap.getWidth() * bitmap.getHeight() * 4;
            ByteArrayOutputStream out = new ByteArrayOutputStream(size);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            byte[] b = out.toByteArray();
            imgBase64 = Base64.encodeToString(b, Base64.DEFAULT);
        }
        return imgBase64;

    }

    /**
     * Parse a float value from the string. i.e. "0.6" or "60%p"
     */
    public static float parseFloatOrPercent(String valueStr, float defaultValue) {
        float value = defaultValue;
        if (valueStr != null) {
            try {
                // The percent form strips the two-character suffix and divides by 100, so "60%p"
                // gives 60 / 100 = 0.6. Text that Float.parseFloat rejects, such as "60%", leaves
                // defaultValue.
                if (valueStr.endsWith("%p")) {

                    //百分比
                    value = Float
                            .parseFloat(valueStr.substring(0, valueStr.length() - 2)) / 100.0f;
                } else {
                    value = Float.parseFloat(valueStr);
                }
            } catch (NumberFormatException e) {
                //ignore, use default value
            }
        }
        return value;
    }

}
