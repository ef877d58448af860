/*
 * Declares a tracker that is fed index ranges of shown list items.
 */
package ru.renritec.multiplatform.shared.analytics.listtracker

import kotlin.ranges.IntProgression

interface AnalyticsScrollListTracker {
    fun track(rangeShown: IntProgression)
    fun clearCachedScrollPosition()
}
