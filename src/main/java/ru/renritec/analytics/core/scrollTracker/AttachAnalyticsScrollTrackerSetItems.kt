/*
 * Passes a new item list to the tracker and calls no reset.
 */
package ru.renritec.analytics.core.scrollTracker

import kotlinx.collections.immutable.ImmutableList

internal fun <T> AnalyticsScrollTracker<T>.attachAnalyticsScrollTrackerSetItems(items: ImmutableList<T>) {
    setItems(items)
}
