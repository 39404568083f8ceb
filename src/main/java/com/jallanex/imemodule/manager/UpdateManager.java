/*
 * Checks a server for a newer app build and a newer lexicon, saves what it learns in preferences,
 * and leads the user through dialogs that either install an APK already on disk or start
 * DownloadAPKService to fetch one. cacheUpdate gates cacheUpdateMsg by network state and check
 * date. cacheUpdateMsg records the latest version in VersionStore and reports the outcome as an
 * OnUpdateCheckFinish event, and checkIsUpdateNew later compares that stored version to choose the
 * forced or optional dialog. Every dialog is held in the one updatedialog field.
 * checkIsUpdateFinished must run before an install file name is built, because it fills
 * versionCode.
 */
package com.jallanex.imemodule.manager;

import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.ToastUtils;
import okhttp3.ResponseBody;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jallanex.imemodule.activity.StartIMEActivity;
import com.jallanex.imemodule.entity.VersionInfo;
import com.jallanex.imemodule.service.DownloadAPKService;
import com.jallanex.newshieldimebase.BaseApplication;
import com.jallanex.newshieldimebase.constant.CustomConstant;
import com.jallanex.newshieldimebase.eventbus.OnUpdateCheckFinish;
import com.jallanex.imemodule.network.subscriber.CustomObserver;
import com.jallanex.imemodule.network.translator.FileTranslator;
import com.jallanex.newshieldimebase.utils.AppUtils;
import com.jallanex.newshieldimebase.utils.JSONUtil;
import com.jallanex.newshieldimebase.utils.TimeUtils;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CoreManager;
import unnamed.NetworkManager;
import unnamed.PreferencesManager;
import unnamed.R;
import unnamed.UpdateController;
import unnamed.VersionInfoParser;
import unnamed.VersionStore;

public class UpdateManager {
    //是否正在检测更新
    public static boolean isCheckingUpdate = false;
    /**
     * Read alongside isCheckingUpdate as a guard in cacheUpdate: while either flag is true, a new
     * check is not started.
     */
    public static boolean isCheckingCombo = false;
    //是否需要截获当前下载服务
    public static boolean isInterceptDownloading = false;
    //更新的弹窗
    private Dialog updatedialog;
    //更新类型是否为强制更新,默认不是强制
    private boolean isForcedUpdate = false;
    /**
     * Lazily created singleton shared by every caller of getUpdateManager.
     */
    private static UpdateManager instance;
    //SharedPreferences提交的数据
    private PreferencesManager preferencesManager;
    /**
     * Latest version code copied from VersionStore by checkIsUpdateFinished; the confirm handlers
     * read it to build the APK file name, so it is only current after that call.
     */
    private int versionCode;

    /**
     * Starts with the forced-update flag saved by the last successful check, so the dialogs know
     * the update type before a new check completes.
     */
    private UpdateManager() {

        preferencesManager = CoreManager.getInstance().getPreferencesManager();
        isForcedUpdate = preferencesManager.getBoolean("update_versionUpdateStatus", false);
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards.
     */
    public static UpdateManager getUpdateManager() {

        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * 有网络且到了检查日期时，向服务器获取更新信息
     *
     * @param context
     * @param isAuto: 是否为自动更新
     */
    public void cacheUpdate(final Context context, final boolean isAuto) {

        // isCheckingUpdate is set before the task is scheduled, so a second call made before the
        // check finishes returns at this test; it is cleared again on every exit path below and in
        // the observer callbacks.
        if (!isCheckingCombo && !isCheckingUpdate) {
            isCheckingUpdate = true;
            // A timer with zero delay runs the network and date checks on the timer's own thread
            // instead of the caller's.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside run lets the timer thread end once this single task is
                    // done.
                    timer.cancel();

                    if (!NetworkUtils.isActiveNetworkAvailable(context)) {
                        isCheckingUpdate = false;
                        return;
                    }

                    // A missing date defaults to 0, and the request is only sent when
                    // TimeUtils.toDataIsChecked accepts the stored value.
                    int checkDate = CoreManager.getInstance()
                            .getPreferencesManager()
                            .getInt("update_check_data", 0);

                    if (TimeUtils.toDataIsChecked(checkDate)) {
                        cacheUpdateMsg(context, isAuto);
                    } else isCheckingUpdate = false;
                }

            }, 0);

        }
    }

    /**
     * 获取服务器的信息
     */
    public void cacheUpdateMsg(final Context context, final boolean isAuto) {


        // The response body is converted to an InputStream by FileTranslator and handed to
        // VersionInfoParser; isCheckingUpdate is cleared in onFailure and onComplete, so it is
        // reset whatever the outcome.
        NetworkManager.getUpdateInfo(new CustomObserver<InputStream>(new FileTranslator(InputStream.class)) {
            @Override
            protected void onSuccess(InputStream inputStream) {


                VersionInfo versionInfoParser = VersionInfoParser.parse(inputStream);

                // A null parse result writes nothing and posts no event.
                if (versionInfoParser != null) {
                    int currentVersionCode = AppUtils.getVersionCode(BaseApplication.getInstance()
                            .getApplicationContext());
                    int latestVersionCode = versionInfoParser.getVersionCode();
                    PreferencesManager preferencesManager = CoreManager.getInstance()
                            .getPreferencesManager();
                    // Stored whether or not it is newer, so checkIsUpdateNew and
                    // checkIsUpdateFinished see the server's latest code.
                    VersionStore.setLatestVersionCode(latestVersionCode);

                    // The check date is not saved on this branch, so a newer version keeps passing
                    // the date gate until checkIsUpdateNew records the date.
                    if (currentVersionCode < latestVersionCode) {

                        String downloadUrl = versionInfoParser.getDownloadURL();
                        String displayMessage = versionInfoParser.getDisplayMessage();

                        // The message may hold two texts split at the first "$": Chinese locales
                        // keep the part before it and all others the part after, so "A$B" shows
                        // "A" for zh and "B" otherwise.
                        if (displayMessage.contains("$")) {

                            String language = context.getResources()
                                    .getConfiguration().locale.getLanguage();

                            if (language.equals("zh")) {
                                displayMessage = displayMessage.substring(0, displayMessage.indexOf("$"));
                            } else
                                displayMessage = displayMessage.substring(displayMessage.indexOf("$") + 1, displayMessage
                                        .length());

                        }

                        // Turns the two characters backslash and n sent by the server into real
                        // line breaks for the dialog text.
                        String newStr = displayMessage.replace("\\n", "\n");

                        // These three values are what the dialogs and checkIsUpdateNew read later,
                        // so they must be written before the event is posted.
                        preferencesManager.put("update_downloadurl", downloadUrl);
                        preferencesManager.put("update_displaymessage", newStr);
                        preferencesManager.put("update_versionUpdateStatus", versionInfoParser.getVersionUpdateStatus());

                        // Event code 1 reports that a newer version exists.
                        CoreManager.getInstance().postEvent(new OnUpdateCheckFinish(1));
                    } else {

                        // Being up to date records today as the check date, so the date gate can
                        // hold off later automatic checks.
                        CoreManager.getInstance().getPreferencesManager()
                                .put("update_check_data", TimeUtils.getCurrentDate());

                        // Event code 0 (already up to date) is posted only for manual checks, so
                        // automatic checks stay silent when nothing is new.
                        if (!isAuto) {

                            CoreManager.getInstance().postEvent(new OnUpdateCheckFinish(0));
                        }
                    }
                }


            }

            @Override
            protected void onFailure(Throwable e) {
                isCheckingUpdate = false;
                return;
            }

            @Override
            public void onComplete() {
                super.onComplete();
                isCheckingUpdate = false;
            }
        });
    }


    /**
     * 判断是否有新版本，有则弹出对应的更新弹窗
     *
     * @param context
     */
    public void checkIsUpdateNew(Context context) {


        // Uses the version saved by cacheUpdateMsg, so nothing is shown until a check has stored a
        // newer code.
        int latestVersionCode = VersionStore.getLatestVersionCode();
        int currentVersionCode = AppUtils.getVersionCode(context);

        PreferencesManager preferencesManager = CoreManager.getInstance()
                .getPreferencesManager();

        // Records the check date each time this runs, whether or not a dialog follows.
        preferencesManager.put("update_check_data", TimeUtils.getCurrentDate());

        if (currentVersionCode < latestVersionCode) {

            // Re-reads the saved flag so the dialog choice matches the latest server answer rather
            // than the value loaded by the constructor.
            isForcedUpdate = preferencesManager.getBoolean("update_versionUpdateStatus", false);

            if (isForcedUpdate) {
                showForcedUpdateDialog(context);
            } else {
                showUpdateDialog(context);
            }
        }
    }

    /**
     * 安装本地的APK，失败时弹出安装失败的弹窗
     *
     * @param context
     */
    public void initApk(Context context, String localFileName) {

        // Any exception while starting the install replaces the current dialog with the
        // install-failed dialog.
        try {

            String apkPath = CustomConstant.OTA_FILE_PATH + localFileName;

            AppUtils.installApk(context, apkPath);

        } catch (Exception e) {
            showInstallFailedDialog(context);
        }
    }

    /**
     * 是否需要更新词库
     */
    public void queryLexiconVersion(final Context context) {
        // Both values default to 0 when unset, so with no stored lexicon version any positive
        // server version counts as newer.
        int checkDate = CoreManager.getInstance()
                .getPreferencesManager()
                .getInt("lexicon_check_data", 0);
        final int currentVersion = CoreManager.getInstance()
                .getPreferencesManager()
                .getInt("lexicon_version", 0);
        if (TimeUtils.toDataIsChecked(checkDate)) {
            NetworkManager.getLexiconVersion(new CustomObserver<ResponseBody>() {
                @Override
                protected void onSuccess(ResponseBody httpResponseBody) {
                    // If reading or parsing the body fails, jsonObject stays null, the log call in
                    // the next block throws, and the outer catch swallows it, so no download
                    // starts.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(httpResponseBody.string());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        Logger.logDebug("UpdateManager", "queryLexiconVersion", " json:" + jsonObject.toString());
                        String status = "";
                        if (jsonObject.has("status")) {
                            status = JSONUtil.getString(jsonObject, "status");
                        }
                        int infoVersion = 0;
                        if (jsonObject.has("info")) {
                            infoVersion = JSONUtil.getInt(jsonObject, "info", 0);
                        }
                        // Example: stored version 3 and a body of status "ok" with info 5 starts
                        // the download; info 3 or a status other than "ok" does nothing and leaves
                        // the check date unchanged.
                        if ("ok".equals(status) && (infoVersion > currentVersion)) {
                            //存入最新检查更新的日期
                            CoreManager.getInstance().getPreferencesManager().put(
                                    "lexicon_check_data",
                                    TimeUtils.getCurrentDate());

                            // The isCheckLexcion extra and the new version are passed to
                            // DownloadAPKService along with the intent.
                            Intent intent = new Intent(context, DownloadAPKService.class);
                            intent.putExtra("isCheckLexcion", true);
                            intent.putExtra("infoVersion", infoVersion);
                            context.startService(intent);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(Throwable e) {
                }
            });
        }

    }

    /**
     * 强制更新的弹窗
     *
     * @param context
     */
    public void showForcedUpdateDialog(final Context context) {
        // Reloads the forced flag because the cancel handler of showIsContinueUpdateDialog reads
        // it if the user later reaches that dialog.
        isForcedUpdate = preferencesManager.getBoolean("update_versionUpdateStatus", false);
        updatedialog = new Dialog(context, R.style.dialogCustom);
        updatedialog.setContentView(R.layout.dialog_checkfoforcedrupdate_success);
        updatedialog.setCanceledOnTouchOutside(false);
        // The back-key listener is only attached here, so the optional dialog keeps the default
        // back behaviour.
        updatedialog.setOnKeyListener(keylistener);
        TextView update_message = (TextView) updatedialog.findViewById(R.id.update_message);
        Button cancel_update = (Button) updatedialog.findViewById(R.id.cancel_update);
        Button confim_update = (Button) updatedialog.findViewById(R.id.confim_update);
        update_message.setText(CoreManager.getInstance()
                .getPreferencesManager()
                .getString("update_displaymessage", null));

        cancel_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                updatedialog.dismiss();
                // Leaving the forced dialog hands control to UpdateController.cancelUpdate, not
                // just a dismiss.
                UpdateController.getInstance().cancelUpdate();
            }
        });

        confim_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatedialog.dismiss();
                // After 400 ms a local APK is installed directly and a StartIMEActivity host is
                // finished; if no file exists, the network state decides how to download.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (checkIsUpdateFinished()) {

                            // versionCode was just refreshed by checkIsUpdateFinished in the
                            // condition above.
                            String localFileName = "XD_ANXIN_v" + versionCode + ".apk";
                            updatedialog.dismiss();
                            initApk(context, localFileName);
                            if (context instanceof StartIMEActivity) {
                                StartIMEActivity activity = (StartIMEActivity) context;
                                activity.finish();
                            }
                        } else {
                            showNetStateDialog(context);
                        }
                    }
                }, 400);
            }
        });
        setOverlayType(context, updatedialog);
        updatedialog.show();

    }

    /**
     * Consumes only the first back press (repeat count 0), dismissing the dialog and cancelling
     * the update; every other key returns false and is handled normally.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            boolean result = false;

            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dialog.dismiss();
                UpdateController.getInstance().cancelUpdate();
                result = true;
            }

            return result;
        }
    };

    /**
     * Chooses a download path from the active network type: type 1 starts DownloadAPKService at
     * once, type 0 asks first through showIsContinueUpdateDialog, and any other type or no network
     * shows a connection-error toast.
     */
    private void showNetStateDialog(final Context context) {

        if (NetworkUtils.isActiveNetworkAvailable(context)) {

            if (NetworkUtils.getActiveNetworkType(context) == 1) {

                Intent intent = new Intent(context, DownloadAPKService.class);
                context.startService(intent);
                if (context instanceof StartIMEActivity) {
                    StartIMEActivity activity = (StartIMEActivity) context;
                    activity.finish();
                }

            } else if (NetworkUtils.getActiveNetworkType(context) == 0) {
                showIsContinueUpdateDialog(context);
            } else {

                ToastUtils.showShortToast(context, context.getString(R.string.intent_connected_error));

            }

        } else {
            ToastUtils.showShortToast(context, context.getString(R.string.intent_connected_error));
        }


    }

    /**
     * 获取到的更新，并对其进行下载和完成的提示
     *
     * @param context
     */
    public void showUpdateDialog(final Context context) {

        // Closes an open update dialog first because the field is about to point at a new one and
        // the old one could not be dismissed later.
        if (updatedialog != null && updatedialog.isShowing()) {
            updatedialog.dismiss();
        }

        updatedialog = new Dialog(context, R.style.dialogCustom);
        updatedialog.setContentView(R.layout.dialog_checkforupdate_success);
        updatedialog.setCanceledOnTouchOutside(false);
        TextView update_message = (TextView) updatedialog.findViewById(R.id.update_message);
        Button cancel_update = (Button) updatedialog.findViewById(R.id.cancel_update);
        Button confim_update = (Button) updatedialog.findViewById(R.id.confim_update);
        update_message.setText(CoreManager.getInstance()
                .getPreferencesManager()
                .getString("update_displaymessage", null));

        cancel_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling the optional update only closes the dialog and leaves the saved
                // update data in place.
                updatedialog.dismiss();

            }
        });

        confim_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (checkIsUpdateFinished()) {

                    /**
                     * 本地已有下载好的APK时，
                     * 直接跳转到系统安装界面,对APK进行安装(不用下载)
                     */
                    String localFileName = "XD_ANXIN_v" + versionCode + ".apk";
                    updatedialog.dismiss();
                    initApk(context, localFileName);
                } else {

                    // The network-state step is delayed 400 ms after the dismiss, and the dialog
                    // it may open then takes over the updatedialog field.
                    updatedialog.dismiss();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            showNetStateDialog(context);
                        }
                    }, 400);
                }
            }
        });

        setOverlayType(context, updatedialog);

        updatedialog.show();
    }


    /**
     * 安装失败的弹窗
     */
    private void showInstallFailedDialog(Context context) {

        // Whatever dialog the shared field holds is dismissed before it is replaced with the
        // failure dialog.
        if (updatedialog != null) {
            updatedialog.dismiss();
        }

        updatedialog = new Dialog(context, R.style.dialogCustom);
        updatedialog.setContentView(R.layout.dialog_checkforupdate_installfailed);
        updatedialog.setCanceledOnTouchOutside(false);
        Button failed_cancel_install = (Button) updatedialog.findViewById(R.id.failed_cancel_install);
        Button failed_restart_install = (Button) updatedialog.findViewById(R.id.failed_restart_install);

        failed_cancel_install.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updatedialog.dismiss();

            }
        });

        // Like the cancel button, this button only closes the dialog.
        failed_restart_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updatedialog.dismiss();

            }
        });

        setOverlayType(context, updatedialog);
        updatedialog.show();
    }

    /**
     * Looks for OTA_FILE_PATH plus "XD_ANXIN_v" + version + ".apk"; for example, latest version
     * 120 looks for XD_ANXIN_v120.apk. A directory with that name does not count.
     */
    private boolean checkIsUpdateFinished() {

        //得到最新的版本
        versionCode = VersionStore.getLatestVersionCode();
        String localFileName = "XD_ANXIN_v" + versionCode + ".apk";

        String apkPath = CustomConstant.OTA_FILE_PATH + localFileName;
        File file = new File(apkPath);
        return file.exists() && file.isFile();
    }

    /**
     * 非wifi时，询问用户是否继续升级
     */
    private void showIsContinueUpdateDialog(final Context context) {

        // Whatever dialog the shared field holds is dismissed before it is replaced with the
        // continue prompt.
        if (updatedialog != null) {
            updatedialog.dismiss();
        }

        updatedialog = new Dialog(context, R.style.dialogCustom);
        updatedialog.setContentView(R.layout.dialog_check_iscontinueupdate);
        updatedialog.setCanceledOnTouchOutside(false);
        Button cancel_update = (Button) updatedialog.findViewById(R.id.cancel_update);
        Button confim_update = (Button) updatedialog.findViewById(R.id.confim_update);
        cancel_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // For a forced update, declining the download also cancels the update through
                // UpdateController; the dialog is dismissed either way.
                if (isForcedUpdate) {

                    updatedialog.dismiss();
                    UpdateController.getInstance().cancelUpdate();
                }
                updatedialog.dismiss();

            }
        });

        confim_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updatedialog.dismiss();
                // Confirming starts the APK download service and finishes a StartIMEActivity host,
                // as in the type 1 branch of showNetStateDialog.
                Intent intent = new Intent(context, DownloadAPKService.class);

                context.startService(intent);

                if (context instanceof StartIMEActivity) {
                    StartIMEActivity activity = (StartIMEActivity) context;
                    activity.finish();
                }
            }
        });

        setOverlayType(context, updatedialog);
        updatedialog.show();
    }

    /**
     * A dialog built from a non-Activity context has no activity window to attach to, so its
     * window gets an overlay type chosen by API level: TYPE_APPLICATION_OVERLAY from O, TYPE_PHONE
     * from N_MR1, TYPE_TOAST below that. Activity contexts keep the default type.
     */
    private void setOverlayType(Context context, Dialog dialog) {
        if (!(context instanceof Activity)) {
            Window window = dialog.getWindow();
            if (window != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    window.setType(WindowManager.LayoutParams.TYPE_PHONE);
                } else {
                    window.setType(WindowManager.LayoutParams.TYPE_TOAST);
                }
            }
        }
    }

    /**
     * Only starts the lexicon check when a network is active, and queryLexiconVersion still
     * applies its own check-date gate; without a network the connection-error toast is shown.
     */
    public void toUpdateLexicon(final Context context) {

        if (NetworkUtils.isActiveNetworkAvailable(context)) {

            queryLexiconVersion(context);

            if (NetworkUtils.getActiveNetworkType(context) == 1) {


            }
        } else {
            ToastUtils.showShortToast(context, context.getString(R.string.intent_connected_error));
        }

    }


}
