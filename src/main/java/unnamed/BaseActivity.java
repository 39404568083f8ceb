/*
 * Base screen class that adds each activity to ActivityManager's history list on create and
 * removes it on destroy. Between start and stop it also keeps the activity in the showing list.
 * Back presses go to the registered ConditionChecker objects first, and the screen closes with a
 * slide animation only when none of them claims the event. Resources are returned with the font
 * scale pinned to 1.
 */
package unnamed;

import android.support.v7.app.AppCompatActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.jallanex.imemodule.manager.ActivityManager;
import com.jallanex.imemodule.manager.ProgressDialogManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

	protected Context mContext;
	/**
	 * Static, so it holds the simple class name of the most recently created subclass instance,
	 * not a separate name per screen.
	 */
	public static String TAG ;
	private List<ConditionChecker> listeners= new ArrayList<ConditionChecker>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		TAG = getClass().getSimpleName();
		ActivityManager.getActivityManager().addHistoryActivity(this);

	}
	public void onBackPressed() {
		boolean needFinish = true;
		if (listeners!= null && listeners.size()>0) {
			// 任一监听者处理了返回事件时不关闭页面
			for (ConditionChecker checker : listeners) {
				// Checkers are asked in the order they were added, and the first one that returns
				// true stops the loop.
				if (checker.check()) {
					needFinish = false;
					break;
				}
			}

		}
		if (needFinish) {
			BaseActivity.this.finish();
			// The exit animation is set right after finish so that it applies to this close.
			this.overridePendingTransition(R.anim.sdk_activity_in_from_left, R.anim.sdk_activity_out_from_right);
		}
	}

	/**
	 * 切换Activity动画
	 */
	public void onNextViewAnimation() {
		this.overridePendingTransition(R.anim.sdk_activity_in_from_right, R.anim.sdk_activity_out_from_left);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityManager.getActivityManager().addShowingActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityManager.getActivityManager().removeShowingActivity(this);
		if (ActivityManager.getActivityManager().getShowingActivitiesCount() <= 0) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ProgressDialogManager.getInstance().dismissProgress();
	}

	protected void onDestroy() {
		super.onDestroy();
		if (listeners != null)
			listeners.clear();
		ActivityManager.getActivityManager().removeHistoryActivity(this);
	}

	/**
	 * 不响应系统字体大小的配置
	 * @return
	 */
	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		Configuration configuration = resources.getConfiguration();
		// The shared Configuration is modified and pushed back on every call, so each getResources
		// call repeats this update.
		configuration.fontScale = 1;
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return resources;
	}

	public void  setListener(ConditionChecker  listener){
		// No duplicate check, so the same checker added twice is asked twice.
		listeners.add(listener);
	}
	public  void  clearListener(ConditionChecker listener){
		listeners.remove(listener);
	}
}
