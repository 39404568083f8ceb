/*
 * Reads a whole asset from the app's AssetManager into a String, decoding the bytes with the
 * platform default charset. Any exception is printed and the method returns null. Both streams are
 * closed in the finally block, which also runs after the successful return.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {

    public static String readAssetText(Context context, String assetPath){
        InputStream in = null;
        ByteArrayOutputStream os = null;
        try {
            in = context.getAssets().open(assetPath);
            os = new ByteArrayOutputStream();

            final byte[] buffer = new byte[4096];
            int len = 0;
            // read returns -1 only at end of stream, so chunks of up to 4096 bytes are appended
            // until then.
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }

            String content = new String(os.toByteArray());
            return content;

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            try {
                if (in != null) {
                    in.close();
                }

                if(os != null){
                    os.close();
                }
            } catch (IOException e) {
                //Ignore
            }
        }
        return null;
    }

}
