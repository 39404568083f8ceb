/*
 * Installs four dictionary files from the APK assets at the paths given by CustomConstant, and
 * reinstalls them when needed. installDictsIfNeeded decides: it copies all four when the value
 * stored under dict_version_last in the LauncherModel preferences differs from 20, or when any
 * target is missing or empty, and then stores 20. copyAssetToFile deletes and recreates each
 * target, and writeStreamToFile streams the asset bytes into it. IO failures are printed and
 * logged through Logger rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.content.res.AssetManager;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.CustomConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DictInstaller {
    private static final String ARABIC_DICT_ASSET = "dict/arabic_dict.bin";
    private static final String SPECIAL_DICT_ASSET = "dict/special_dict.bin";
    private static final String ENGLISH_DICT_ASSET = "dict/english_dict.bin";
    private static final String SYS_DICT_ASSET = "dict/sys_dict.bin";

    /**
     * Overwrites targetPath (append is false) in 1 KB chunks until read returns a nonpositive
     * count. The caller owns and closes input. The output stream is closed inside the try and
     * again in finally, so it is released even when an IOException interrupts the copy.
     */
    private static void writeStreamToFile(String targetPath, InputStream input) {
        FileOutputStream output = null;
        try {
            byte[] buf = new byte[1024];
            output = new FileOutputStream(targetPath, false);
            int bytesRead = 0;
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
            output.close();
        } catch (IOException e2) {
            e2.printStackTrace();
            Logger.logLong("copy文件到Data目录失败 : ", e2.getMessage());
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    public static void installDictsIfNeeded(Context context) {
        // This target is CustomConstant.ROOT_DIR, the same value InputHelper.buildDictPaths puts
        // first in its list.
        File sysDictFile = new File(CustomConstant.ROOT_DIR);
        File englishDictFile = new File(CustomConstant.ENGLISH_DICT_PATH);
        File specialDictFile = new File(CustomConstant.SPECIAL_DICT_PATH);
        File arabicDictFile = new File(CustomConstant.ARABIC_DICT_PATH);

        int dictVersionLast = LauncherModel.getInstance().getSPManager()
                .getInt("dict_version_last", 0);
        boolean sysFileNeed2Instasll = false;
        sysFileNeed2Instasll = (sysDictFile.exists() && sysDictFile.length() == 0)
                || (!sysDictFile.exists());
        boolean englishFileNeed2Instasll = false;
        englishFileNeed2Instasll = (englishDictFile.exists() && englishDictFile.length() == 0)
                || (!englishDictFile.exists());
        boolean specialFileNeed2Instasll = false;
        specialFileNeed2Instasll = (specialDictFile.exists() && specialDictFile.length() == 0)
                || (!specialDictFile.exists());
        boolean arabicFileNeed2Instasll = false;
        arabicFileNeed2Instasll = (arabicDictFile.exists() && arabicDictFile.length() == 0)
                || (!arabicDictFile.exists());
        // All four files are recopied together even when only one is empty or missing. When the
        // stored value already equals 20 and every file has content, nothing is touched.
        if (dictVersionLast != 20
                || (sysFileNeed2Instasll || englishFileNeed2Instasll
                || specialFileNeed2Instasll || arabicFileNeed2Instasll)) {
            copyAssetToFile(context, SYS_DICT_ASSET, sysDictFile);
            copyAssetToFile(context, ENGLISH_DICT_ASSET, englishDictFile);
            copyAssetToFile(context, SPECIAL_DICT_ASSET, specialDictFile);
            copyAssetToFile(context, ARABIC_DICT_ASSET, arabicDictFile);
            // The value is stored even if a copy failed, so a later call retries only through the
            // missing-or-empty checks.
            LauncherModel.getInstance().getSPManager()
                    .commitInt("dict_version_last", 20);
        }
    }

    private static void copyAssetToFile(Context context, String assetPath,
                                        @NonNull File outputFile) {
        AssetManager am = context.getAssets();
        InputStream inputstream = null;
        // If the asset cannot be opened, inputstream stays null. The target is still deleted and
        // recreated below, but nothing is written to it, so it is left as an empty file.
        try {
            inputstream = am.open(assetPath);
        } catch (IOException e1) {
            e1.printStackTrace();
            Logger.logLong("打开assets失败 : ", e1.getMessage());
        }

        if (outputFile.exists()) {
            boolean isOk = outputFile.delete();
            Logger.logLong("删除文件的结果", String.valueOf(isOk));
        }

        if (!outputFile.exists()) {
            try {
                // mkdir creates only the immediate parent folder and returns false when that
                // folder already exists, so the path log below also fires on reinstalls.
                boolean isSuccess = outputFile.getParentFile().mkdir();
                boolean isDelSucess = outputFile.createNewFile();

                if (!isSuccess) {
                    Logger.logLong("创建文件路径失败 : ",
                            outputFile.getAbsolutePath());
                }
                if (!isDelSucess) {
                    Logger.logLong("创建文件失败 : ", outputFile.getAbsolutePath());
                }
            } catch (IOException e) {
                e.printStackTrace();
                Logger.logLong("创建data目录下的文件失败 : ", e.getMessage());
            }
        }

        if (inputstream != null) {
            writeStreamToFile(outputFile.getAbsolutePath(), inputstream);
            try {
                inputstream.close();
            } catch (IOException e4) {
                e4.printStackTrace();
            }
        }
    }
}
