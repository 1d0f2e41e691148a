/*
 * Tracks whether any activity of the application is in the foreground and tells registered
 * listeners when that changes. A resume marks the app as foreground at once and calls onForeground
 * only if it was in the background. A pause posts a check 500 ms later, which marks the app as
 * background and calls onBackground only if no resume came in between. One instance is registered
 * for lifecycle callbacks. Listener exceptions are caught, so one failing listener does not stop
 * the others.
 */
package app.format;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import app.trade.args.CommonHelper;

import com.android.dazhihui.DzhApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundTracker
        implements Application.ActivityLifecycleCallbacks {
    public static ForegroundTracker instance;
    public boolean inForeground = false;
    public boolean paused = true;
    /**
     * Created on the thread that builds the tracker, which must have a Looper; the delayed checks
     * run on that thread.
     */
    public Handler handler = new Handler();
    /**
     * The most recently posted background check; it is removed on resume so that moving between
     * activities does not report a background event.
     */
    public Runnable pendingCheck;
    /**
     * A copy-on-write list, so listeners can be added while another thread is iterating over it in
     * a callback.
     */
    public List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Registers only once; later calls return the existing instance and ignore their argument.
     */
    public static ForegroundTracker register(Application application) {
        if (instance == null) {
            instance = new ForegroundTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static ForegroundTracker getInstance() {
        if (instance == null) {
            synchronized (ForegroundTracker.class) {
                // If nothing has registered yet, the tracker registers itself with the application
                // instance.
                if (instance == null)
                    register(DzhApplication.instance);
            }
        }
        return instance;
    }

    public void addListener(ForegroundListener listener) {
        // Adding a listener that is already in the list does nothing, so it is never notified
        // twice.
        if (!this.listeners.contains(listener))
            this.listeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.paused = false;
        // Captured before the flag is set, so only a change from background to foreground notifies
        // listeners.
        boolean wasBackground = !this.inForeground;
        this.inForeground = true;

        if (this.pendingCheck != null) {
            this.handler.removeCallbacks(this.pendingCheck);
        }

        if (wasBackground) {
            CommonHelper.newBuilder("went foreground activity=").append(activity.getLocalClassName()).append(activity.getComponentName()).toString();

            for (ForegroundListener listener : this.listeners) {
                try {
                    listener.onForeground(activity);
                } catch (Exception ex) {
                    ex.toString();
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.paused = true;

        if (this.pendingCheck != null) {
            this.handler.removeCallbacks(this.pendingCheck);
        }

        // Example: A pauses, and B resumes 100 ms later; the resume removes this check, so no
        // background event happens. If nothing resumes within 500 ms, the check finds inForeground
        // and paused both true and notifies the listeners.
        this.handler.postDelayed(this.pendingCheck = new Runnable() {
            @Override
            public void run() {
                if ((ForegroundTracker.this.inForeground) && (ForegroundTracker.this.paused)) {
                    ForegroundTracker.this.inForeground = false;
                    for (ForegroundTracker.ForegroundListener listener : ForegroundTracker.this.listeners)
                        try {
                            listener.onBackground(activity);
                        } catch (Exception ex) {
                            ex.toString();
                        }
                }
            }
        }, 500L);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying an activity cancels a pending background check only while no activity is paused.
        if (this.pendingCheck != null && !this.paused)
            this.handler.removeCallbacks(this.pendingCheck);
    }

    public static abstract interface ForegroundListener {
        public abstract void onForeground(Activity activity);

        public abstract void onBackground(Activity activity);
    }
}
