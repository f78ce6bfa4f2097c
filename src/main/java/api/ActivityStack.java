package api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first; BaseActivity adds and removes itself.
 */
public class ActivityStack {
    /**
     * Single shared instance; the list keeps each activity until remove or exitApp drops it.
     */
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity, newest first.
     */
    public void exitApp(Context context) {
        // Goes from the newest down, then clears; later remove calls from finishing activities
        // find nothing and change nothing.
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
        activities.clear();
    }
}
