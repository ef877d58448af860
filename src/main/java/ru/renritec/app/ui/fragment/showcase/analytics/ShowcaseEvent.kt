/*
 * Defines the fixed analytics payloads for showcase and channel interactions. Each nested class
 * fills the shared ShowcaseEvent constructor with constant group, category, action, label and
 * context values, plus the caller's screen name and, for most of them, a channel_id parameter.
 * ShowcaseEvent itself only forwards these values to AnalyticsEvent.
 */
package ru.renritec.app.ui.fragment.showcase.analytics

import ru.renritec.analytics.core.event.AnalyticsEvent

/**
 * Arguments reach AnalyticsEvent positionally, with eventAction ahead of eventGroup, so reordering
 * either parameter list changes which value lands in which superclass slot.
 */
abstract class ShowcaseEvent(
    forceEventName: String? = null,
    eventGroup: String,
    eventCategory: String? = null,
    eventAction: String? = null,
    eventLabel: String? = null,
    eventContext: String? = null,
    screenName: String? = null,
    vararg params: Pair<String, Any?>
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

    class ChannelReportClick(
        channelId: String,
        screenName: String
    ) : ShowcaseEvent(
        forceEventName = null,
        eventGroup = "event",
        eventCategory = "content",
        eventAction = "element_click",
        eventLabel = "pozhalovatsya",
        eventContext = "kanal",
        screenName = screenName,
        "channel_id" to channelId
    )

    class ChannelSubscribeClick(
        channelId: String,
        screenName: String
    ) : ShowcaseEvent(
        forceEventName = null,
        eventGroup = "event",
        eventCategory = "subscribe",
        eventAction = "button_click",
        eventLabel = "podpisatsya",
        eventContext = "kanal",
        screenName = screenName,
        "channel_id" to channelId
    )

    /**
     * Unlike the other click events, it carries no channel_id parameter and leaves forceEventName
     * at its null default.
     */
    class ChannelSubscribeClickNotAuthorized(
        screenName: String
    ) : ShowcaseEvent(
        eventGroup = "event",
        eventCategory = "auth",
        eventAction = "button_click",
        eventLabel = "voiti",
        eventContext = "podpisatsya",
        screenName = screenName
    )

    class ChannelUnsubscribeClick(
        channelId: String,
        screenName: String
    ) : ShowcaseEvent(
        forceEventName = null,
        eventGroup = "event",
        eventCategory = "subscribe",
        eventAction = "button_click",
        eventLabel = "otpisatsya",
        eventContext = "kanal",
        screenName = screenName,
        "channel_id" to channelId
    )

    /**
     * This is the only event here that sets forceEventName, and its group is also pageview.
     * channelId may stay null, in which case the channel_id pair is still added with a null value.
     */
    class ScreenShown(
        channelId: String? = null,
        screenName: String
    ) : ShowcaseEvent(
        forceEventName = "pageview",
        eventGroup = "pageview",
        eventCategory = null,
        eventAction = null,
        eventLabel = null,
        eventContext = null,
        screenName = screenName,
        "channel_id" to channelId
    )

    /**
     * Success events leave eventContext null, and the subscribe and unsubscribe variants differ
     * only in their label.
     */
    class SuccessChannelSubscribe(
        channelId: String,
        screenName: String
    ) : ShowcaseEvent(
        forceEventName = null,
        eventGroup = "event",
        eventCategory = "subscribe",
        eventAction = "success",
        eventLabel = "podpiska",
        eventContext = null,
        screenName = screenName,
        "channel_id" to channelId
    )

    class SuccessChannelUnsubscribe(
        channelId: String,
        screenName: String
    ) : ShowcaseEvent(
        forceEventName = null,
        eventGroup = "event",
        eventCategory = "subscribe",
        eventAction = "success",
        eventLabel = "otpiska",
        eventContext = null,
        screenName = screenName,
        "channel_id" to channelId
    )
}
