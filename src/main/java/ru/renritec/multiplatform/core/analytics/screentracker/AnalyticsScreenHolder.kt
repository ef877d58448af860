/*
 * Keeps the latest screen passed to setScreen and exposes its name, or "" when there is none.
 */
package ru.renritec.multiplatform.core.analytics.screentracker

class AnalyticsScreenHolder {

    var currentScreen: AnalyticsScreen? = null
        private set

    fun setScreen(screen: AnalyticsScreen) {
        currentScreen = screen
    }

    val currentScreenName: String
        get() = currentScreen?.screenName.orEmpty()
}
