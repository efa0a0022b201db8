/*
 * Process-wide singleton, created eagerly, that holds a list of activities. Adding appends even
 * duplicates, and removing drops only the first matching entry.
 */
package com.alvatix.superstop.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MyActivityManager {
	private static MyActivityManager instance = new MyActivityManager();
	private List<Activity> activities = new ArrayList<Activity>();

	public static MyActivityManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
