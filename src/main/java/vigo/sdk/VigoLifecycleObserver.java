/*
 * Tracks whether the app is in the foreground by reacting to lifecycle start and stop events.
 * ON_START sets the shared IS_APP_IN_FOREGROUND flag. ON_STOP clears it and cancels the pending
 * config.cdnUpdater task. Any Throwable in either handler sets config.fatalError, after which both
 * handlers return at once and stop updating the flag.
 */
package vigo.sdk;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.concurrent.atomic.AtomicBoolean;

public class VigoLifecycleObserver extends Application implements LifecycleObserver {
    public static AtomicBoolean configReqNoSvcid = new AtomicBoolean(false);
    public final String TAG  = "VigoLifecycleObserver";
    /**
     * Volatile so that a write on the lifecycle thread is visible to readers on other threads.
     */
    public static volatile boolean IS_APP_IN_FOREGROUND = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void appInForeground() {
        // Once config.fatalError is set, for example by a failure in an earlier handler, lifecycle
        // events are ignored.
        if (config.fatalError) return;
        Log.d(TAG, "App is in foreground");
        try {
            IS_APP_IN_FOREGROUND = true;
            boolean debug = config.DEBUG;
        }catch(Throwable e){
            config.fatalError = true;
            Log.d(TAG, e.getMessage());
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void appInBackground() {

        if (config.fatalError) return;
        try {
            Log.d(TAG, "App is in background");
            IS_APP_IN_FOREGROUND = false;
            AsyncTask<Void, Void, Void> cdnUpdater = config.cdnUpdater;
            // cancel(true) may interrupt a running update. A null task, if none was ever assigned,
            // is skipped.
            if (cdnUpdater != null) cdnUpdater.cancel(true);
            EventSender sender = VigoSession.sender;
        }catch(Throwable e){
            config.fatalError = true;
            Log.d(TAG, e.getMessage());
        }
    }
}
