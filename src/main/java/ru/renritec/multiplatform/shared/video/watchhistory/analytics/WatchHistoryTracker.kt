package ru.renritec.multiplatform.shared.video.watchhistory.analytics

import ru.renritec.analytics.core.event.AnalyticsEvent

/**
 * Analytics of the history deletions.
 */
public interface WatchHistoryTracker {
    public fun deleteHistorySuccess()

    public fun deleteVideoSuccess(videoId: String, position: Int?)
}

/**
 * The "go watch" button of an empty history list.
 */
public class GoWatchEvent(parentScreenSlug: String?) : AnalyticsEvent(
    eventAction = "button_click",
    eventGroup = "event",
    eventCategory = "history",
    eventLabel = "go_watch",
    eventContext = null,
    screenName = parentScreenSlug,
)
