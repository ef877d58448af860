/*
 * Defines the analytics events sent from the playlist screen: one page view and four subscribe or
 * unsubscribe events. The abstract base turns named, mostly optional arguments into a positional
 * AnalyticsEvent call, so each subclass fixes only the fields it uses. Every event carries the
 * playlist id as an extra pair, and the four subscribe events also carry the channel id.
 */
package ru.renritec.app.ui.fragment.playlist.analytics

import ru.renritec.analytics.core.event.AnalyticsEvent

/**
 * Values reach AnalyticsEvent by position in the order forceEventName, eventAction, eventGroup,
 * eventCategory, eventLabel, eventContext, screenName, then the spread pairs, so reordering this
 * list changes which field each value fills.
 */
internal abstract class PlaylistEvent(
    forceEventName: String? = null,
    eventGroup: String,
    eventCategory: String? = null,
    eventAction: String? = null,
    eventLabel: String? = null,
    eventContext: String? = null,
    screenName: String? = null,
    vararg params: Pair<String, Any>
) : AnalyticsEvent(
    forceEventName,
    eventAction,
    eventGroup,
    eventCategory,
    eventLabel,
    eventContext,
    screenName,
    *params
) {
    /**
     * The only event that sets forceEventName; group and forced name are both "pageview", and
     * category, action and label stay null.
     */
    class ScreenShown(
        playlistId: String,
        screenName: String
    ) : PlaylistEvent(
        forceEventName = "pageview",
        eventGroup = "pageview",
        screenName = screenName,
        params = *arrayOf(
            "content_playlist_id" to playlistId
        )
    )

    /**
     * The click events set eventContext to "playlist" and action "button_click"; the subscribe and
     * unsubscribe click events differ only in eventLabel.
     */
    class ChannelSubscribeClick(
        channelId: String,
        playlistId: String,
        screenName: String
    ) : PlaylistEvent(
        eventGroup = "event",
        eventCategory = "subscribe",
        eventAction = "button_click",
        eventLabel = "podpisatsya",
        eventContext = "playlist",
        screenName = screenName,
        params = *arrayOf(
            "channel_id" to channelId,
            "content_playlist_id" to playlistId,
        ),
    )

    class ChannelUnsubscribeClick(
        channelId: String,
        playlistId: String,
        screenName: String
    ) : PlaylistEvent(
        eventGroup = "event",
        eventCategory = "subscribe",
        eventAction = "button_click",
        eventLabel = "otpisatsya",
        eventContext = "playlist",
        screenName = screenName,
        params = *arrayOf(
            "channel_id" to channelId,
            "content_playlist_id" to playlistId,
        ),
    )

    /**
     * Success events use action "success" and leave eventContext null, unlike the click events.
     */
    class SuccessChannelSubscribe(
        channelId: String,
        playlistId: String,
        screenName: String
    ) : PlaylistEvent(
        eventGroup = "event",
        eventCategory = "subscribe",
        eventAction = "success",
        eventLabel = "podpiska",
        screenName = screenName,
        params = *arrayOf(
            "channel_id" to channelId,
            "content_playlist_id" to playlistId,
        ),
    )

    class SuccessChannelUnsubscribe(
        channelId: String,
        playlistId: String,
        screenName: String
    ) : PlaylistEvent(
        eventGroup = "event",
        eventCategory = "subscribe",
        eventAction = "success",
        eventLabel = "otpiska",
        screenName = screenName,
        params = *arrayOf(
            "channel_id" to channelId,
            "content_playlist_id" to playlistId,
        ),
    )
}
