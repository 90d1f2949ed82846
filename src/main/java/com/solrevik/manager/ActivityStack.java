/*
 * Process-wide singleton that pushes each opened activity onto a stack through a weak reference,
 * so a pushed activity can still be garbage collected.
 */
package com.solrevik.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * 打开过的界面
 */
public class ActivityStack {

	private static final ActivityStack instance = new ActivityStack();

	private final Stack<WeakReference<Activity>> activities = new Stack<WeakReference<Activity>>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.push(new WeakReference<Activity>(activity));
	}
}
