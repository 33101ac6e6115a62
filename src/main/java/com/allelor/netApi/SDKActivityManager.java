/*
 * Keeps one shared list of open screens, which callers add and remove. removeAllActivity finishes
 * every listed screen and then empties the list.
 */
package com.allelor.netApi;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's open screens; a finished login closes them all.
 */
public class SDKActivityManager {

    private static final SDKActivityManager instance = new SDKActivityManager();

    /**
     * Keeps the order of adding. A screen added twice is listed twice, and removeActivity drops
     * only the first match.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static SDKActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void removeAllActivity() {
        // Loops over a copy, so a removeActivity during the loop cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
