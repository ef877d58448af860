/*
 * Keeps the screen of each resumed AppCompatActivity on or lets it sleep, following one
 * process-wide flag. Application-level lifecycle callbacks start a collector when an activity
 * resumes and cancel it when it pauses, keeping each job in a shared map keyed by activity. The
 * collector waits for 200 ms without changes and skips repeated values before it sets or clears
 * FLAG_KEEP_SCREEN_ON on that activity's window.
 */
package ru.renritec.player.plugins.keepscreenwhenplaying.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.renritec.player.plugins.keepscreenwhenplaying.utils.EmptyActivityLifecycleCallbacks
import java.util.HashMap

object ProcessKeepScreenManager {


    class ActivityLifecycleObserver :
        EmptyActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            // Cancelling on pause stops window updates while the activity is in the background,
            // and removing the entry stops the map from holding the activity.
            activityKeepScreenObservers[activity]?.cancel()
            activityKeepScreenObservers.remove(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            // Other activity types get null, so no entry is stored for them.
            activityKeepScreenObservers[activity] = attach(activity) ?: return
        }
    }

    /**
     * True lets the screen sleep and false keeps it on.
     */
    val allowScreenSleep = MutableStateFlow(true)

    val activityKeepScreenObservers = HashMap<Activity, Job>()

    fun initialize(context: Context) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(ActivityLifecycleObserver())
    }

    fun attach(activity: Activity): Job? {
        if (activity !is AppCompatActivity) {
            return null
        }
        // For example, if the flag goes false and then true within 200 ms, only true is applied.
        val job = allowScreenSleep
            .debounce(200)
            .distinctUntilChanged()
            .onEach { isNeedScreenSleep ->
                if (isNeedScreenSleep) {
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
            .launchIn(activity.lifecycleScope)
        return job
    }

}
