/*
 * Runs a service that, depending on its start intent, either downloads an app-update APK through
 * the system DownloadManager or fetches a lexicon file through ApiManager and installs it. The
 * work runs on background threads, which report to a Handler through numbered messages: 0 toast, 1
 * progress, 2 APK ready, 3 failed, 4 cancelled by a network change, 5 lexicon saved. The Handler
 * updates the progress notification, hands the APK to UpdateManager, installs the dictionary,
 * shows a retry dialog or stops the service. The static flags isApkDownloading and
 * isLexiconDownloading and UpdateManager.isInterceptDownloading are shared state: the APK polling
 * loop runs only while isApkDownloading is true, and a network-change event clears it. The static
 * notification manager and builder are reset on every start, created in initNotification and set
 * back to null once a download ends.
 */
package com.jallanex.imemodule.service;

import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.ThreadPoolUtils;
import unnamed.ToastUtils;
import okhttp3.ResponseBody;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.jallanex.imemodule.manager.UpdateManager;
import com.jallanex.imemodule.receiver.NetWorkStateReceiver;
import com.jallanex.newshieldimebase.BaseApplication;
import com.jallanex.newshieldimebase.eventbus.OnNetworkStateChanged;
import com.jallanex.imemodule.network.subscriber.CustomObserver;
import com.jallanex.newshieldimebase.utils.NotificationUtils;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.ApiManager;
import unnamed.R;
import unnamed.CommonDialog;
import unnamed.CommonUtil;
import unnamed.Constants;
import unnamed.DictionaryInstaller;
import unnamed.R;
import unnamed.SpUtil;

public class DownloadAPKService extends Service {

    /**
     * @Description:apk是否正在下载
     */
    public static boolean isApkDownloading = false;

    /**
     * @Description: 是否正在下载
     */
    public static boolean isLexiconDownloading = false;

    /**
     * @Description 通知栏通知创建类
     */
    private static Notification.Builder notificationBuilder;
    /**
     * @Description: 系统Service，用于管理所有的Notification
     */
    private static NotificationManager notificationManager;
    /**
     * Created and registered for connectivity broadcasts in onCreate and unregistered in
     * onDestroy, so it lives exactly as long as the service.
     */
    NetWorkStateReceiver networkReceiver;
    /**
     * @Description:下载的apk文件名
     */
    private String apkFileName;

    /**
     * Read from the start intent's "isCheckLexcion" extra; when onStartCommand gets a null intent,
     * the value from the previous start is kept and picks the branch again.
     */
    boolean isCheckLexicon = false;

    /**
     * @Description: 新的热词版本
     */
    int lexiconVersion;


    /**
     * Entry point of the APK download thread started by onStartCommand.
     */
    class ApkTask implements Runnable {

        @Override
        public void run() {
            // onStartCommand sets this flag to true just before starting the thread; if a Handler
            // message (cases 2 to 4) has cleared it in the meantime, the download is skipped.
            if (UpdateManager.isInterceptDownloading) {
                downloadApk();
            }
        }
    }

    class LexiconTask implements Runnable {

        @Override
        public void run() {

            downloadLexicon();
        }
    }

    /**
     * Bus subscriber registered in onCreate; a changed network state aborts the APK download.
     */
    private Object eventSubscriber = new Object() {
        public void onEventMainThread(OnNetworkStateChanged event) {

            if (event.isChanged()) {
                // Clearing the flag makes the polling loop in downloadApk exit on its next check,
                // and message 4 then cancels the notification and asks the user whether to
                // download again.
                isApkDownloading = false;
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(4));
                }
            }

        }
    };


    /**
     * A Handler built with the no-argument constructor binds to the thread that creates the
     * service, the main thread, so toasts, notification updates and the dialog all run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The application context is used for toasts and strings, so these do not depend on
            // the service instance.
            Context context = BaseApplication.getInstance().getApplicationContext();
            switch (msg.what) {
                case 0:
                    ToastUtils.showShortToast(context, context.getString(R.string.downloading_apk));
                    break;
                case 1:
                    // Percent value 0 to 100 boxed by the polling loop in downloadApk.
                    int result = (Integer) msg.obj;
                    if (notificationBuilder != null && notificationManager != null) {
                        notificationBuilder.setProgress(100, result, false).setContentText(result + "%");

                        // Each notification call in this class uses the same id, so progress
                        // updates replace one entry, and the cancel calls in cases 2 to 4 and
                        // onTaskRemoved remove that same entry.
                        notificationManager.notify(12570, notificationBuilder.build());
                        Logger.logInfo("DownloadAPKService", "Handler", "result: " + result);
                    }
                    break;
                case 2:
                    // Cases 2, 3 and 4 each clear this flag, so a later ApkTask will not download
                    // until onStartCommand sets it again.
                    UpdateManager.isInterceptDownloading = false;
                    if (notificationBuilder != null && notificationManager != null) {
                        notificationBuilder.setProgress(100, 100, false).setContentText("100%");
                        notificationManager.notify(12570, notificationBuilder.build());
                        //下载完毕后变换通知形式
                        if (notificationManager != null) {
                            notificationManager.cancel(12570);
                            notificationManager = null;
                            notificationBuilder = null;
                        }

                    }

                    // Rebuilt with the same pattern as in downloadApk so UpdateManager gets the
                    // file that was just saved; for example, a version of 3 gives
                    // "XD_ANXIN_v3.apk".
                    apkFileName = "XD_ANXIN_v" + CommonUtil.getUpdateVersion() + ".apk";
                    UpdateManager.getUpdateManager().initApk(context, apkFileName);

                    // Stopping here triggers onDestroy, which unregisters the bus subscriber and
                    // the network receiver.
                    DownloadAPKService.this.stopSelf();

                    break;
                case 3:
                    UpdateManager.isInterceptDownloading = false;
                    //下载完毕后变换通知形式
                    if (notificationManager != null) {
                        notificationManager.cancel(12570);
                        notificationManager = null;
                        notificationBuilder = null;
                    }

                    DownloadAPKService.this.stopSelf();
                    break;
                case 4://取消下载
                    // Unlike cases 2 and 3, the service keeps running so the dialog's buttons can
                    // either stop it or restart the download.
                    UpdateManager.isInterceptDownloading = false;
                    //下载完毕后变换通知形式
                    if (notificationManager != null) {
                        notificationManager.cancel(12570);
                        notificationManager = null;
                        notificationBuilder = null;
                    }

                    showDownloadConfirm();

                    break;

                case 5://热词更新安装
                    isLexiconDownloading = false;
                    // The version is stored only once the file has been written, and before
                    // installation runs.
                    SpUtil.getInstance().getPreferences().putInt("lexicon_version", lexiconVersion);
                    Logger.logDebug("DownloadAPKService", "UpdateWordToIme", "安装热词");
                    DictionaryInstaller.install(Constants.SDCARD_SYS_DICTIONARY_ROOT_PATH);

                    DownloadAPKService.this.stopSelf();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Copies the response body into the file in 1 KB chunks; on an open or read/write error the
     * partial file is deleted, which the lexicon task then detects through apk.exists().
     */
    private void writeStreamToFile(ResponseBody response, File apk) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = response.byteStream();
            fos = new FileOutputStream(apk);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            apk.delete();

        } catch (IOException e) {
            e.printStackTrace();
            apk.delete();
        } finally {
            // Both streams are closed separately, so a failure closing the output stream still
            // lets the input stream close.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class DownloadBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder carries no methods, so binding clients cannot call into the service through
        // it.
        return new DownloadBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //监听网络连接状态
        if (networkReceiver == null) {
            networkReceiver = new NetWorkStateReceiver();
        }


        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with the unregisterReceiver call in onDestroy; a second onCreate without
        // onDestroy would register a second time.
        registerReceiver(networkReceiver, filter);

        // The isRegistered check keeps a repeated register call from reaching the bus.
        if (!SpUtil.getInstance().getEventBus().isRegistered(eventSubscriber)) {
            SpUtil.getInstance().getEventBus().register(eventSubscriber);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (SpUtil.getInstance().getEventBus().isRegistered(eventSubscriber)) {
            SpUtil.getInstance().getEventBus().unregister(eventSubscriber);
        }
        //取消对网络的监听
        unregisterReceiver(networkReceiver);


    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            // The extra key is spelled "isCheckLexcion", so callers must use that exact key.
            isCheckLexicon = intent.getBooleanExtra("isCheckLexcion", false);
        }
        // Clearing the static notification objects on each start means a new APK download builds a
        // fresh notification in initNotification.
        notificationManager = null;
        notificationBuilder = null;


        if (isCheckLexicon) {
            // The version is kept in a field so Handler case 5 can save it after the file is
            // written.
            lexiconVersion = intent.getIntExtra("infoVersion", 0);
            Runnable task = new LexiconTask();

            Thread newThread = new Thread(task, "Lexicon_Thread");

            newThread.start();
        } else {
            Runnable task = new ApkTask();
            // Set before the thread starts so ApkTask's check passes for this start.
            UpdateManager.isInterceptDownloading = true;

            Thread newThread = new Thread(task, "Download_apk_Thread");

            newThread.start();
        }

        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        //当上屏service的宿主应用（服务应用）被手动关闭后，就调用这个函数，关闭通知栏
        if (notificationManager != null) {
            // Only the notification is removed; the DownloadManager request and the polling thread
            // are not touched.
            notificationManager.cancel(12570);
        }

    }


    /**
     * 初始化通知信息
     */
    private void initNotification() {


        // The notification is only built here; it first appears when Handler case 1 calls notify
        // with the first progress value.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        final Notification.Builder build = new NotificationUtils(this).getNotificationBuild(getString(R.string.app_update_notification_title), getString(R.string.app_updating_notification),
                "channel_1");

        notificationBuilder = build;

    }

    /**
     * @Description:check download apk
     */
    public void downloadApk() {
        // Counts progress polls so that only some of them are sent to the Handler.
        int apkDownNum = 0;
        Logger.logDebug("DownloadAPKService", "downloadApk2", " :");

        // Without a network the method returns before any flag, notification or request is set up.
        if (!NetworkUtils.isActiveNetworkAvailable(BaseApplication.getInstance().getApplicationContext())) {
            ToastUtils.showShortToast(BaseApplication.getInstance(), BaseApplication.getInstance().getResources().getString(R.string.net_error));
            return;
        }

        String downloadUrl = SpUtil.getInstance().getPreferences().getString("update_downloadurl", "");//地址

        // Each "!" in the stored address is replaced by "&", so "a?x=1!y=2" becomes "a?x=1&y=2".
        if (downloadUrl != null && downloadUrl.contains("!")) {
            downloadUrl = downloadUrl.replace("!", "&");
        }

        apkFileName = "XD_ANXIN_v" + CommonUtil.getUpdateVersion() + ".apk";

        String saveUrl = Constants.DOWNLOAD_PATH + apkFileName;

        File apkFile = new File(saveUrl);

        // If a file with the versioned name already exists, the download is skipped and message 2
        // installs it straight away.
        if (apkFile.exists() && apkFile.isFile()) {

            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(2));
            }

        } else {


            String downloadPath = Constants.DOWNLOAD_PATH + apkFileName;
            // Set before the loop, which polls only while this stays true; the network-change
            // event, FAILED and SUCCESSFUL all clear it.
            isApkDownloading = true;


            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(0));
            }
            initNotification();
            DownloadManager downloadManager = (DownloadManager) getApplicationContext().getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            request.setTitle(getString(R.string.app_update_notification_title));
            request.setDescription(getString(R.string.app_updating_notification));
            request.setMimeType("application/vnd.android.package-archive");
            // 设置为可被媒体扫描器找到
            request.allowScanningByMediaScanner();
            // 设置为可见和可管理
            request.setVisibleInDownloadsUi(true);
            request.setAllowedOverRoaming(false);
            //设置文件存放目录
            request.setDestinationUri(Uri.fromFile(new File(downloadPath)));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
            // This second call overrides the one above, so the system download notification is
            // hidden and progress appears only in this service's own notification.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            final long downloadId = downloadManager.enqueue(request);
            // The query is limited to the one download just enqueued, so each cursor has at most
            // that row.
            final DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            try {
                // Waits one second after enqueueing before the first status query.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Cursor cursor = null;
            try {
                // The loop polls with no delay between queries and closes each cursor at the end
                // of the iteration.
                while (isApkDownloading) {

                    cursor = downloadManager.query(query);
                    if (cursor != null && cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                        switch (status) {
                            // Clearing the flag ends the loop after this pass, and message 3
                            // cancels the notification and stops the service.
                            case DownloadManager.STATUS_FAILED:
                                isApkDownloading = false;
                                //通知UI提示下载失败

                                if (handler != null) {
                                    handler.sendMessage(handler.obtainMessage(3));
                                }
                                break;
                            case DownloadManager.STATUS_RUNNING:
                                //下载总大小
                                int total_size = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                //已经下载大小
                                int down_size = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

                                // Float division avoids integer truncation; 2,500,000 of
                                // 10,000,000 bytes gives 0.25 × 100 = 25.
                                int result = (int) ((float) down_size / total_size * 100);

                                Message msg = new Message();

                                // A total of -1 means the size is not yet known, so this poll
                                // sends no progress.
                                if (total_size == -1) {
                                    break;
                                }

                                // Reaching the total while still RUNNING counts as done; the
                                // return leaves the loop, and the finally block closes the cursor.
                                if (down_size >= total_size) {
                                    //下载成功


                                    if (handler != null) {
                                        handler.sendMessage(handler.obtainMessage(2));
                                    }
                                    return;
                                }

                                //通知当前百分进度

                                apkDownNum++;
                                // Progress goes out on the 1st poll and then on every 30th (30,
                                // 60, 90…), limiting notification updates.
                                if (apkDownNum == 1 || apkDownNum % 30 == 0) {
                                    msg.what = 1;
                                    msg.obj = result;
                                    if (handler != null) {
                                        Logger.logInfo("DownloadAPKService", "downloadApk2", " progress:" + result);
                                        handler.sendMessage(msg);
                                    }
                                }
                                break;
                            // Reaching SUCCESSFUL also clears the flag, so the loop ends after
                            // sending message 2.
                            case DownloadManager.STATUS_SUCCESSFUL:
                                isApkDownloading = false;

                                //下载成功


                                if (handler != null) {
                                    handler.sendMessage(handler.obtainMessage(2));
                                }

                                break;
                            default:
                                break;
                        }
                    }
                    if (null != cursor) {
                        cursor.close();
                    }
                }

            } catch (Exception e) {
                // Any exception in the loop, such as a missing column, is reported as a failure
                // through message 3.
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(3));
                }
                e.printStackTrace();
            } finally {

                //关闭游标
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
    }

    public void downloadLexicon() {


        // Cleared again in every exit path: failure, completion without saving, or after the file
        // is written.
        isLexiconDownloading = true;

        ApiManager.downloadLexicon(new CustomObserver() {

            // Marks that saveLexicon has handed writing to the thread pool, so onComplete must not
            // stop the service before the write finishes.
            private boolean isSaving = false;

            protected void saveLexicon(ResponseBody response) {

                String saveUrl = Constants.SDCARD_SYS_DICTIONARY_ROOT_PATH;

                final File apk = new File(saveUrl);

                Logger.logDebug("DownloadAPKService", "toDownloadLexicon", " saveUrl:" + saveUrl);
                // The constant names the target file itself, so only its parent directories are
                // created.
                if (!apk.getParentFile().exists() || !apk.getParentFile().isDirectory()) {
                    apk.getParentFile().mkdirs();
                }

                // Any old file is removed and an empty one created, so the write starts from zero
                // bytes.
                if (apk.exists() && apk.isFile()) {
                    apk.delete();
                }

                try {
                    apk.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // Set before the write is queued, so an onComplete that runs afterwards sees it
                // and leaves stopping to the pool task.
                isSaving = true;
                ThreadPoolUtils.execute(() -> {
                    writeStreamToFile(response, apk);

                    isLexiconDownloading = false;
                    // writeStreamToFile deletes the file on error, so a missing file means the
                    // write failed and nothing is installed.
                    if (!apk.exists()) {
                        DownloadAPKService.this.stopSelf();
                        return;
                    }
                    if (handler != null) {
                        // Message 5 saves the version and installs the dictionary on the main
                        // thread, then stops the service.
                        handler.sendMessage(handler.obtainMessage(5));
                    }

                });
            }


            @Override
            protected void onFailure(Throwable e) {
                // 下载失败
                isLexiconDownloading = false;
                // No file is written on failure, so the stored lexicon version stays unchanged.
                DownloadAPKService.this.stopSelf();
            }

            @Override
            protected void onSuccess(Object o) {
                saveLexicon((ResponseBody) o);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // If onSuccess never started saving, nothing else will stop the service, so it
                // stops here.
                if (!isSaving) {
                    isLexiconDownloading = false;
                    DownloadAPKService.this.stopSelf();
                }
            }
        });
    }

    public void showDownloadConfirm() {
        // Built from the application context, since a service has no activity window; the dialog
        // cannot be dismissed without choosing a button.
        final CommonDialog.Builder builder = new CommonDialog.Builder(DownloadAPKService.this.getApplicationContext());

        builder.setMessage(getString(R.string.if_download)).setTitle(getString(R.string.prompt))

                .setNegativeButton(getString(R.string.cancel)).setPositiveButton(getString(R.string.ok))

                .setCancelable(false)

                .setNegativeListener(v -> {

                    //点击取消按钮
                    builder.dismiss();
                    // Cancel ends the service, and onDestroy unregisters its listeners.
                    DownloadAPKService.this.stopSelf();

                }).setPositiveListener(v -> {

            //点击确定按钮
            builder.dismiss();
            // Calls downloadApk directly rather than through ApkTask, so the retry runs even
            // though Handler case 4 cleared UpdateManager.isInterceptDownloading.
            new Thread(DownloadAPKService.this::downloadApk, "Download_apk_Thread").start();

        }).show();

    }

}
