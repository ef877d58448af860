/*
 * Keeps a foreground flag and notifies two listener lists. The callers' lifecycle hooks must call
 * these methods, because the class observes nothing itself. Focus listeners fire only when
 * onActivityResumed or onTrimMemory changes the flag. Start/stop listeners fire on every call.
 */
package ru.renritec.rutubecore.manager.foreground

import android.content.Context

/**
 * Следит за тем, что приложение стало в фокус (пользователь может взаимодействовать с ним) или ушло в фон.
 */
class ForegroundBackgroundTracker(
    private val context: Context
) {
    interface Listener {
        fun onBecomeForeground()
        fun onBecomeBackground()
    }

    interface StartStopListener {
        fun onStarted()
        fun onStopped()
    }

    val listeners = ArrayList<Listener>()

    val startStopListeners = ArrayList<StartStopListener>()

    var isForeground: Boolean = false
        private set

    fun onActivityResumed() {
        // Several resumes in a row notify listeners once, until onTrimMemory clears the flag and
        // the next resume notifies them again.
        if (!isForeground) {
            isForeground = true
            listeners.forEach { it.onBecomeForeground() }
        }
    }

    fun onActivityStarting() {
        startStopListeners.forEach { it.onStarted() }
    }

    fun onActivityStopping() {
        startStopListeners.forEach { it.onStopped() }
    }

    fun onTrimMemory() {
        if (isForeground) {
            isForeground = false
            listeners.forEach { it.onBecomeBackground() }
        }
    }
}
