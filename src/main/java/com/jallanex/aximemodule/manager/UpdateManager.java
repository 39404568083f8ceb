/*
 * Checks a server for a newer app build and a newer lexicon, caches what it learns in shared
 * preferences, and walks the user through installing or downloading the update through a chain of
 * dialogs. cacheUpdate runs a background check once a date gate passes, and cacheUpdateMsg fetches
 * the version info, stores the cloud version code, download URL and message, then posts
 * OnUpdateCheckFinish. checkIsUpdateNew later compares that cached code with the installed one and
 * opens the update dialog. That dialog either installs an APK already on disk or hands off to
 * DownloadAPKService, depending on the network type. All dialogs share the single updatedialog
 * field, and the static isCheckingUpdate flag stops overlapping checks.
 */
package com.jallanex.aximemodule.manager;

import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.ToastUtils;
import okhttp3.ResponseBody;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jallanex.aximemodule.activity.StartIMEActivity;
import com.jallanex.aximemodule.entity.VersionInfo;
import com.jallanex.aximemodule.service.DownloadAPKService;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.manager.SharedPreferencesManager;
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

import unnamed.ActivityStack;
import unnamed.ImeSettings;
import unnamed.LexiconApi;
import unnamed.LoadingDialogManager;
import unnamed.R;
import unnamed.VersionInfoParser;

/**
 * 检查版本更新管理
 */
public class UpdateManager {
    /**
     * The one dialog currently in use; each show method dismisses the old one and replaces this
     * reference, so at most one of these dialogs is tracked at a time.
     */
    private Dialog updatedialog;
    private boolean isForcedUpdate = false;
    /**
     * Set by checkIsUpdateFinished to the cached cloud version code, and read when the confirm
     * button builds the APK file name, so checkIsUpdateFinished must run before that name is
     * built.
     */
    private int versionCode;
    private SharedPreferencesManager preferencesManager;
    /**
     * Static and public, so it guards every caller of the singleton. cacheUpdate sets it, and the
     * timer task or the network callbacks clear it.
     */
    public static boolean isCheckingUpdate = false;
    public static boolean isInterceptDownloading = false;

    private static UpdateManager instance;

    /**
     * 返回键关闭对话框并结束所有Activity
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first back-key event (repeat count 0) is consumed; repeats from a held key
            // return false and pass through.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dialog.dismiss();
                ActivityStack.getInstance().finishAllActivities();
                return true;
            }
            return false;
        }
    };

    private UpdateManager() {
        // LauncherModel must already be set up before the first getUpdateManager call, since the
        // constructor reads its preferences manager.
        preferencesManager = LauncherModel.getInstance().getSPManager();
    }

    /**
     * 获取更新类的实例对象
     *
     * @return
     */
    public static UpdateManager getUpdateManager() {
        // Creates the single instance on first use; later calls return the same object and its
        // dialog state.
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }


    public void cacheUpdate(final Context context, final boolean isAuto) {
        if (!isCheckingUpdate) {
            // The flag is set before the task is scheduled, so repeated calls return at once while
            // a check is pending. It is cleared when the task stops early or the answer arrives.
            isCheckingUpdate = true;

            // The check runs on a Timer thread with zero delay, so the network test and preference
            // read happen off the caller's thread. Cancelling the timer inside the task ends that
            // thread after this single run.
            final Timer time = new Timer();
            time.schedule(new TimerTask() {
                @Override
                public void run() {
                    time.cancel();

                    if (!NetworkUtils.isActiveNetworkAvailable(context)) {
                        isCheckingUpdate = false;
                    } else {
                        // The fetch happens only when TimeUtils.toDataIsChecked accepts the stored
                        // "update_check_data" value, which defaults to 0 when it was never
                        // written.
                        if (TimeUtils.toDataIsChecked(LauncherModel.getInstance().getSPManager().getInt("update_check_data", 0))) {
                            cacheUpdateMsg(context, isAuto);
                        } else {
                            isCheckingUpdate = false;
                        }
                    }
                }
            }, 0);

        }


    }

    /**
     * 检查版本是否更新
     */
    public void checkIsUpdateNew(Context context) {
        // This is the cloud version code saved by cacheUpdateMsg, not the installed one. For
        // example, cloud 42 against installed 41 records today's date and shows the dialog; equal
        // codes do nothing. This local variable shadows the field, which is left unchanged.
        int versionCode = ImeSettings.getVersionCode();
        int versionCode2 = AppUtils.getVersionCode(context);

        if (versionCode2 < versionCode) {//true:有新版本; false:没有新版本
            // Writes the same key that the date gate in cacheUpdate reads, so showing the prompt
            // also counts as a completed check.
            LauncherModel.getInstance().getSPManager().commitInt("update_check_data", TimeUtils.getCurrentDate());


            showUpdateDialog(context);
        }


    }


    /**
     * 显示更新提示框
     */
    public void showUpdateDialog(final Context context) {

        if (updatedialog != null && updatedialog.isShowing()) {
            updatedialog.dismiss();
        }
        updatedialog = new Dialog(context, R.style.dialogCustom);
        updatedialog.setContentView(R.layout.dialog_checkforupdate_success);
        // Outside touches do not close the dialog; only its buttons do.
        updatedialog.setCanceledOnTouchOutside(false);

        TextView message = updatedialog.findViewById(R.id.update_message);
        Button cancelUpdate = updatedialog.findViewById(R.id.cancel_update);
        Button confirmUpdate = updatedialog.findViewById(R.id.confim_update);

        // The message saved by cacheUpdateMsg, already cut to the device language; it is null if
        // no newer version was ever recorded.
        message.setText(LauncherModel.getInstance().getSPManager().getString("update_displaymessage", null));

        //退出更新
        cancelUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatedialog.dismiss();
            }
        });

        //确定更新
        confirmUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This call also refreshes the versionCode field that the next line uses to build
                // the file name.
                if (checkIsUpdateFinished()) {
                    // This name must match the one in checkIsUpdateFinished and DownloadAPKService.
                    // For example, version 42 gives "IME_APP_v42.apk" under CustomConstant.OTA_FILE_PATH.
                    String fileName = "IME_APP_v" + versionCode + ".apk";
                    updatedialog.dismiss();
                    initApk(context, fileName);

                } else {
                    updatedialog.dismiss();
                    // The network dialog opens 400 ms after the update dialog closes. The Handler
                    // posts to the thread of this click callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            showNetStateDialog(context);
                        }
                    }, 400);

                }
            }
        });
        // The window type has to be set before show adds the window.
        setOverlayType(context, updatedialog);
        updatedialog.show();
    }

    /**
     * 弹出开始下载对话框
     */
    private void showNetStateDialog(Context context) {

        // Wi-Fi starts the download at once, mobile data asks for confirmation first, and any
        // other connection type gets the same error toast as no connection.
        if (NetworkUtils.isActiveNetworkAvailable(context)) {
            if (NetworkUtils.getActiveNetworkType(context) == ConnectivityManager.TYPE_WIFI) {
                Intent intent = new Intent(context, DownloadAPKService.class);
                context.startService(intent);
                // When the download starts from StartIMEActivity, that activity is closed.
                if (context instanceof StartIMEActivity) {
                    ((StartIMEActivity) context).finish();
                }
            } else if (NetworkUtils.getActiveNetworkType(context) == ConnectivityManager.TYPE_MOBILE) {

                showIsContinueUpdateDialog(context);
            } else {
                ToastUtils.showShortToast(context, context.getString(R.string.intent_connected_error));

            }
        } else {
            ToastUtils.showShortToast(context, context.getString(R.string.intent_connected_error));
        }
    }

    /**
     * 显示流量下载提示框
     */
    private void showIsContinueUpdateDialog(final Context context) {
        if (updatedialog != null) {
            updatedialog.dismiss();
        }

        updatedialog = new Dialog(context, R.style.dialogCustom);
        updatedialog.setContentView(R.layout.dialog_check_iscontinueupdate);
        updatedialog.setCanceledOnTouchOutside(false);

        Button cancelDownLoad = updatedialog.findViewById(R.id.cancel_update);
        Button confirmDownLoad = updatedialog.findViewById(R.id.confim_update);

        //退出更新
        cancelDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isForcedUpdate) {
                    ActivityStack.getInstance().finishAllActivities();
                }
                updatedialog.dismiss();
            }
        });

        //确定流量下载
        confirmDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatedialog.dismiss();

                Intent intent = new Intent(context, DownloadAPKService.class);
                context.startService(intent);
                if (context instanceof StartIMEActivity) {
                    ((StartIMEActivity) context).finish();
                }
            }
        });
        setOverlayType(context, updatedialog);
        updatedialog.show();
    }

    /**
     * Only non-Activity contexts, which have no window token of their own, need a system window
     * type. API 26 and up gets TYPE_APPLICATION_OVERLAY, API 25 gets TYPE_PHONE, and anything
     * older gets TYPE_TOAST.
     */
    private void setOverlayType(Context context, Dialog dialog) {
        if (!(context instanceof Activity)) {
            Window mWindow = dialog.getWindow();
            if (mWindow != null) {
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    mWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else if (android.os.Build.VERSION.SDK_INT >= 25) {
                    mWindow.setType(WindowManager.LayoutParams.TYPE_PHONE);
                } else {
                    mWindow.setType(WindowManager.LayoutParams.TYPE_TOAST);
                }
            }
        }
    }

    /**
     * 显示安装失败提示框
     */
    private void showInstallFailedDialog(Context context) {
        if (updatedialog != null) {
            updatedialog.dismiss();
        }

        // Shown only when installApk throws inside initApk.
        updatedialog = new Dialog(context, R.style.dialogCustom);
        updatedialog.setContentView(R.layout.dialog_checkforupdate_installfailed);
        updatedialog.setCanceledOnTouchOutside(false);

        Button cancelInstall = updatedialog.findViewById(R.id.failed_cancel_install);
        Button restartInstall = updatedialog.findViewById(R.id.failed_restart_install);

        //退出
        cancelInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatedialog.dismiss();
            }
        });

        //重新安装按钮只关闭对话框
        restartInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatedialog.dismiss();
            }
        });
        setOverlayType(context, updatedialog);
        updatedialog.show();
    }

    /*文件判断,判断文件是否下载
     *判断文件是否存在
     */

    private boolean checkIsUpdateFinished() {
        // Rebuilds the name the download is expected to use. For example, cached code 42 checks
        // OTA_FILE_PATH + "IME_APP_v42.apk", and isFile rejects a directory with that name.
        versionCode = ImeSettings.getVersionCode();
        String fileName = "IME_APP_v" + versionCode + ".apk";
        String filePath = CustomConstant.OTA_FILE_PATH + fileName;

        File file = new File(filePath);

        return file.exists() && file.isFile();
    }

    /**
     * 安装已下载的apk文件
     */

    public void initApk(Context context, String fileName) {


        try {
            // Any exception thrown by the installer turns into the install-failed dialog; a
            // failure that is not thrown shows nothing.
            AppUtils.installApk(context, CustomConstant.OTA_FILE_PATH + fileName);

        } catch (Exception e) {
            showInstallFailedDialog(context);
        }


    }

    /**
     * 获取更新版本的。附带下载地址
     *
     * @param context
     * @param isAuto
     */
    public void cacheUpdateMsg(final Context context, final boolean isAuto) {

        // Only a manual check shows the loading dialog, but both callbacks dismiss it whatever
        // isAuto is.
        if (!isAuto) {
            LoadingDialogManager.getInstance().show(context.getResources().getString(R.string.common_loading_data));
        }
        LexiconApi.getApkInfo(new CustomObserver<InputStream>(new FileTranslator(InputStream.class)) {
            @Override
            protected void onSuccess(InputStream stream) {
                isCheckingUpdate = false;
                LoadingDialogManager.getInstance().dismiss();


                // If parsing yields null, the method returns with no event posted and no stored
                // values changed.
                VersionInfo versionInfo = VersionInfoParser.parseVersionInfo(stream);
                if (versionInfo == null) {
                    return;
                }
                int localCode = AppUtils.getVersionCode(BaseApplication.getInstance().getApplicationContext());
                int localCloudCode = versionInfo.getVersionCode();

                SharedPreferencesManager manager = LauncherModel.getInstance().getSPManager();
                // The cloud code is stored whether or not it is newer, because checkIsUpdateNew
                // and checkIsUpdateFinished both read it from here.
                ImeSettings.setVersionCode(localCloudCode);


                if (localCode < localCloudCode) {
                    //更新下载地址
                    String downloadURL = versionInfo.getDownloadURL();
                    //更新提示信息
                    String displayMessage = versionInfo.getDisplayMessage();

                    // The server message holds two texts split at the first "$": the part before
                    // it is for Chinese and the part after it for everything else. For example,
                    // "新版本$New build" gives "新版本" for "zh" and "New build" otherwise. A message
                    // with no "$" is used as is.
                    if (displayMessage.contains("$")) {
                        String language = context.getResources().getConfiguration().locale.getLanguage();

                        if (language.equals("zh")) {
                            displayMessage = displayMessage.substring(0, displayMessage.indexOf("$"));
                        } else {
                            displayMessage = displayMessage.substring(displayMessage.indexOf("$") + 1, displayMessage.length());
                        }
                    }
                    // Turns the two-character sequence backslash-n from the server into real line
                    // breaks.
                    displayMessage = displayMessage.replace("\\n", "\n");

                    manager.commitString("update_downloadurl", downloadURL);
                    manager.commitString("update_displaymessage", displayMessage);
                    manager.commitBoolean("update_versionUpdateStatus", versionInfo.getVersionUpdateStatus());

                    // Code 1 means a newer version was found. The check date is not recorded here;
                    // checkIsUpdateNew records it when it shows the prompt.
                    LauncherModel.getInstance().postEvent(new OnUpdateCheckFinish(1));

                } else {
                    // With no newer version, the date is recorded right away and code 0 is posted
                    // only for manual checks, so automatic checks stay silent.
                    LauncherModel.getInstance().getSPManager().commitInt("update_check_data", TimeUtils.getCurrentDate());

                    if (!isAuto) {
                        LauncherModel.getInstance().postEvent(new OnUpdateCheckFinish(0));
                    }
                }
            }


            @Override
            protected void onFailure(Throwable e) {
                isCheckingUpdate = false;
                Logger.logDebug("", "cacheUpdateMsg", "e:" + e.getMessage());

                // Code 0 is posted only when the error text contains the internal-server-error
                // string and the check was manual; other failures just clear the flag and the
                // loading dialog.
                if (e.getMessage() != null && e.getMessage().contains(context.getString(R.string.internal_server_error))) {
                    if (!isAuto) {
                        LauncherModel.getInstance().postEvent(new OnUpdateCheckFinish(0));
                    }
                }
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });


    }

    /**
     * 更新词库
     *
     * @param context
     */
    public void toUpdateLexicon(Context context) {

        if (NetworkUtils.isActiveNetworkAvailable(context)) {
            // The lexicon query runs on any connection type once a network is available.
            queryLexiconVersion(context);
            if (NetworkUtils.getActiveNetworkType(context) == ConnectivityManager.TYPE_WIFI) {

            }
        }
    }

    /**
     * 查询词库版本
     *
     * @param context
     */
    public void queryLexiconVersion(final Context context) {

        // Gated by its own date key, separate from the app check. The local lexicon version,
        // defaulting to 0, is read before the request and captured for the callback.
        if (TimeUtils.toDataIsChecked(LauncherModel.getInstance().getSPManager().getInt("lexicon_check_data", 0))) {
            final int lexicon_version = LauncherModel.getInstance().getSPManager().getInt("lexicon_version", 0);

            LexiconApi.getVersion(new CustomObserver<ResponseBody>() {
                @Override
                protected void onSuccess(ResponseBody response) {
                    JSONObject json = null;
                    try {
                        // If reading or parsing fails, json stays null, the first use below
                        // throws, and the outer catch absorbs it, so no download starts and no
                        // date is recorded.
                        json = new JSONObject(response.string());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        Logger.logDebug("UpdateManager", "queryLexiconVersion", " json:" + json.toString());

                        String status = "";

                        if (json.has("status")) {
                            status = JSONUtil.getString(json, "status");
                        }
                        int version = 0;
                        if (json.has("info")) {
                            // A missing "info" leaves version at 0, which never exceeds a stored
                            // version of 0 or more.
                            version = JSONUtil.getInt(json, "info", 0);
                        }

                        if ("ok".equals(status)) {//查询成功
                            // For example, a local version of 5 and a server version of 7 start
                            // DownloadAPKService in lexicon mode with 7 as the target version.
                            if (version > lexicon_version) {//服务器版本大于当前版本
                                Intent intent = new Intent(context, DownloadAPKService.class);

                                intent.putExtra("isCheckLexcion", true);
                                intent.putExtra("infoVersion", version);

                                context.startService(intent);
                            }

                            // The date is recorded for any "ok" reply, even when no download is
                            // needed; a reply that is not "ok" leaves the gate open for another
                            // query.
                            LauncherModel.getInstance().getSPManager().commitInt("lexicon_check_data", TimeUtils.getCurrentDate());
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

}
