/* Stand-in for the dhroid framework (not served by any registry): keeps the open activities. */
package net.duohuo.dhroid.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityTack {
	private static final ActivityTack instance = new ActivityTack();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityTack getInstanse() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every tracked activity. */
	public void clear() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	/** The tracked activity of that class, or null. */
	public Activity getActivityByClass(Class<?> cls) {
		for (Activity activity : activities) {
			if (activity.getClass() == cls) {
				return activity;
			}
		}
		return null;
	}
}
