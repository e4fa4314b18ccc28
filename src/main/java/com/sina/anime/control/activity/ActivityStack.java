/*
 * Keeps one process-wide list of activities in push order, so the last element is the current
 * activity and the one before it the previous. push appends, remove deletes, and finishAll
 * finishes every listed activity and empties the list. restartApp finishes everything and then
 * exits the process. The list is created on first push, so size and the MainActivity lookups check
 * for null, while the current and previous getters catch the failure and return null.
 */
package com.sina.anime.control.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.sina.anime.ui.activity.MainActivity;

import java.util.LinkedList;

public class ActivityStack {
    private final static String TAG = "a";
    /**
     * Static and created lazily in push; the singleton instance itself holds no state.
     */
    private static LinkedList<Activity> activityList;
    private static ActivityStack instance;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    private ActivityStack() {
    }

    /**
     * 加入ActivityStack管理
     */
    public void push(Activity activity) {
        if (activityList == null) activityList = new LinkedList<>();
        activityList.add(activity);
    }

    public void finishAll() {
        int size = activityList.size();
        for (int i = 0; i < size; i++) {
            if (activityList.get(i) != null) {
                activityList.get(i).finish();
            }
        }
        // Clearing after the loop drops references to every finished activity.
        activityList.clear();
    }

    public void remove(Activity activity) {
        if (activityList != null && activity != null) {
            activityList.remove(activity);
        }
    }

    public Activity getCurrentActivity() {
        try {
            // Throws on an empty list or before the first push; either exception yields null.
            return activityList.getLast();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 栈中倒数第二个Activity，没有时返回null
     */
    public Activity getPreviousActivity() {
        try {
            // With [A, B, C] this returns B. With one activity the index is -1, which throws and
            // yields null.
            return activityList.get(activityList.size() - 2);
        } catch (Exception e) {
        }
        return null;
    }

    public void restartApp(Context context) {
        try {
            finishAll();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                am.restartPackage(context.getPackageName());
            }
            // Ends the process after all activities were finished; any exception along the way is
            // swallowed.
            System.exit(0);
        } catch (Exception e) {
        }
    }

    public int size() {
        return activityList != null ? activityList.size() : 0;
    }

    /**
     * Mainactivity是否在栈中 */
    public boolean hasMainActivity() {
        boolean isMain = false;

        // Scans from the oldest push, so the first MainActivity found wins.
        if (activityList == null || activityList.size() == 0) return isMain;
        for (int i = 0; i < activityList.size(); i++) {
            Activity activity = activityList.get(i);
            if (activity instanceof MainActivity) {
                isMain = true;
                break;
            }
        }
        return isMain;
    }

    public MainActivity getMainActivity() {
        if (activityList == null || activityList.size() == 0) return null;
        for (int i = 0; i < activityList.size(); i++) {
            Activity activity = activityList.get(i);
            if (activity instanceof MainActivity) {
                return (MainActivity)activity;
            }
        }
        return null;
    }

    /**
     * Returns the live list itself, or null before the first push.
     */
    public LinkedList<Activity> getActivities() {
        return activityList;
    }
}
