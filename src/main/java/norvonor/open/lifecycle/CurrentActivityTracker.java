/*
 * Keeps a reference to the activity that most recently started or resumed. The constructor
 * registers the tracker for the application's activity lifecycle callbacks. The reference is
 * cleared when that same activity is destroyed, so getCurrentActivity can return null.
 * setCurrentActivity overwrites the value directly, and the next start or resume replaces it
 * again.
 */
package norvonor.open.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class CurrentActivityTracker implements Application.ActivityLifecycleCallbacks {

    private Activity currentActivity;

    public CurrentActivityTracker(Application application) {
        registerCallbacks(application);
    }

    private final void registerCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public final Activity getCurrentActivity() {
        return this.currentActivity;
    }

    public final void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Identity comparison: destroying some other activity leaves the tracked one in place.
        if (this.currentActivity == activity) {
            this.currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

}
