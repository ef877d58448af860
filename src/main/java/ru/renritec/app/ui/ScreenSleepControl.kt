package ru.renritec.app.ui

/**
 * An activity that can keep the screen on while something plays.
 */
interface ScreenSleepControl {
    fun allowScreenSleep(allowed: Boolean)
}
