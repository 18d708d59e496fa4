/*
 * BaseActivity pushes itself onto the static stack and removes itself from it, and exitApp walks a
 * snapshot of the stack to finish each activity.
 */
package gnnt.MEBS.FrameWork.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The activities alive, the newest on top.
 */
public class ActivityStack {
    private static final Stack<Activity> activities = new Stack<Activity>();
    private static final ActivityStack instance = new ActivityStack();

    public static Stack<Activity> getActivities() {
        return activities;
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * Finishes every activity; killProcess also ends the process.
     */
    public void exitApp(boolean killProcess) {
        // Iterates over a copy, so removals from the stack while activities finish cannot break
        // the loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        if (killProcess) {
            System.exit(0);
        }
    }
}
