/*
 * Runs in one of two modes, chosen for each start command by a boolean extra: fetching a lexicon
 * file through LexiconApi, or downloading an app package with FileDownloader. Each job runs on its
 * own named thread. Its callbacks report back by posting message codes to a Handler on the main
 * thread. That handler updates a progress notification, shows toasts, hands the finished package
 * to UpdateManager, loads the lexicon into NativeBridge and stops the service. A network-event
 * subscriber turns connectivity changes into error, confirm-dialog or retry messages, so a package
 * download that stopped can be started again.
 */
package com.jallanex.aximemodule.service;

import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.ThreadPoolUtils;
import unnamed.ToastUtils;
import okhttp3.ResponseBody;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;

import com.jallanex.aximemodule.manager.UpdateManager;
import com.jallanex.aximemodule.receiver.NetWorkStateReceiver;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.newshieldimebase.BaseApplication;
import com.jallanex.newshieldimebase.constant.CustomConstant;
import com.jallanex.newshieldimebase.eventbus.OnNetworkStateChanged;
import com.jallanex.imemodule.network.subscriber.CustomObserver;
import com.jallanex.newshieldimebase.utils.NotificationUtils;
import com.jallanex.newshieldimebase.utils.TimeUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.R;
import unnamed.LexiconApi;
import unnamed.ConfirmDialog;
import unnamed.ImeSettings;
import unnamed.NativeBridge;
import unnamed.R;
/**
 * ================================================
 *
 *      功    能：下载安装包 service
 * ================================================
 */
public class DownloadAPKService extends Service {
    /**
     * Thread names given to the two worker threads that onStartCommand starts.
     */
    public static final String downloadThreadName = "Download_apk_Thread";
    public static final String lexiconThreadName = "Lexicon_Thread";
    /**
     * Message codes handled by messageHandler; download and network callbacks post these codes so
     * the UI work happens on the main thread.
     */
    private static final int MSG_DOWNLOAD_START = 0;
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_DOWNLOAD_DONE = 2;
    private static final int MSG_DOWNLOAD_CANCEL = 3;
    private static final int MSG_SHOW_CONFIRM = 4;
    private static final int MSG_NETWORK_ERROR = 5;
    private static final int MSG_LEXICON_DONE = 6;
    private static final int MSG_RETRY_DOWNLOAD = 7;
    private static final int NOTIFICATION_ID = 12570;
    /**
     * Static, so they outlive one service instance; onStartCommand clears them, initNotification
     * fills them, and the handler's null checks drop any update made while they are unset.
     */
    private static NotificationManager notificationManager;
    private static Notification.Builder notificationBuilder;
    NetWorkStateReceiver networkReceiver;//网络状态监听
    /**
     * Set from each start intent; if the intent is null, the previous value is kept.
     */
    boolean isCheckingLexicon = false;//是否下载词库
    /**
     * Public static flag, set true at the start of downloadLexicon and cleared when the write
     * finishes or the request fails or completes.
     */
    public static boolean isDownloadingLexicon = false;//词库正在下载中
    /**
     * Version read from the start intent; it is saved only once the lexicon file has been written.
     */
    int lexiconVersion;//词库版本号
    /**
     * Package name built from the app version code; downloadApk and the done case both build it
     * the same way.
     */
    private String apkFileName;//安装包文件名
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler(){
        @RequiresApi(api = 16)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Context context = BaseApplication.getInstance().getApplicationContext();
            switch (msg.what) {
                case MSG_DOWNLOAD_START:
                    ToastUtils.showShortToast(context, context.getString(R.string.downloading_apk));
                    break;
                case MSG_PROGRESS:
                    // Percent from 0 to 99, computed in the progress callback and drawn as a bar
                    // out of 100.
                    int result = (int)msg.obj;
                    if (notificationBuilder == null || notificationManager == null)return;
                    notificationBuilder.setProgress(100, result, false)
                            .setContentText(result + "%");
                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                    Logger.logInfo("DownloadAPKService", "Handler", "result: " + result);
                    break;
                case MSG_DOWNLOAD_DONE:
                    // Saves today's date from TimeUtils under the update-check key before the
                    // package is handed on.
                    LauncherModel.getInstance().getSPManager().commitInt("update_check_data", TimeUtils.getCurrentDate());
                    UpdateManager.isInterceptDownloading = false;
                    if (notificationBuilder != null && notificationManager != null) {
                        notificationBuilder.setProgress(100, 100, false)
                                .setContentText("100%");
                        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                        if (notificationManager != null) {
                            notificationManager.cancel(NOTIFICATION_ID);
                            notificationManager = null;
                            notificationBuilder = null;
                        }
                    }
                    // The name is rebuilt from the version code, so initApk gets the same file
                    // whether it was just downloaded or was already there.
                    apkFileName = "IME_APP_v" + ImeSettings.getVersionCode() + ".apk";
                    UpdateManager.getUpdateManager().initApk(context,apkFileName);
                    stopSelf();
                    break;
                case MSG_DOWNLOAD_CANCEL:
                    // A cancel removes the notification and stops the service; the static fields
                    // are nulled so a later start does not draw into them.
                    UpdateManager.isInterceptDownloading = false;
                    if (notificationManager != null) {
                        notificationManager.cancel(NOTIFICATION_ID);
                        notificationManager = null;
                        notificationBuilder = null;
                    }
                    stopSelf();
                    break;
                case MSG_SHOW_CONFIRM:
                    // Clears the download flag and leaves the choice to the dialog, which either
                    // stops the service or starts downloadApk.
                    UpdateManager.isInterceptDownloading = false;
                    showConfirmDialog();
                    break;
                case MSG_NETWORK_ERROR:
                    UpdateManager.isInterceptDownloading = false;
                    // The toast appears only when no network is active at that moment.
                    if (!NetworkUtils.isActiveNetworkAvailable(BaseApplication.getInstance().getApplicationContext())){
                        ToastUtils.showShortToast(BaseApplication.getInstance(), BaseApplication.getInstance().getResources().getString(R.string.net_error));
                    }
                    break;
                case MSG_LEXICON_DONE:
                    isDownloadingLexicon = false;
                    // The version is stored only after the file has been written and still exists.
                    LauncherModel.getInstance().getSPManager().commitInt("lexicon_version", lexiconVersion);
                    // The engine takes the hot words of the downloaded file as candidates.
                    NativeBridge.updateNetWorkWordByFile(com.jallanex.imemodule.constant.CustomConstant.LEXICON_DICT_PATH);
                    stopSelf();
                    break;
                case MSG_RETRY_DOWNLOAD:
                    // Runs downloadApk on the main thread; the downloader started inside it does
                    // its work asynchronously.
                    downloadApk();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Maps the event's type value to a message: 0 or any unknown value reports a network error, 1
     * shows the confirm dialog, and 2 retries the download.
     */
    private Object eventBusSubscriber = new Object() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(OnNetworkStateChanged event) {
            if (messageHandler == null) return;
            switch (event.isTypeModel()) {
                case 0:
                    messageHandler.sendMessage(messageHandler.obtainMessage(MSG_NETWORK_ERROR));
                    break;
                case 1:
                    messageHandler.sendMessage(messageHandler.obtainMessage(MSG_SHOW_CONFIRM));
                    break;
                case 2:
                    messageHandler.sendMessage(messageHandler.obtainMessage(MSG_RETRY_DOWNLOAD));
                    break;
                default:
                    messageHandler.sendMessage(messageHandler.obtainMessage(MSG_NETWORK_ERROR));
                    break;
            }
        }
    };

    /**
     * Lets a bound client reach this service instance directly.
     */
    public class DownloadBinder extends Binder {
        public DownloadAPKService getService() {
            return DownloadAPKService.this;
        }
    }

    class LexiconDownloadTask implements Runnable {

        @Override
        public void run() {
            downloadLexicon();
        }
    }

    class ApkDownloadTask implements Runnable {

        @Override
        public void run() {
            // onStartCommand sets this flag just before starting the thread; if a handler case has
            // cleared it in the meantime, the download is skipped.
            if (UpdateManager.isInterceptDownloading) {
                downloadApk();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is kept in a field so that onDestroy can unregister the same instance.
        if (networkReceiver == null) {
            networkReceiver = new NetWorkStateReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
        // The guard stops the same subscriber from being registered twice on the event bus.
        if (!LauncherModel.getInstance().getGlobalEventBus().isRegistered(eventBusSubscriber)) {
            LauncherModel.getInstance().getGlobalEventBus().register(eventBusSubscriber);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The extra key is read exactly as written; if the extra is missing, the service
            // downloads the package.
            isCheckingLexicon = intent.getBooleanExtra("isCheckLexcion", false);
        }
        // Clears notification state left by an earlier start, so no stale progress is drawn before
        // initNotification runs.
        notificationManager = null;
        notificationBuilder = null;
        if (isCheckingLexicon) {//下载词库
            // The version defaults to 0 when the extra is missing.
            lexiconVersion = intent.getIntExtra("infoVersion", 0);
            LexiconDownloadTask lexiconDownloadTask = new LexiconDownloadTask();
            new Thread(lexiconDownloadTask, lexiconThreadName).start();
        } else {//下载apk
            ApkDownloadTask apkDownloadTask = new ApkDownloadTask();
            // Set before the thread starts, so ApkDownloadTask sees it as true.
            UpdateManager.isInterceptDownloading = true;
            new Thread(apkDownloadTask, downloadThreadName).start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder that wraps this service.
        return new DownloadBinder();
    }

    //下载apk
    public void downloadApk() {
        // Without an active network it only shows a toast and returns; the service stays running,
        // so a later network event can retry.
        if (!NetworkUtils.isActiveNetworkAvailable(BaseApplication.getInstance().getApplicationContext())){
            ToastUtils.showShortToast(BaseApplication.getInstance(), BaseApplication.getInstance().getResources().getString(R.string.net_error));
            return;
        }
        String downloadUrl = LauncherModel.getInstance().getSPManager().getString("update_downloadurl","");
        // The stored link uses an exclamation mark where the request needs an ampersand; for
        // example, a?x=1!y=2 becomes a?x=1&y=2.
        if (downloadUrl != null && downloadUrl.contains("!")){
            downloadUrl = downloadUrl.replace("!","&");
        }
        apkFileName = "IME_APP_v" + ImeSettings.getVersionCode() + ".apk";
        String saveUrl = CustomConstant.OTA_FILE_PATH + apkFileName;
        File apkFile = new File(saveUrl);
        // If a package file with the current version name already exists, it is treated as
        // downloaded and goes straight to the done step, with no toast and no notification.
        if (apkFile.exists() && apkFile.isFile()){
            if (messageHandler != null){
                messageHandler.sendMessage(messageHandler.obtainMessage(MSG_DOWNLOAD_DONE));
            }
            return;
        }
        if (messageHandler != null){
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_DOWNLOAD_START));
        }
        // The notification is only created here, once a real download is about to start, so the
        // progress and done cases have fields to draw into.
        initNotification();
        // setup is called before getImpl so the downloader has a context.
        FileDownloader.setup(getApplicationContext());
        FileDownloader.getImpl().create(downloadUrl)
                .setPath(saveUrl)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (messageHandler != null) {
                            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_DOWNLOAD_DONE));
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.logError("devuser", "downloadApk2", " paused:");
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // For example, 512 of 2048 bytes gives 0.25 times 100, which is 25
                        // percent; when the size is unknown (-1), the result is not used and
                        // nothing is sent.
                        int result = (int) (((float) soFarBytes / (float) totalBytes) * 100.0f);
                        if (totalBytes == -1) {

                        } else if (soFarBytes >= totalBytes) {
                            // completed() alone reports the end, so the install is asked for once.
                        } else {
                            Message message = new Message();
                            message.what = MSG_PROGRESS;
                            message.obj = result;
                            if (messageHandler != null) {
                                messageHandler.sendMessage(message);
                            }
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Logger.logError("devuser", "downloadApk2", " error:");
                        // Without a network the service stays for the retry a reconnection starts.
                        if (messageHandler != null && NetworkUtils.isActiveNetworkAvailable(BaseApplication.getInstance().getApplicationContext())) {
                            // With a network present, the failure is treated as final: the
                            // notification is removed and the service stops.
                            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_DOWNLOAD_CANCEL));
                        }
                    }
                }).start();
    }

    //下载词库
    public void downloadLexicon() {
        // Set before the request is made, so other classes see the lexicon download as running.
        isDownloadingLexicon = true;
        LexiconApi.downloadPackage(new CustomObserver<ResponseBody>() {
            @Override
            protected void onSuccess(ResponseBody response) {
                String saveUrl = com.jallanex.imemodule.constant.CustomConstant.LEXICON_DICT_PATH;
                File lexFile = new File(saveUrl);
                Logger.logDebug("DownloadAPKService", "toDownloadLexicon", " saveUrl:" + saveUrl);
                // Creates any missing parent folders, then replaces an old file with an empty one
                // before writing.
                if (!lexFile.getParentFile().exists() || !lexFile.getParentFile().isDirectory())
                    lexFile.getParentFile().mkdirs();
                if (lexFile.exists() && lexFile.isFile()) {
                    lexFile.delete();
                }
                try {
                    lexFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The body is written on the thread pool, away from the main thread.
                ThreadPoolUtils.execute(() -> {
                    writeResponseToFile(response, lexFile);
                    isDownloadingLexicon = false;
                    // writeResponseToFile deletes the file when a read or write fails, so a failed
                    // write sends no done message and no version is saved.
                    if (messageHandler != null && lexFile.exists()){
                        messageHandler.sendMessage(messageHandler.obtainMessage(MSG_LEXICON_DONE));
                    }
                });
            }

            @Override
            protected void onFailure(Throwable e) {
                // On failure the flag is cleared and the service stops without saving a version.
                isDownloadingLexicon = false;
                stopSelf();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // On completion the flag is also cleared and the service is asked to stop.
                isDownloadingLexicon = false;
                stopSelf();
            }
        });
    }

    //写入文件
    private void writeResponseToFile(ResponseBody response, File lexFile) {
        // Copies the body in 1024-byte chunks until read returns -1; on an error the partial file
        // is deleted, and both streams are closed in finally in every case.
        InputStream is = response.byteStream();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(lexFile);
            byte[] bytes = new byte[1024];
            int len = 0;
            while ((len = is.read(bytes)) != -1) {
                fos.write(bytes, 0, len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            lexFile.delete();
        } catch (IOException e) {
            e.printStackTrace();
            lexFile.delete();
        } finally {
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

    private void initNotification() {
        // Fills the static fields that the handler's progress and done cases draw into.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationUtils(this).getNotificationBuild(getString(R.string.app_update_notification_title)
                , getString(R.string.app_updating_notification)
                ,"channel_1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters what onCreate registered; onCreate registers the receiver every time, so it
        // is unregistered here every time.
        if (LauncherModel.getInstance().getGlobalEventBus().isRegistered(eventBusSubscriber)) {
            LauncherModel.getInstance().getGlobalEventBus().unregister(eventBusSubscriber);
        }
        unregisterReceiver(networkReceiver);
    }

    public void showConfirmDialog(){
        // Built on the application context and cannot be dismissed without a choice: cancel stops
        // the service, and confirm calls downloadApk on the main thread.
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getApplicationContext());
        builder.setContent(getString(R.string.if_download))
                .setTitle(getString(R.string.prompt))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.ok))
                .setCancelable(false)
                .setCancelListener(v -> {
                    builder.dismiss();
                    stopSelf();
                })
                .setConfirmListener(v -> {
                    builder.dismiss();
                    downloadApk();
                })
                .show();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Only cancels the notification; the static fields and any running download are left as
        // they are.
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }
}
