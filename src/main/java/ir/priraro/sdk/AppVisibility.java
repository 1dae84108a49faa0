/*
 * Tracks whether the app has a resumed activity by listening to activity lifecycle callbacks on
 * the Application. register installs one callback object per Application. The resume and pause
 * callbacks flip a shared static flag, and isInBackground reads that flag from any thread.
 */
package ir.priraro.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/** Whether the app is in the background: no activity of it resumed */
final class AppVisibility implements Application.ActivityLifecycleCallbacks {
    private static Application registered;
    /**
     * Volatile because the callbacks write it on the main thread while other threads read it.
     */
    private static volatile boolean background;

    static synchronized void register(Context context) {
        Application application = (Application) context.getApplicationContext();
        // A second call with the same Application does nothing, so building several banners adds
        // only one lifecycle listener.
        if (application != registered) {
            registered = application;
            // Starts in the foreground; the flag turns true only at the next activity pause.
            background = false;
            application.registerActivityLifecycleCallbacks(new AppVisibility());
        }
    }

    static boolean isInBackground() {
        return background;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        background = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Between one activity's pause and the next one's resume the flag is briefly true, even
        // when the app stays in front.
        background = true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
