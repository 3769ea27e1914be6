/*
 * Creates one AppManager when the process starts and hands it out through a static getter, which
 * returns null before onCreate has run.
 */
package com.bradevio.ee;

import android.app.Application;

public class EEApplication extends Application {
	private static AppManager appManager;

	@Override
	public void onCreate() {
		super.onCreate();
		appManager = new AppManager();
	}

	public static AppManager getAppManager() {
		return appManager;
	}
}
