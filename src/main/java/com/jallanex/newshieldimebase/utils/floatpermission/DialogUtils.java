/*
 * Shows a three-button dialog asking the user to allow floating-window display, and a separate
 * informational dialog. FloatWindowManager gets the single instance through getInstance and calls
 * showOverlayConfirmDialog, which reports the pressed button to an OnConfirmResult as a code;
 * dismissOverlayConfirmDialog closes the confirm dialog while it is showing. The instance keeps
 * the current confirm dialog and its context in fields. The Back key handler reads these fields,
 * and the dismiss listener clears them.
 */
package com.jallanex.newshieldimebase.utils.floatpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import unnamed.R;
import unnamed.ActivityStack;

/**
 * This software handles dialogs for confirming the permission setting for
 * the display floating window.
 */
public class DialogUtils {

    /**
     * Single shared instance, so the dialog field refers to the most recently shown confirm
     * dialog while it is open and dismissOverlayConfirmDialog can close it.
     */
    private static DialogUtils instance = null;

    /**
     * Set by the public show method and read by the Back key handler to finish the hosting
     * activity; the dismiss listener nulls it when the current dialog closes.
     */
    Context context;

    /**
     * The confirm dialog last created, set back to null when that same dialog is dismissed.
     */
    AlertDialog dialog;

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first Back event is handled here, and returning true consumes it in place
            // of the dialog's default cancel; repeated events of a held key, and all other keys,
            // return false for normal handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if(dialog!=null)
                    dialog.dismiss();

                // Finish StartIMEActivity
                if(ActivityStack.getInstance().getStartedCount() > 0
                        && ActivityStack.getInstance().getTopActivity().getClass().getSimpleName().equals("StartIMEActivity")) {
                    ((Activity)context).finish();
                }

                return true;
            }
            return false;
        }
    };

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static DialogUtils getInstance() {
        if (instance == null){
            instance = new DialogUtils();
        }
        return instance;
    }

    public void showOverlayConfirmDialog(Context mContext, OnConfirmResult result) {
        context = mContext;
        showOverlayConfirmDialog(context, context.getString(R.string.app_request_floatwindow_permission), result);
    }

    private void showOverlayConfirmDialog(Context mContext, String title, OnConfirmResult result) {

        // Closes a confirm dialog that is still showing, so only one is open at a time before the
        // field is replaced.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        // Positive sends OK, negative CANCEL and neutral RETRY; each button dismisses the dialog
        // first, then reports its code.
        dialog = new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle("")
                .setMessage(title)
                .setPositiveButton(mContext.getString(R.string.floatwindow_permission_open_new), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        result.confirmResult(OnConfirmResult.CONFIRM_RESULT_OK);
                    }
                }).setNegativeButton(mContext.getString(R.string.floatwindow_permission_open_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        result.confirmResult(OnConfirmResult.CONFIRM_RESULT_CANCEL);
                    }
                }).setNeutralButton(mContext.getString(R.string.floatwindow_permission_opened), (DialogInterface.OnClickListener) (dialog, which) -> {
                    dialog.dismiss();
                    result.confirmResult(OnConfirmResult.CONFIRM_RESULT_RETRY);
                }).create();
        // Outside touches do not close the dialog, so it ends only through a button, Back or
        // dismissOverlayConfirmDialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);
        // The identity check stops the dismissal of an earlier dialog, such as the one closed
        // above, from clearing the fields that now belong to a newer one.
        dialog.setOnDismissListener(d -> {
            if (dialog == d) {
                dialog = null;
                context = null;
            }
        });
        dialog.show();
    }

    public void dismissOverlayConfirmDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void showHowToGetCodeDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.dialogCustom);

        dialog.setContentView(R.layout.dialog_get_code);
        dialog.setCanceledOnTouchOutside(false);

        //set listener
        Button btn_iKnow = dialog.findViewById(R.id.btn_iKnow);
        btn_iKnow.setOnClickListener((View v) -> {
            dialog.dismiss();
        });

        // Window type depends on API level: 26 and up uses TYPE_APPLICATION_OVERLAY, 25 uses
        // TYPE_PHONE, and lower levels use TYPE_TOAST; for example, API 24 falls through to the
        // last branch.
        Window window = dialog.getWindow();
        if (window != null) {
            if(Build.VERSION.SDK_INT >= 26)
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            else if(Build.VERSION.SDK_INT >= 25)
                window.setType(WindowManager.LayoutParams.TYPE_PHONE);
            else
                window.setType(WindowManager.LayoutParams.TYPE_TOAST);
        }

        // show dialog
        dialog.show();
    }
}
