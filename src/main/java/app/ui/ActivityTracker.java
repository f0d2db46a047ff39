/*
 * Tracks which activity is on screen and signals when the app comes back to the foreground, acting
 * as an application lifecycle callback. onActivityStarted and onActivityStopped keep a static
 * count of started activities. They also hold the latest started activity in a weak reference,
 * which does not stop a finished activity from being collected. The listener fires each time the
 * count rises from zero.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.core.DebugLog;

import java.lang.ref.WeakReference;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {


    /**
     * Started minus stopped activities; zero means no activity of the app is started.
     */
    public static int startedCount = 0;

    public interface ForegroundListener {

        void onForeground();
    }

    /**
     * Optional; a null listener skips the foreground signal.
     */
    public ForegroundListener listener;

    /**
     * Weakly held latest started activity. It can hold null after that activity stops or is
     * collected, so callers must check get().
     */
    public static WeakReference<Activity> topActivity;

    public static ActivityTracker instance;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {


    }

    @Override
    public void onActivityStarted(Activity activity) {

        topActivity = new WeakReference<Activity>(activity);

        DebugLog.log("onActivityResumed, top activity -->" + activity.getClass().getName());

        // First started activity: the app came to the foreground
        if(startedCount == 0) {

            if(listener != null) {

                listener.onForeground();
            }
        }

        startedCount++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityResumed(Activity activity) {




    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

        // Android starts the next screen before it stops the one left: only the held one is cleared.
        if (topActivity != null && topActivity.get() == activity) {
            topActivity = new WeakReference<Activity>(null);
        }

        DebugLog.log("onActivityResumed, top activity -->" + activity.getClass().getName() + "-->null");

        startedCount--;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
