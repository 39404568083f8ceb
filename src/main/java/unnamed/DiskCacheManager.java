package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * One file per key in a folder; the file name is the MD5 of the key.
 */
public class DiskCacheManager {
    private final File dir;

    private DiskCacheManager(File dir) {
        this.dir = dir;
    }

    public static DiskCacheManager open(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new DiskCacheManager(dir);
    }

    public static String getCachePath(Context context) {
        return new File(context.getCacheDir(), "diskcache").getPath();
    }

    /**
     * Returns null when the key was never stored or the file cannot be read.
     */
    public synchronized String get(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void put(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void remove(String key) {
        fileOf(key).delete();
    }

    private File fileOf(String key) {
        return new File(dir, DigestUtil.md5String(key));
    }
}
