package ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces

/**
 * The points of a screen's scroll depth that analytics reports, each once.
 */
enum class ScrolledPercent(val percent: Int) {
    PERCENT_25(25),
    PERCENT_50(50),
    PERCENT_75(75),
    PERCENT_100(100),
}

/**
 * Reports each scroll depth point a screen reaches.
 */
interface AnalyticsScrollTracker {
    fun track(percent: ScrolledPercent)
}
