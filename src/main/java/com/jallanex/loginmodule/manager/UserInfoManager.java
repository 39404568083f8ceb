/*
 * Keeps the logged-in user's state in the shared preferences reached through LocalRepository and
 * reads it back. Login stores the phone, the nickname, a true status flag and a boot-relative
 * timestamp, then opens a per-user database table named by the phone number. Logout clears the
 * status, id, nickname and timestamp, but leaves the phone and head path in place. The getters
 * read the same keys with "" as the default. hasLogin trusts the stored flag only while a phone or
 * an id is also stored. One instance is created on first use and then shared.
 */
package com.jallanex.loginmodule.manager;

import unnamed.Logger;
import unnamed.DbExecutor;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.imemodule.manager.SharedPreferencesManager;
import com.jallanex.newshieldimebase.constant.IPreferencesIds;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppDatabaseHelper;
/**
 * 管理用户信息和登录状态
 */
public class UserInfoManager {

  private static UserInfoManager manager;

  private static final String TAG = "UserInfoManager";

  private UserInfoManager() {

  }

  public static UserInfoManager getInstance() {
    if (manager == null) {
      manager = new UserInfoManager();
    }
    return manager;
  }



  /**
   * Returns false when the repository or its preferences manager is not available yet, without
   * touching storage. Otherwise the stored status is returned, except in one case: the flag is
   * true while both phone and id are empty. For example, phone "", id "u1" and status true gives
   * true, but phone "", id "" and status true gives false.
   */
  public boolean hasLogin() {
    if (LocalRepository.getInstance() != null &&
            LocalRepository.getInstance().getSPManager() != null) {
      String phone = LocalRepository.getInstance().getSPManager().
              getString
                      (IPreferencesIds.USER_LOGIN_PHONE, "");
      String userId = LocalRepository.getInstance().getSPManager().
              getString
                      (IPreferencesIds.USER_LOGIN_ID, "");
      boolean status = LocalRepository.getInstance().getSPManager().
              getBoolean
                      (IPreferencesIds.USER_LOGIN_STATUS, false);
      Logger.logDebug(TAG, "hasLogin", "loginPhone = " + phone + " loginStatus = " + status);
      // In that stale case the flag is also written back as false, so later calls and other
      // readers of the key see a consistent logged-out state.
      if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(userId) && status) {
        LocalRepository.getInstance().getSPManager().
                commitBoolean
                        (IPreferencesIds.USER_LOGIN_STATUS, false);
        return false;
      } else {
        return status;
      }
    } else {
      return false;
    }
  }

  /**
   * Unlike hasLogin, this assumes LocalRepository and its preferences manager already exist.
   * Returns "" when no phone is stored.
   */
  public String getLoginPhone() {
    return LocalRepository.getInstance().getSPManager().
            getString
                    (IPreferencesIds.USER_LOGIN_PHONE, "");
  }

  public String getLoginName() {

    String nickName = LocalRepository.getInstance().getSPManager().
            getString
                    (IPreferencesIds.USER_LOGIN_NICKNAME, "");
    // An empty nickname falls back to the phone. Logout clears the nickname but keeps the phone,
    // so after logout this still returns the last login number.
    return TextUtils.isEmpty(nickName) ? getLoginPhone() : nickName;
  }

  public String getLoginIconPath() {
    return LocalRepository.getInstance().getSPManager().
            getString
                    (IPreferencesIds.USER_LOGIN_HEAD, "");
  }


  /**
   * The phone and head path keys are not cleared here. getLoginPhone keeps returning the last
   * number afterwards, while hasLogin returns false because the status flag is now false.
   */
  public void onLogoutOK() {
    Logger.logDebug(TAG, "onLogoutOK", "");
    SharedPreferencesManager spManager = LocalRepository.getInstance().getSPManager();
    spManager.
            commitBoolean(IPreferencesIds.USER_LOGIN_STATUS, false);
    spManager.
            commitString(IPreferencesIds.USER_LOGIN_ID, "");
    spManager.
            commitString(IPreferencesIds.USER_LOGIN_NICKNAME, "");
    spManager.
            commitLong(IPreferencesIds.LOGIN_LAST_TIME, 0L);

  }

  /**
   * Each value is committed separately in this order, and the status flag is set only after the
   * phone and nickname are stored.
   */
  public void onLoginOK(String loginNumber, String nickName) {
    Logger.logDebug(TAG, "onLoginOK", "loginNumber = " + loginNumber);
    LocalRepository.getInstance().getSPManager().
            commitString(IPreferencesIds.USER_LOGIN_PHONE, loginNumber);
    LocalRepository.getInstance().getSPManager().
            commitString(IPreferencesIds.USER_LOGIN_NICKNAME, nickName);
    LocalRepository.getInstance().getSPManager().
            commitBoolean(IPreferencesIds.USER_LOGIN_STATUS, true);
    // elapsedRealtime counts milliseconds since boot, so this value only compares with readings
    // from the same boot session. Logout writes 0 instead.
    LocalRepository.getInstance().getSPManager().
            commitLong(IPreferencesIds.LOGIN_LAST_TIME, SystemClock.elapsedRealtime());

    /*打开用户数据库表*/
    AppDatabaseHelper helper = LocalRepository.getInstance().getBaseDatabaseHelper();
    // A new executor is built over the shared base database helper on every login and replaces the
    // repository's current data provider.
    DbExecutor tableHelper = new DbExecutor(helper);
    LocalRepository.getInstance().setmDataProvider(tableHelper);

    List<String> defaultColumnNames = new ArrayList<>();
    // The per-user table is named by the login number and opened with an empty column list.
    tableHelper.openTable(loginNumber, defaultColumnNames);
  }

  public String getUserId() {
    return LocalRepository.getInstance().getSPManager().
            getString(IPreferencesIds.USER_LOGIN_ID, "");
  }

}
