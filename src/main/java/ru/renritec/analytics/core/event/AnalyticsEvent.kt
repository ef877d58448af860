/*
 * Base for analytics events: holds their fields and extra parameters, derives the event name and
 * defaults a blank screen name.
 */
package ru.renritec.analytics.core.event

abstract class AnalyticsEvent(
    forceEventName: String? = null,
    val eventAction: String?,
    val eventGroup: String?,
    val eventCategory: String?,
    val eventLabel: String?,
    val eventContext: String?,
    screenName: String?,
    vararg val params: Pair<String, Any?>
) {

    /**
     * E.g. category "cart", action "tap", label null give "cart-tap-null".
     */
    val eventName: String = forceEventName ?: "$eventCategory-$eventAction-$eventLabel"

    /**
     * Если передаем screenName = null или пустую строку, заменяем на "na".
     */
    val screenName: String = if (screenName.isNullOrEmpty()) "na" else screenName
}
