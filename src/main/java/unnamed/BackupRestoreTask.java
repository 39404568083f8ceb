/*
 * Copies the user dictionary file between its fixed path and the external storage root on a
 * background thread. doInBackground passes its arguments to runCommand, where the first string
 * picks backup or restore. Both branches copy through copyFile and show a toast when the copy
 * succeeds. Exceptions are printed and swallowed.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.jallanex.imemodule.constant.CustomConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BackupRestoreTask extends AsyncTask {
    private Context context;

    @Override
    protected Object doInBackground(Object[] params) {
        // The array given to execute must itself be a String[], or this cast fails.
        Integer result = runCommand((String[]) params);
        return result;
    }

    public BackupRestoreTask(Context context) {
        this.context = context;
    }

    protected Integer runCommand(String... params) {
        String commad = params[0];
        // A command matching neither constant falls through both branches and does nothing.
        if (commad.equals(CustomConstant.COMMAND_BACKUP_INTERNAL_STORAGE)) {
            try {
                File exportDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
                if (!exportDir.exists()) {
                    exportDir.mkdirs();
                }
                File file = new File(CustomConstant.USER_DICT_PATH);
                Date now = new Date();
                // Fourteen digits from year to second, so backups made in different seconds get
                // different names.
                String time = new SimpleDateFormat("yyyyMMddHHmmss").format(now);
                String fileName = " \u793a\u4f8b\u8f93\u5165\u6cd5_\u7528\u6237\u8bcd\u5178_" + time + ".back";
                File exportFile = new File(exportDir, fileName);
                // When the dictionary is missing, no backup file is created and nothing is copied
                // or shown.
                if (file.exists() && !exportFile.exists()) {
                    exportFile.createNewFile();
                }
                if (file.exists()) {
                    copyFile(file, exportFile);
                    ToastUtils.showLongToast(context, context.getString(R.string.ime_setting_backup_success) + "\n" + fileName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (commad.equals(CustomConstant.COMMAND_RESTORE_INTERNAL_STORAGE)) {
            // For restore, the second argument is the full path of the backup file to read.
            String fileName = params[1];
            try {
                File exportFile = new File(fileName);
                if (exportFile.exists()) {
                    File file = new File(CustomConstant.USER_DICT_PATH);
                    // When the dictionary is missing its directories are created, so the
                    // FileOutputStream in copyFile can open the path after the file is deleted
                    // below.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                    copyFile(exportFile, file);
                    ToastUtils.showShortToast(context, context.getString(R.string.ime_setting_restore_success));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;

        try {
            outChannel = new FileOutputStream(dst).getChannel();
            // Copies from offset 0 for the source's full size into the destination, which
            // FileOutputStream has just created or truncated.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException exc) {
            exc.printStackTrace();
            // Rethrown after printing, so runCommand's catch skips the success toast.
            throw exc;
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }
}
