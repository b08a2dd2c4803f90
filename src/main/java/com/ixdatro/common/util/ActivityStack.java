/*
 * Process-wide singleton list of activities kept in push order, with the last pushed as the top
 * that peek returns. Callers push and remove activities themselves. finishAll and finishAllExcept
 * call finish on the listed activities but do not change the list, so an entry goes away only when
 * remove is called.
 */
package com.ixdatro.common.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
    private List<Activity> activities;
    private static ActivityStack instance;


    private ActivityStack() {
        activities = new LinkedList<>();
    }

    /**
     * The whole method is synchronized, so only one thread at a time can create or read the
     * instance.
     */
    public static synchronized ActivityStack getInstance() {

        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void push(Activity activity) {
        this.activities.add(activity);
    }

    public void remove(Activity activity) {
        this.activities.remove(activity);
    }

    public Activity peek() {
        if (activities.size() > 0) {
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    public void finishAll() {
        for (Activity act : activities) {
            act.finish();
        }
    }

    /**
     * Returns the backing list itself, so a caller that modifies it changes the stack.
     */
    public List<Activity> getActivities() {
        return activities;
    }

    public boolean containsActivity(Class<? extends Activity> clazz) {
        for (Activity activity : activities) {
            // The match is on the exact runtime class, so a subclass of clazz does not count;
            // finishAllExcept uses the same rule.
            if (activity.getClass() == clazz)
                return true;
        }
        return false;
    }

    public void finishAllExcept(Class<? extends Activity> clazz) {
        for (Activity activity : activities) {
            if (activity.getClass() != clazz) {
                activity.finish();
            }
        }
    }
}
