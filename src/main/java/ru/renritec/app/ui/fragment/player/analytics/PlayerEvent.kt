/*
 * Defines the analytics events the player screen reports. Each event is a fixed set of group,
 * category, action and label strings plus content identifiers, passed up to the shared
 * AnalyticsEvent base for the analytics manager to send.
 */
package ru.renritec.app.ui.fragment.player.analytics

import ru.renritec.analytics.core.event.AnalyticsEvent

/**
 * Subclasses fill only the fields their event needs and leave the rest null. Extra key-value pairs
 * arrive through params and are spread unchanged into the base constructor, so null ids are passed
 * on as null values.
 */
abstract class PlayerEvent(
    forceEventName: String? = null,
    eventGroup: String,
    eventCategory: String? = null,
    eventAction: String? = null,
    eventLabel: String? = null,
    eventContext: String? = null,
    screenName: String,
    vararg params: Pair<String, Any?>,
) : AnalyticsEvent(
    forceEventName,
    eventAction,
    eventGroup,
    eventCategory,
    eventLabel,
    eventContext,
    screenName,
    *params,
) {
    /**
     * Событие просмотра игрока
     */
    class ScreenShown(contentId: String, screenName: String) : PlayerEvent(
        "pageview",
        "pageview",
        screenName = screenName,
        params = arrayOf(
            "content_id" to contentId,
        ),
    )

    /**
     * Событие показа попапа "Продолжить просмотр или начать просмотр с начала"
     */
    class ContinueScreenShown(
        channelId: String?,
        contentId: String?,
        contentType: String?,
        screenName: String,
    ) : PlayerEvent(
        eventGroup = "event",
        eventCategory = "content",
        eventAction = "popup_show",
        eventLabel = "prodolzhit_ili_nachat_snachala",
        screenName = screenName,
        params = arrayOf(
            "event_element_location" to "popup",
            "channel_id" to channelId,
            "content_id" to contentId,
            "content_type" to contentType,
        ),
    )

    /**
     * Событие клика кнопки в popup-е "Продолжить просмотр или начать просмотр с начала"
     */
    class ContinueScreenButtonClick(
        eventContext: String,
        channelId: String?,
        contentId: String?,
        contentType: String?,
        screenName: String,
    ) : PlayerEvent(
        eventGroup = "event",
        eventCategory = "content",
        eventAction = "button_click",
        eventLabel = "prodolzhit_ili_nachat_snachala",
        eventContext = eventContext,
        screenName = screenName,
        params = arrayOf(
            "event_element_location" to "popup",
            "channel_id" to channelId,
            "content_id" to contentId,
            "content_type" to contentType,
        ),
    )
}
