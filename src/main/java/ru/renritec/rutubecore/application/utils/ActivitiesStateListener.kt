/*
 * Tracks how many activities are currently started by counting onActivityStarted and
 * onActivityStopped events, and passes each of these events on to the constructor callbacks. When
 * a stop brings the count to zero or below, doOnAllActivitiesStopped runs unless the stopping
 * activity is a CoreSplashActivity. The other lifecycle events do nothing.
 */
package ru.renritec.rutubecore.application.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.atomic.AtomicInteger
import ru.renritec.rutubecore.ui.activity.splash.CoreSplashActivity

/**
 * Слушатель состояний Activities, исключая CoreSplashActivity
 * @property doOnActivityStarted - колбек на старт каждой из Activities
 * @property doOnActivityStopped - колбек на стоп каждой из Activities
 * @property doOnAllActivitiesStopped - колбек, когда все Activities стоп, кроме CoreSplashActivity
 */
public class ActivitiesStateListener(
    private val doOnActivityStarted: (Activity) -> Unit,
    private val doOnActivityStopped: (Activity) -> Unit,
    private val doOnAllActivitiesStopped: () -> Unit,
) : Application.ActivityLifecycleCallbacks {

    public val activeActivitiesCount: AtomicInteger = AtomicInteger(0)

    override fun onActivityStarted(activity: Activity) {
        activeActivitiesCount.incrementAndGet()

        doOnActivityStarted(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        // The count drops before the callbacks run, so they see a count that no longer includes
        // this activity.
        activeActivitiesCount.decrementAndGet()
        doOnActivityStopped(activity)

        // A count below zero also triggers, for example when stops outnumber starts; a splash stop
        // that takes the count from 1 to 0 is skipped.
        if (activeActivitiesCount.get() <= 0 && activity !is CoreSplashActivity<*>) {
            doOnAllActivitiesStopped()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
