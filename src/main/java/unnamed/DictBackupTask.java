/*
 * Runs a dictionary backup or restore off the main thread, chosen by the first string argument.
 * Backup copies the user dictionary file into a file named with a timestamp at the external
 * storage root. Restore copies the file whose path is the second argument over the user
 * dictionary, creating it first if it is absent. Both copy through copyFile and report success
 * with a toast posted to the main looper. Failures inside each branch are printed and swallowed,
 * and the task returns null.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.jallanex.imemodule.constant.CustomConstant;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class DictBackupTask extends AsyncTask
{
    private Context context;
    // The task runs on a worker thread; toasts are shown on the main thread.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected Object doInBackground(Object[] params)
    {
        // Arrays.copyOf retypes the Object arguments as a String array; any non-String argument
        // makes it throw ArrayStoreException.
        return handleCommand(Arrays.copyOf(params, params.length, String[].class));
    }

    public DictBackupTask(Context context)
    {
        this.context = context;
    }

    protected Integer handleCommand(String... params)
    {

        // Read outside any try, so an empty argument list or a null command throws out of the
        // task.
        String command = params[0];
        if (command.equals(CustomConstant.COMMAND_BACKUP_INTERNAL_STORAGE))
        {
            try
            {
                File filePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
                if (!filePath.exists())
                {
                    filePath.mkdirs();
                }
                File userDict = new File(CustomConstant.USER_DICT_PATH_REAL);
                Date date = new Date();
                // Names carry the time only to the second, so two backups within the same second
                // target one file, which the copy then overwrites.
                SimpleDateFormat sdf_dir = new SimpleDateFormat("yyyyMMddHHmmss");
                String backName = " 示例输入法_用户词典_" + sdf_dir.format(date) + ".back";
                File backDict = new File(filePath, backName);
                if (userDict.exists() && !backDict.exists())
                {
                    backDict.createNewFile();
                }
                // Without a user dictionary no file is written and no toast appears.
                if (userDict.exists())
                {
                    copyFile(userDict, backDict);
                    mainHandler.post(() -> ToastUtils.showLongToast(context, context.getString(R.string.ime_setting_backup_success) + "\n" + backName));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (command.equals(CustomConstant.COMMAND_RESTORE_INTERNAL_STORAGE))
        {
            // Read before the try, so a restore command without a path throws out of the task.
            String restorePath = params[1];
            try
            {
                File restoreDict = new File(restorePath);
                if (restoreDict.exists())
                {
                    File userDict = new File(CustomConstant.USER_DICT_PATH_REAL);
                    if (!userDict.exists())
                    {
                        userDict.getParentFile().mkdirs();
                        userDict.createNewFile();
                    }
                    copyFile(restoreDict, userDict);
                    mainHandler.post(() -> ToastUtils.showShortToast(context, context.getString(R.string.ime_setting_restore_success)));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Copies the whole source with FileChannel.transferTo from byte 0, and FileOutputStream
     * truncates dst first. Both channels are closed in finally. A logged IOException is then
     * rethrown to handleCommand.
     */
    private void copyFile(File src, File dst) throws IOException
    {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;
        try
        {
            outChannel = new FileOutputStream(dst).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            if (inChannel != null)
            {
                inChannel.close();
            }
            if (outChannel != null)
            {
                outChannel.close();
            }
        }
    }
}
