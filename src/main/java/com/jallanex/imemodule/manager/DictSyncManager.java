/*
 * Synchronizes the user's personal dictionary with the server in this order: decide whether a sync
 * is due, download the server copy, compare it with the local file, upload the local file, and
 * store the sync time. Control runs from initSyncDict to getServerDict, then on a pool thread
 * through saveUserDict and prepareDicts to uploadNewDict. Each path shown ends in
 * notifyDictSyncFinished, which clears forceSync and posts an OnDictSyncFinished event carrying a
 * result code. The login service is looked up through ARouter at each step rather than kept.
 * forceSync is volatile because it is written by callers and cleared from network and thread-pool
 * callbacks.
 */
package com.jallanex.imemodule.manager;

import unnamed.Logger;
import unnamed.ThreadPoolUtils;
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

import unnamed.AppContext;
import unnamed.DictApi;
import unnamed.DictCompare;
import unnamed.DictPaths;
import com.alibaba.android.arouter.launcher.ARouter;

public class DictSyncManager {

    private String TAG = DictSyncManager.class.getSimpleName();
    /**
     * When true, initSyncDict skips the timing check. Every finish notification resets it to
     * false, so a forced sync applies to one run only.
     */
    private volatile boolean forceSync = false;

    /**
     * Throws if the holder's instance already exists, so a second instance cannot be built after
     * the holder is initialized.
     */
    private DictSyncManager() {
        if (InstanceHolder.instance != null) {
            throw new IllegalStateException();
        }
    }

    public static DictSyncManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns the stored last-sync time, or 0 when the local dictionary file is missing or empty.
     * isNeedSyncNow treats 0 as never synced and asks for a sync.
     */
    public static long getPreSyncDate() {
        long date = AppContext.getInstance().getPrefs().getLong("dict_sync_date", 0);
        if (date != 0) {
            File preSyncDict = new File(DictPaths.LOCAL_DICT_PATH);
            if (!preSyncDict.exists() || preSyncDict.length() <= 0) {
                date = 0;
            }
        }
        return date;
    }

    // 是否需要及时同步最新的词库
    public static boolean isNeedSyncNow(long preTime) {
        // A sync is considered only for a logged-in user with "user_dict_sync_status" on (default
        // true). A time of 0, or one in the future (negative diff), means sync now. Otherwise diff
        // divided by 3,600,000 ms gives whole hours, and that number must exceed 72. For example,
        // 73 hours elapsed gives 73 > 72, so true; 72 hours 59 minutes truncates to 72, so false.
        boolean isNow = false;
        XindunServicecontract.LoginService loginService = (XindunServicecontract.LoginService) ARouter.getInstance()
                .build("/loginmodule/provider/loginservice").navigation();
        if (loginService != null && loginService.isLogin()) {
            if (AppContext.getInstance().getSettings().getBoolean("user_dict_sync_status", true)) {
                if (preTime == 0) {
                    isNow = true;
                } else {
                    long diff = System.currentTimeMillis() - preTime;
                    if (diff < 0) {
                        isNow = true;
                    } else {
                        int days = (int) (diff / (1000 * 60 * 60));
                        // 同步时间到了
                        if (days > 3 * 24) {
                            isNow = true;
                        }
                    }
                }
            }
        }
        return isNow;
    }

    // 下载用户词库
    private void getServerDict() {
        // A missing login service ends the run with code 17. The user id is passed on without
        // being checked.
        XindunServicecontract.LoginService loginService = (XindunServicecontract.LoginService) ARouter.getInstance()
                .build("/loginmodule/provider/loginservice").navigation();
        if (loginService != null) {
            final String userId = loginService.getUserId();
            Logger.logDebug(TAG, "userId==" + userId);
            DictApi.downloadUserDict(userId, new CustomObserver<InputStream>(new FileTranslator(InputStream.class)) {
                @Override
                protected void onSuccess(final InputStream inputStream) {
                    // 异步更新内容，防止卡顿
                    ThreadPoolUtils.execute(() -> {
                        // The stream is consumed on a pool thread, and saveUserDict closes it. A
                        // complete write moves on to the comparison in prepareDicts, a failed
                        // write ends with code 11, and a failed download ends with code 12.
                        if (saveUserDict(inputStream)) {
                            prepareDicts();
                        } else {
                            notifyDictSyncFinished(11);
                        }
                    });
                }

                @Override
                protected void onFailure(Throwable t) {
                    notifyDictSyncFinished(12);
                }
            });
        } else {
            notifyDictSyncFinished(17);
        }
    }

    private void notifyDictSyncFinished(int errorCode) {
        forceSync = false;
        AppContext.getInstance().getEventBus().post(new OnDictSyncFinished(errorCode));
    }

    private void prepareDicts() {
        String localDict = DictPaths.LOCAL_DICT_PATH;
        String serverDict = DictPaths.SERVER_DICT_PATH;
        File localFile = new File(localDict);
        File serverFile = new File(serverDict);
        Logger.logDebug(TAG, "本地词库长度==" + localFile.length());
        Logger.logDebug(TAG, "服务器词库长度==" + serverFile.length());
        // The comparison happens only when a non-empty server copy exists. With only a non-empty
        // local file, the local file is uploaded without comparison. With neither file non-empty,
        // the run finishes as 200.
        if ((serverFile.exists() && serverFile.length() > 0) ||
                (localFile.exists() && localFile.length() > 0)) {
            if (serverFile.exists() && serverFile.length() > 0) {
                // Starts at -1, so an exception in DictCompare.compare ends the sync with code -1
                // instead of uploading. Any non-zero compare result is posted as the finish code,
                // and 0 leads to upload.
                int compare = -1;
                try {
                    compare = DictCompare.compare(localDict, localDict.length(), serverDict, serverDict.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.logDebug(TAG, "词库比较结果==" + compare);
                if (compare == 0) {
                    uploadNewDict();
                } else {
                    notifyDictSyncFinished(compare);
                }
            } else {
                uploadNewDict();
            }
        } else {
            notifyDictSyncFinished(200);
        }
    }

    /**
     * Replaces the file at SERVER_DICT_PATH with the stream's contents, creating parent
     * directories first and copying 8192 bytes at a time. Returns true only if the whole copy
     * finished without IOException. The input stream is closed in finally, and the output stream
     * is closed too if it was opened.
     */
    private boolean saveUserDict(InputStream inputStream) {
        OutputStream outputStream = null;
        boolean success = false;
        try {
            File file = new File(DictPaths.SERVER_DICT_PATH);
            file.getParentFile().mkdirs();
            // 删除已经存在的文件
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            int bytesRead = 0;
            byte[] bytes = new byte[8192];
            while ((bytesRead = inputStream.read(bytes)) != -1) {
                Logger.logDebug(TAG, "bytesRead = inputStream.read(bytes)==" + bytesRead + "---bytes==" + bytes);
                outputStream.write(bytes, 0, bytesRead);
            }
            success = true;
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
        return success;
    }

    /**
     * Uploads the local file. A response code of 1 stores the current time as "dict_sync_date",
     * which getPreSyncDate reads next time, and finishes with 200. Any other response code gives
     * 14, a network failure gives 15, a missing local file gives -1, and a missing login service
     * gives 17.
     */
    private void uploadNewDict() {
        XindunServicecontract.LoginService loginService = (XindunServicecontract.LoginService) ARouter.getInstance()
                .build("/loginmodule/provider/loginservice").navigation();
        if (loginService == null) {
            notifyDictSyncFinished(17);
        } else {
            String userId = loginService.getUserId();
            File uploadFile = new File(DictPaths.LOCAL_DICT_PATH);
            if (uploadFile.exists()) {
                DictApi.uploadUserDict(userId, uploadFile, new SimpleObserver<String>() {
                    @Override
                    protected void onSuccess(XindunResponse<String> response) {
                        if (response.getCode() == 1) {
                            AppContext.getInstance().getPrefs().putLong("dict_sync_date", System.currentTimeMillis());
                            Logger.logDebug(TAG, "用户个人词库同步成功");
                            notifyDictSyncFinished(200);
                        } else {
                            notifyDictSyncFinished(14);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        notifyDictSyncFinished(15);
                    }
                });
            } else {
                notifyDictSyncFinished(-1);
            }
        }
    }

    // 同步词库，时间不满足3天，不同步词库
    public void initSyncDict() {
        // forceSync bypasses isNeedSyncNow entirely, including its login and setting checks. When
        // no sync is due, the run ends at once with code 10.
        boolean isNeedSync = forceSync;
        if (!isNeedSync) {
            isNeedSync = isNeedSyncNow(getPreSyncDate());
        }
        if (isNeedSync) {
            getServerDict();
        } else {
            notifyDictSyncFinished(10);
        }
    }

    public void setForceSync(boolean forceSync) {
        this.forceSync = forceSync;
    }

    // Java里单例模式的最简洁写法，即被称为holder/主动加持有者的一种实现
    static class InstanceHolder {
        /**
         * Initialized when getInstance first touches InstanceHolder. The JVM runs class
         * initialization once, so concurrent first calls get the same instance.
         */
        private static DictSyncManager instance = new DictSyncManager();

        private InstanceHolder() {
        }
    }
}
