/*
 * Syncs the user's personal dictionary with a server. initSyncDict decides whether a sync is due.
 * getServerDict downloads the server copy, and saveUserDict writes it to the download path on a
 * pool thread. prepareDicts hands both files to NativeBridge for merging, and uploadNewDict sends
 * the local file back. Every path ends in notifyDictSyncFinished, which clears forceSync and posts
 * an OnDictSyncFinished result code on the global event bus, so callers learn the outcome only
 * from that event. A successful upload stores the time under dict_sync_date, which feeds the
 * 72-hour interval check on later runs.
 */
package com.jallanex.aximemodule.manager;

import unnamed.Logger;
import unnamed.ThreadPoolUtils;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.CustomConstant;
import com.jallanex.newshieldimebase.arouterservice.XindunServicecontract;
import com.jallanex.newshieldimebase.eventbus.OnDictSyncFinished;
import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.CustomObserver;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;
import com.jallanex.imemodule.network.translator.FileTranslator;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.alibaba.android.arouter.launcher.ARouter;
import unnamed.LexiconApi;
import unnamed.NativeBridge;

/**
 * 用户个人词库同步
 *
 * 用户登陆后，从服务器获取用户个人词库，保存到本地
 * 然后与本地个人词库比较，并把本地个人词库上传到服务器
 */
public class DictSyncManager {
    private String TAG = DictSyncManager.class.getSimpleName();
    /**
     * Volatile because setForceSync writes it from a caller's thread, while notifyDictSyncFinished
     * clears it from network callbacks or the pool thread.
     */
    private volatile boolean forceSync = false;

    private DictSyncManager() {
        // Rejects any construction after the holder has built its instance; the holder's own first
        // call still sees null and passes.
        if (InstanceHolder.instance != null) {
            throw new IllegalStateException();
        }
    }

    public void setForceSync(boolean forceSync) {
        this.forceSync = forceSync;
    }

    /**
     * The JVM initialises this nested class on first use, which creates the single instance lazily
     * and thread-safely without locks.
     */
    static class InstanceHolder {
        private static DictSyncManager instance = new DictSyncManager();

        private InstanceHolder() {
        }
    }

    public static DictSyncManager getInstance() {
        return InstanceHolder.instance;
    }

    public void initSyncDict() {
        // forceSync bypasses both the login/setting check and the interval check. Otherwise, a
        // stored date of 0 (no record, or no usable local dictionary) counts as a first sync.
        boolean needSyncNow = forceSync || isNeedSyncNow(getPreSyncDate());
        if (needSyncNow) {
            getServerDict();
        } else {
            // Code 10 marks the skipped case; going through notifyDictSyncFinished also resets
            // forceSync.
            notifyDictSyncFinished(10);
        }
    }

    private void getServerDict() {
        //获取用户id
        XindunServicecontract.LoginService service = (XindunServicecontract.LoginService) ARouter.getInstance().build("/loginmodule/provider/loginservice").navigation();
        // An unresolved login service ends the sync with the same code as at upload time.
        if (service==null) {
            notifyDictSyncFinished(17);
            return;
        }
        // This id selects whose dictionary is downloaded; uploadNewDict fetches the id again at
        // upload time rather than reusing it.
        String userId = service.getUserId();

        Logger.logDebug(TAG, "userId==" + userId);

        //下载当前用户个人词库
        LexiconApi.downloadUserDic(userId, new CustomObserver<InputStream>(new FileTranslator(InputStream.class)) {
            @Override
            protected void onSuccess(InputStream bean) {
                // File writing, native merging and the upload request all start on the thread
                // pool, so the rest of the chain runs off the observer's callback thread.
                ThreadPoolUtils.execute(() -> {
                    boolean isSuccess = saveUserDict(bean);
                    if (isSuccess) {
                        prepareDicts();
                    } else {
                        notifyDictSyncFinished(11);
                    }
                });
            }

            @Override
            protected void onFailure(Throwable e) {
                // Code 12 is a download failure. Nothing is written to disk, so the local
                // dictionary is left untouched.
                notifyDictSyncFinished(12);
            }
        });

    }

    /**
     * Replaces the download file with the full stream content. It returns true only if every read
     * and write finishes without an IOException, and it closes the input stream whether or not the
     * copy succeeds.
     */
    private boolean saveUserDict(InputStream inputStream) {
        boolean isSuccess = false;
        OutputStream outputStream = null;

        try {
            File file = new File(CustomConstant.USER_DICT_DOWM_PATH_REAL);

            // 确保父目录存在
            file.getParentFile().mkdirs();

            // 删除旧文件（如果存在）
            if (file.exists()) {
                file.delete();
            }

            // 创建新文件
            file.createNewFile();

            // 打开 FileOutputStream
            outputStream = new FileOutputStream(file);

            // 数据缓冲区
            byte[] bytes = new byte[8192];
            int bytesRead;

            // 读取输入流并写入输出流
            while ((bytesRead = inputStream.read(bytes)) != -1) {
                Logger.logDebug(TAG, "bytesRead = inputStream.read(bytes)==" + bytesRead + "---bytes==" + bytes);
                outputStream.write(bytes, 0, bytesRead);
            }

            // Reached only after end of stream; an IOException thrown while closing in finally
            // leaves this true.
            isSuccess = true;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
                if (outputStream != null) {
                    outputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return isSuccess;
    }




    /**
     * 当前用户词库与服务器返回词库对比
     */
    private void prepareDicts() {
        // The local dictionary is the merge target, and the download path written by saveUserDict
        // is the server copy.
        String localFileName = CustomConstant.USER_DICT_PATH_REAL;
        String serverFileName = CustomConstant.USER_DICT_DOWM_PATH_REAL;

        File serverFile = new File(serverFileName);
        File localFile = new File(localFileName);

        Logger.logError("dictdebug","prepareDicts","本地词库长度=="+localFile.length());
        Logger.logError("dictdebug","prepareDicts","服务器词库长度=="+serverFile.length());

        //服务器和本地词库都为空，不进行对比直接返回
        if (!(serverFile.exists() && serverFile.length() > 0) && !(localFile.exists() && localFile.length() > 0)){
            notifyDictSyncFinished(200);
            return;
        }

        //服务器词库大小大于0，对比词库
        if (serverFile.exists() && serverFile.length() > 0) {
            int res = -1;

            try {
                // Each path is passed together with its string length. If an exception is thrown,
                // res stays -1, and -1 falls through to the upload branch like any result other
                // than 4 or 16.
                res = NativeBridge.mergeUserWordToDictionary(localFileName, localFileName.length(), serverFileName, serverFileName.length());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Logger.logDebug(TAG, "词库比较结果==" + res);
            Logger.logError("dictdebug","prepareDicts","本地词库长度=="+localFile.length());


            // For 4 and 16, the merge result itself becomes the event code; no upload happens and
            // no sync date is recorded.
            if (res == 4 || res == 16) {
                //不上传词库，直接通知同步结束
                notifyDictSyncFinished(res);
                return;
            } else {
                //其他结果都上传本地个人词库
                uploadNewDict();
            }

        } else {
            //服务器词库大小为0，直接上传本地词库
            uploadNewDict();
        }

    }

    /**
     * Only a response code of 1 counts as success. Any other code ends with 14, and a transport
     * failure ends with 15.
     */
    private void uploadNewDict() {
        XindunServicecontract.LoginService service = (XindunServicecontract.LoginService) ARouter.getInstance().build("/loginmodule/provider/loginservice").navigation();
        if (service == null) {
            notifyDictSyncFinished(17);
            return;
        }

        String newUserId = service.getUserId();

        //本地个人词库
        File userDictFile = new File(CustomConstant.USER_DICT_PATH_REAL);
        if (userDictFile.exists()) {
            LexiconApi.uploadUserDic(newUserId, userDictFile, new SimpleObserver<String>() {
                @Override
                protected void onSuccess(XindunResponse<String> response) {
                    int code = response.getCode();
                    if (code == 1) {
                        //记录同步时间
                        LauncherModel.getInstance().getSPManager().commitLong("dict_sync_date",System.currentTimeMillis());
                        Logger.logDebug(TAG,"用户个人词库同步成功");
                        notifyDictSyncFinished(200);
                    } else {
                        //上传不成功
                        notifyDictSyncFinished(14);
                    }
                }

                @Override
                protected void onFailure(Throwable e) {
                        notifyDictSyncFinished(15);
                }
            });
        } else {
            // Code -1 means no local dictionary file exists to upload.
            notifyDictSyncFinished(-1);
        }

    }

    private void notifyDictSyncFinished(int errorCode) {
        // Clearing the flag here makes a forced sync apply to one run only, whatever its outcome.
        forceSync = false;
        //EventBus
        LauncherModel.getInstance().getGlobalEventBus().post(new OnDictSyncFinished(errorCode));
    }

    /**
     * 获取同步词库时间
     *
     * @return 错误或者初始化：0；正常：同步时间
     */
    public static long getPreSyncDate() {
        // Returns the stored time only while a non-empty local dictionary exists; a missing or
        // empty file yields 0, which isNeedSyncNow treats as a first sync.
        long lastSyncDate = LauncherModel.getInstance().getSPManager().getLong("dict_sync_date", 0);

        //同步时间正常 && 本地词库存在 && 词库大小大于0
        if (lastSyncDate!=0) {
            File dict = new File(CustomConstant.USER_DICT_PATH_REAL);
            if (dict.exists() && dict.length() > 0) {
                return lastSyncDate;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * 判断当前是否需要同步
     *
     * @param date 日期
     * @return 必要性
     */
    public static boolean isNeedSyncNow(long date) {
        boolean isNeedSyncNow = false;

        //获取用户id
        XindunServicecontract.LoginService service = (XindunServicecontract.LoginService) ARouter.getInstance().build("/loginmodule/provider/loginservice").navigation();
        // Nothing syncs unless the login service resolves, it reports a logged-in user, and the
        // anxin_user_dict_sync_status flag is true; a missing flag counts as true.
        if (service != null && service.isLogin() && LauncherModel.getInstance().getSyncSPManager().getBoolean("anxin_user_dict_sync_status", true)) {
            //首次同步为0
            if (date == 0) {
                isNeedSyncNow = true;
            } else {
                // Worked example: 73 hours ago gives 262,800,000 ms / 3,600,000 = 73, which is
                // above 72, so a sync is due. Exactly 72 hours gives 72, so no sync happens.
                long interval = System.currentTimeMillis() - date;
                // A stored time later than now, for example after the device clock is set back,
                // forces a sync.
                if (interval < 0) {
                    isNeedSyncNow = true;
                } else {
                    //将毫秒转换小时
                    isNeedSyncNow = (int) (interval / (60 * 60 * 1000)) > 72;
                }
            }
        }

        return isNeedSyncNow;
    }
}
