/*
 * Keeps one CircleProgressDialog for the whole process, built on the application context, and
 * offers show, progress, dismiss and state queries over it for encryption and decryption work.
 * Code running alongside the dialog can poll isCancel or isContinue to decide whether to keep
 * going. A single registered OnCancelProgresssListener is told when the dialog reports
 * cancellation.
 */
package com.jallanex.imemodule.manager;

import unnamed.Logger;
import android.content.DialogInterface;

import com.jallanex.imemodule.application.ImeApplicationImpl;
import com.jallanex.newshieldimebase.eventbus.OnCircleProgressChangeEvent;
import unnamed.CircleProgressDialog;
import unnamed.R;

public class CircleProgressDialogManager {
    /**
     * SHOW_TYPE_ENCRYPT and SHOW_TYPE_DECRYPT are compared with the event's getType in
     * showProgress to pick the title and message texts.
     */
    public static int SHOW_TYPE_ENCRYPT = 0;

    public static int SHOW_TYPE_DECRYPT = 1;
    private static CircleProgressDialogManager manager;
    private CircleProgressDialog mProgressDialog;
    private OnCancelProgresssListener onCancelProgresssListener;

    /**
     * The constructor is private, so instances come only from getInstance. The dialog is built
     * once here and reused for every show.
     */
    private CircleProgressDialogManager() {
        mProgressDialog = new CircleProgressDialog(ImeApplicationImpl.getApplication());
    }

    public static CircleProgressDialogManager getInstance() {
        if (manager == null) {
            manager = new CircleProgressDialogManager();
        }
        return manager;
    }

    public void dismissProgress() {
        Logger.logDebug("ProgressDialog", "dismissProgress", "");
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Returns 0 when there is no dialog. Otherwise it returns the dialog's getStartTime value,
     * which isContinue compares against.
     */
    public long getOperationTime() {
        return mProgressDialog != null ? mProgressDialog.getStartTime() : 0;
    }

    public boolean isCancel() {
        Logger.logDebug("selefiel", "success", (mProgressDialog == null) + ";;" + mProgressDialog.isCanceled() + "");
        return mProgressDialog == null || mProgressDialog.isCanceled();
    }

    /**
     * True only while the dialog exists, is not canceled, and its start time still equals the one
     * the caller captured. For example, a task that saved time T stops once the dialog reports a
     * different start time T2.
     */
    public boolean isContinue(long handlerStartTime) {
        return mProgressDialog != null && !mProgressDialog.isCanceled() &&
                handlerStartTime == getOperationTime();
    }

    public boolean isDialogShowing() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    public void setOnCancelProgresssListener(OnCancelProgresssListener onCancelProgresssListener) {
        this.onCancelProgresssListener = onCancelProgresssListener;
    }

    public void setProgressNum(int num, OnCircleProgressChangeEvent onCircleProgressChangeEvent) {
        mProgressDialog.setProgress(num, onCircleProgressChangeEvent);
    }

    /**
     * The progress is set on every call, but the texts are chosen from the event's type, not from
     * showType. SHOW_TYPE_ENCRYPT gives the encryption texts, SHOW_TYPE_DECRYPT gives the
     * decryption texts, and any other type leaves whatever texts the dialog already had.
     */
    public void showProgress(int showType, OnCircleProgressChangeEvent onCircleProgressChangeEvent) {
        Logger.logDebug("ProgressDialog", "showProgress", "showType：" + onCircleProgressChangeEvent.getType() + "is" + mProgressDialog.isShowing());
        if (mProgressDialog != null) {
            mProgressDialog.setProgress(showType, onCircleProgressChangeEvent);
            if (onCircleProgressChangeEvent.getType() == SHOW_TYPE_ENCRYPT) {
                mProgressDialog.setMessage(ImeApplicationImpl.getApplication().getString(R.string.cancel_encryption));
                mProgressDialog.setTitleText(ImeApplicationImpl.getApplication().getString(R.string.encryption));
            } else if (onCircleProgressChangeEvent.getType() == SHOW_TYPE_DECRYPT) {
                mProgressDialog.setMessage(ImeApplicationImpl.getApplication().getString(R.string.cancel_decryption));
                mProgressDialog.setTitleText(ImeApplicationImpl.getApplication().getString(R.string.decryption));
            }
            // This setup runs only when the dialog is hidden, so repeated calls during one
            // operation just update progress and texts. After showing, back press and outside
            // touch are disabled. The cancel callback reads onCancelProgresssListener when it
            // fires, so whichever listener is registered at that moment is notified.
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (onCancelProgresssListener != null) {
                            onCancelProgresssListener.onCanCelProgressListener();
                        }
                    }
                });
            }
        }
    }

    /**
     * Called from the dialog's OnCancelListener. At most one listener is held, and setting a new
     * one replaces the old one.
     */
    public interface OnCancelProgresssListener {
        void onCanCelProgressListener();

    }
}
