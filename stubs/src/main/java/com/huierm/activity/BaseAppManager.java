// Stand-in for the huierm activity library (not served): keeps the stack of open screens.
package com.huierm.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class BaseAppManager {
    private static BaseAppManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized BaseAppManager getInstance() {
        if (instance == null) instance = new BaseAppManager();
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open screen of the given class. */
    public void removeActivity(Class<?> clazz) {
        for (Activity a : snapshot()) {
            if (a.getClass() == clazz) { removeActivity(a); a.finish(); }
        }
    }

    /** Finishes all screens but the topmost one. */
    public void clearToTop() {
        List<Activity> list = snapshot();
        for (int i = 0; i < list.size() - 1; i++) { removeActivity(list.get(i)); list.get(i).finish(); }
    }

    /** Finishes all screens. */
    public void clear() {
        for (Activity a : snapshot()) { removeActivity(a); a.finish(); }
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(activities);
    }
}
