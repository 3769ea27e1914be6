/*
 * Tracks activities in a list that addActivity appends to and finishActivity removes from, so
 * AppExit can finish each one still held.
 */
package com.bradevio.ee;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;

/** Keeps the open activities so the app can finish them all on exit. */
public class AppManager {
	private final List<Activity> activities = new ArrayList<Activity>();

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishActivity(Activity activity) {
		if (activities.remove(activity) && !activity.isFinishing()) {
			activity.finish();
		}
	}

	public void AppExit(Context context) {
		// Loops over a copy because finishActivity removes from the list while the loop runs.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			finishActivity(activity);
		}
	}
}
