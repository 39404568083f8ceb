/*
 * Callback telling which confirm-dialog button was pressed: OK, CANCEL or RETRY.
 */
package com.jallanex.newshieldimebase.utils.floatpermission;

public interface OnConfirmResult {
    int CONFIRM_RESULT_OK = 0;
    int CONFIRM_RESULT_CANCEL = 1;
    int CONFIRM_RESULT_RETRY = 2;
    void confirmResult(int confirmResult);

}
