/*
 * Provides one shared instance through a holder class that the JVM initializes on the first
 * getInstance call, without explicit locking.
 */
package com.jallanex.imemodule.manager;

public class AppDataUploadManager {
	
	static class SingletonHolder {
		private static final AppDataUploadManager instance = new AppDataUploadManager();

		private SingletonHolder() {
		}
	}
	
	private AppDataUploadManager(){
	}
	public static final AppDataUploadManager getInstance(){
		return SingletonHolder.instance;
	}
	
	public void uploadCallLogData(){
	}

}
