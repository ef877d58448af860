/*
 * Builds click events for notification list cells and sends them through an AnalyticsManager.
 * onNotificationClick picks a channel event when a channel id is given, otherwise a video event.
 * Both share the fixed action, group, category, context and screen set in the sealed base, and add
 * their own label and params.
 */
package ru.renritec.rutubecore.analytics.notifications

import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.analytics.core.manager.AnalyticsManager

class NotificationsCellAnalyticsTracker {

    /**
     * Must be assigned before onNotificationClick runs, or the lateinit read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var analyticsManager: AnalyticsManager

    /**
     * A non-null channelId takes precedence, and contentId is then not sent at all.
     */
    fun onNotificationClick(inListPosition: Int, contentId: String, channelId: String?) {
        val event = if (channelId != null) {
            ClickNotificationEvent.ChannelClick(inListPosition, channelId)
        } else {
            ClickNotificationEvent.VideoClick(inListPosition, contentId)
        }
        analyticsManager.trackEvent(event)
    }

    sealed class ClickNotificationEvent(
        eventLabel: String,
        vararg params: Pair<String, Any?>,
    ) : AnalyticsEvent(
        eventAction = "element_click",
        eventGroup = "event",
        eventCategory = "content",
        eventLabel = eventLabel,
        eventContext = "uvedomleniya",
        screenName = "/notification",
        params = *params
    ) {

        class ChannelClick(
            inListPosition: Int?,
            channelId: String,
        ) : ClickNotificationEvent(
            eventLabel = "kanal",
            "content_in_list_position" to inListPosition,
            "channel_id" to channelId,
        )

        class VideoClick(
            inListPosition: Int?,
            contentId: String,
        ) : ClickNotificationEvent(
            eventLabel = "video",
            "content_in_list_position" to inListPosition,
            "content_id" to contentId,
            "content_type" to "video",
        )
    }
}
