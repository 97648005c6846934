package com.jalrilio.library.activity.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive: BaseActivity adds itself in onCreate and removes itself in
 * onDestroy.
 */
public class ActivityCollector {

    private static final List<Activity> sActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }
}
