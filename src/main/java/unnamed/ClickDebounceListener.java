/*
 * Wraps click handling so onValidClick runs at most once per second across all instances, because
 * the last accepted click time is a static field shared by every listener.
 */
package unnamed;

import android.view.View;

/**
 * 点击Listener代理， 防止快速连续点击响应多次点击事件
 * 
 */
public abstract class ClickDebounceListener implements View.OnClickListener {

	private static long lastClickTime = 0;
	private static final int clickInterval = 1000; // 1 second

	public abstract void onValidClick(View v);
	
	@Override
	public void onClick(View v) {
		
			long clickTime = System.currentTimeMillis();
			
			Logger.logDebug("NoDoubleOnlick", "onlick", "*******1*****"+(clickTime-lastClickTime)+",shij"+clickTime+";"+lastClickTime);
			
			// 系统时间被调回时重置
			if (clickTime < lastClickTime) {  
	            lastClickTime = 0;  
	        }
			
			// Example: a click accepted at 5000 ms means one at 5600 is dropped without moving the
			// mark, and one at 6000 passes.
			if ((clickTime - lastClickTime) >= clickInterval) {
				lastClickTime = clickTime;
				
				Logger.logDebug("NoDoubleOnlick", "onlick", "****2********"+lastClickTime);
				
				onValidClick(v);
			}	
	

	}

}
