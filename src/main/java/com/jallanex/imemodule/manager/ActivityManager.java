/*
 * Keeps two process-wide lists of activities behind a lazily created singleton: one for activities
 * currently showing and one for a navigation history. Callers add and remove activities as they
 * appear and go away, and the last entry of the showing list is treated as the front activity. The
 * clear methods walk the history list and finish each activity that is not already finishing, with
 * variants that spare certain screens by simple class name or target only the main screen.
 */
package com.jallanex.imemodule.manager;

import android.support.v7.app.AppCompatActivity;
import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ActivityManager {
	private static ActivityManager instance;
	/**
	 * 保存Activity的链表
	 * **/
	private List<AppCompatActivity> activityHistoryList = new LinkedList<AppCompatActivity>();
	private List<AppCompatActivity> activityShowList = new LinkedList<AppCompatActivity>();
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized ActivityManager getActivityManager() {
		if (instance == null)
			instance = new ActivityManager();
		return instance;
	}
	
	/**
	 * 添加当前显示的Activity
	 * */
	public void addShowingActivity(AppCompatActivity activity) {
		if (null != activityShowList) {
			activityShowList.add(activity);
		}
	}
	
	/**
	 * 移除当前显示的Activity
	 * */
	public void removeShowingActivity(AppCompatActivity activity) {
		if (null != activityShowList)
			activityShowList.remove(activity);
	}
	
	/**
	 * 获取当前显示Activity的数量
	 * */
	public int getShowingActivitiesCount() {
		if (null != activityShowList)
			return activityShowList.size();
		return 0;
	}
	
	/**
	 * 获取当前显示的Activity
	 * */
	public Activity getLastShowingActivity() {
		// Returns the most recently added activity still in the list, or null when none are
		// showing.
		if (getShowingActivitiesCount() > 0) 
			return activityShowList.get(activityShowList.size() - 1);
		return null;
	}

	
	
	public void addHistoryActivity(AppCompatActivity activity) {
		if(null!= activityHistoryList) {
			activityHistoryList.add(activity);
		}
	}
	
	public void removeHistoryActivity(AppCompatActivity activity) {
		if(null!=activityHistoryList) {
			activityHistoryList.remove(activity);
		}
	}
	public void clearHistoryActivity() {
		for(AppCompatActivity activity :activityHistoryList) {
			if(activity.isFinishing()==false) {
				String classname = activity.getClass().getSimpleName();
				activity.finish();
			}
		}
		// Clearing after the loop rather than inside it avoids changing the list while it is being
		// iterated.
		activityHistoryList.clear();
	}

	public void clearPartHistoryActivity() {
		// 启动清理操作,主要清理非主屏以外的所有Activity-->剩余页面包含StartIMEActivity,LoginVerifyPhoneActivity
		for(AppCompatActivity activity :activityHistoryList) {
			if(activity.isFinishing()==false) {
				String classname = activity.getClass().getSimpleName();
				// Activities named LoginVerifyPhoneActivity or StartIMEActivity stay open but
				// still leave the history list at the clear below.
				if(classname.equals("LoginVerifyPhoneActivity")==false&&classname.equals("StartIMEActivity")==false)
				activity.finish();
			}
		}
		activityHistoryList.clear();


	}

	public int getHistoryActivities() {
		if(null!=activityHistoryList) {
			return activityHistoryList.size();
		}
		return 0;
	}
	
	public boolean needcClearHistory() {
		return true;
	}

	/**
	 * Finishes entries whose simple name matches MainIMEActivity, ignoring case, and leaves every
	 * entry in the history list.
	 */
	public void clearMainHistoryActivity() {
			for(AppCompatActivity activity :activityHistoryList) {
				if(activity.isFinishing()==false&&activity.getClass().getSimpleName().equalsIgnoreCase("MainIMEActivity")) {
					activity.finish();
				}
			}

	}

}
