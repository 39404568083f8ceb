/*
 * Shows and hides one non-cancelable loading dialog through a shared instance. Both showProgress
 * overloads set the message on every call but call show only when the dialog is not already
 * showing, so repeated calls just update the text. When the instance is replaced, the old dialog
 * is dismissed first.
 */
package com.jallanex.imemodule.manager;

import android.content.Context;

import com.jallanex.imemodule.application.LauncherManager;

import unnamed.R;
import unnamed.LoadingDialog;
import unnamed.Logger;

/**
 * One LoadingDialog is built from LauncherManager's context on the first getInstance call and
 * reused after that, while that context stays the application's.
 */
public class ProgressDialogManager {
    private LoadingDialog mProgressDialog;
    /**
     * The context is captured once when the instance is built, and getInstance compares it by
     * reference with the current one.
     */
    private final Context context = LauncherManager.getContext();

    private static ProgressDialogManager manager = null;

    //获取单例
    public static ProgressDialogManager getInstance() {
        // Built again for a new application context: a dialog stays with the context it was made for.
        if (manager == null || manager.context != LauncherManager.getContext()) {
            if (manager != null) {
                // The old dialog is dismissed so it is not left on screen after its manager is
                // replaced.
                manager.dismissProgress();
            }
            manager = new ProgressDialogManager();
        }
        return manager;
    }

    private ProgressDialogManager() {
        mProgressDialog = new LoadingDialog(context);

        // This default message stays until a showProgress call sets another one.
        mProgressDialog.setMessageRes(R.string.common_loading_data);
    }

    public void showProgress(String msg) {
        Logger.logDebug("ProgressDialog", "showProgress", "message：" + msg);
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(msg);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
                // The cancel flags are set only when the dialog is first shown, right after
                // show().
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
        }
    }

    public void showProgress(int resId) {
        Logger.logDebug("ProgressDialog", "showProgress", "resId：" + resId);
        if (mProgressDialog != null) {
            mProgressDialog.setMessageRes(resId);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
        }
    }

    public void dismissProgress() {
        Logger.logDebug("ProgressDialog", "dismissProgress", "");
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        // This reports false when no dialog exists.
        return mProgressDialog != null ? mProgressDialog.isShowing() : false;
    }
}
