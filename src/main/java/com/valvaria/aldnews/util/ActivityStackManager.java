/*
 * Keeps a list of weak references to activities, in the order they were created, fed by lifecycle
 * callbacks. Creation appends an entry, destruction removes one, and currentActivity reads from
 * the newest end. The weak references let a destroyed activity be collected even if its destroy
 * callback is missed, and cleared entries are dropped during later destroy scans.
 */
package com.valvaria.aldnews.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Follows the activities from their creation to their destruction; the last one created is the
 * current one. AppUtils.init registers it.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /**
     * The top activity, or null when none is alive.
     */
    public Activity currentActivity() {
        // Scans from the newest entry down and skips entries the collector has already cleared.
        // For example, with A then B created and B collected, it returns A.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Walks backwards so that remove(i) does not shift indices still to be visited. It also
        // prunes every cleared reference it meets, not just the destroyed activity.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity item = activities.get(i).get();
            if (item == null || item == activity) {
                activities.remove(i);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
