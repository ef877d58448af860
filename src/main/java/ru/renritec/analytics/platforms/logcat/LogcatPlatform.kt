/*
 * Writes each tracked event as one error-level Napier log line under the tag "NewAnalytics". The
 * line lists the event's fixed fields, then event params followed by default params.
 */
package ru.renritec.analytics.platforms.logcat

import io.github.aakira.napier.Napier
import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.analytics.core.platforms.AnalyticsPlatform

class LogcatPlatform : AnalyticsPlatform {

    override fun initPlatform() {
        Napier.e(tag = "NewAnalytics") {
            "Logcat platform initialized"
        }
    }

    override fun trackEvent(
        event: AnalyticsEvent,
        defaultParams: Array<Pair<String, String>>
    ) {
        // Unlike a Bundle, the array keeps duplicates, so a key present in both sources is logged
        // twice.
        val allParams = arrayOf(*event.params, *defaultParams)
        Napier.e(tag = "NewAnalytics") {
            "event_name: ${event.eventName} | event_action: ${event.eventAction} | event_group: ${event.eventGroup} |" +
                    " event_category: ${event.eventCategory} | event_label: ${event.eventLabel} |" +
                    " event_context: ${event.eventContext} | screen_name : ${event.screenName} |" +
                    " parameters: ${convertToLog(allParams)}"
        }
    }

    /**
     * Formats pairs as a bracketed list, nulls included. For example, ("a","1") and ("b",null)
     * give "[ { a : 1 } { b : null } ]", and an empty array gives "[ ]".
     */
    fun convertToLog(pairs: Array<out Pair<String, Any?>>): String {
        val builder = StringBuilder()
        builder.append("[ ")
        pairs.forEach {
            val key = it.first
            val value = it.second
            builder.append("{ $key : $value } ")
        }
        builder.append("]")

        return builder.toString()
    }

    companion object
}
