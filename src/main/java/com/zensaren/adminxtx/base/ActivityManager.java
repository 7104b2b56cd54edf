package com.zensaren.adminxtx.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Activities that push themselves on create and remove themselves on destroy. */
public class ActivityManager {
    private static final ActivityManager instance = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The most recent activity of that class, or null. */
    public Activity getActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().equals(cls)) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** Finishes every tracked activity not in keep. */
    public void finishOtherActivity(List<Activity> keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!keep.contains(activity)) {
                activity.finish();
            }
        }
    }
}
