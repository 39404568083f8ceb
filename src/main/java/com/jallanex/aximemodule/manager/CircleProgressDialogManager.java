/*
 * Lazy singleton around one CircleProgressDialog that shows encryption or decryption progress. The
 * dialog is built once with ImeApplicationImpl.getAppContext, so the first getInstance must come
 * after the application has been stored there. showProgress updates the progress, picks the cancel
 * and progress texts by event type, and shows the dialog the first time it is called. A cancel of
 * the dialog is forwarded to the registered OnCancelProgresssListener. Work loops poll isCancel or
 * isContinue to learn whether the user dismissed the dialog or whether its operation time no
 * longer matches theirs.
 */
package com.jallanex.aximemodule.manager;

import unnamed.Logger;
import android.content.DialogInterface;

import com.jallanex.aximemodule.application.ImeApplicationImpl;
import com.jallanex.newshieldimebase.eventbus.OnCircleProgressChangeEvent;
import unnamed.CircleProgressDialog;
import unnamed.R;

public class CircleProgressDialogManager {

    public interface OnCancelProgresssListener
    {
        void onCanCelProgressListener();
    }

    private static CircleProgressDialogManager manager;
    private CircleProgressDialog mProgressDialog;
    private OnCancelProgresssListener onCancelProgresssListener;
    //进度条显示的类型
    public static int SHOW_TYPE_ENCRYPT = 0;//加密
    public static int SHOW_TYPE_DECRYPT = 1;//解密


    /**
     * Private, so instances come only from getInstance; the dialog lives as long as the manager
     * does.
     */
    private CircleProgressDialogManager() {
        this.mProgressDialog = new CircleProgressDialog(ImeApplicationImpl.getAppContext());
    }

    public static CircleProgressDialogManager getInstance() {
        if (manager == null) {
            manager = new CircleProgressDialogManager();
        }
        return manager;
    }

    public void setOnCancelProgresssListener(OnCancelProgresssListener onCancelProgresssListener)
    {
        this.onCancelProgresssListener = onCancelProgresssListener;
    }



    public void showProgress(int currentPorgress,OnCircleProgressChangeEvent mEvent) {
        Logger.logDebug("ProgressDialog","showProgress","showType："+ mEvent.getType()+"is"+mProgressDialog.isShowing());
         if(mProgressDialog!=null) {
             mProgressDialog.updateProgress(currentPorgress,mEvent);
             // Progress is applied before the texts are set, and both run on every call, whether
             // or not the dialog is showing.
             if(mEvent.getType()==SHOW_TYPE_ENCRYPT) {
                 mProgressDialog.setMessage(ImeApplicationImpl.getAppContext().getString(R.string.cancel_encryption));
                 mProgressDialog.setProgressMessage(ImeApplicationImpl.getAppContext().getString(R.string.encryption));
             }else if(mEvent.getType()==SHOW_TYPE_DECRYPT)
             {
                 mProgressDialog.setMessage(ImeApplicationImpl.getAppContext().getString(R.string.cancel_decryption));
                 mProgressDialog.setProgressMessage(ImeApplicationImpl.getAppContext().getString(R.string.decryption));
             }
             // This setup runs only when the dialog is not already showing. setCancelable(false)
             // stops the back key and outside touches from cancelling it. The listener reads
             // onCancelProgresssListener at cancel time, so a listener set later is still called.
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
     * Updates the number only; unlike showProgress, it neither changes the texts nor shows the
     * dialog.
     */
    public void setProgressNum(int progressNum,OnCircleProgressChangeEvent event)
    {
        mProgressDialog.updateProgress(progressNum,event);
    }

    public void dismissProgress() {
        Logger.logDebug("ProgressDialog","dismissProgress","");
        // A dialog that is not showing is skipped, so repeated calls do nothing extra.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        if (mProgressDialog != null) {
            return mProgressDialog.isShowing();
        }
        return false;
    }

    /**
     * 是否点击了取消按钮
     */
    public boolean isCancel()
    {

        Logger.logDebug("selefiel","success",(mProgressDialog==null)+";;"+mProgressDialog.isDismissedByUser()+"");
        // True when there is no dialog or when the user dismissed it.
        if(mProgressDialog == null || mProgressDialog.isDismissedByUser())
        {
            return true;
        }
        return false;
    }


    /**
     * 判断是否继续执行
     * @return true 继续执行
     */
    public boolean isContinue(long operationTime)
    {
        // Example: a task that started with operation time 100 continues while the dialog reports
        // 100 and has not been dismissed by the user. Once the dialog reports 200, or the user
        // dismisses it, the task gets false.
        if(mProgressDialog != null && !mProgressDialog.isDismissedByUser() && operationTime == getOperationTime())
        {
            return true;
        }else
        {
            return false;
        }
    }

    /**
     * 操作的时间
     */
    public long getOperationTime()
    {
        // Returns 0 when there is no dialog.
        if( mProgressDialog != null) {
            return mProgressDialog.getOperationTime();
        }
        return 0;
    }

}
