/*
 * Sends each AnalyticsEvent to Firebase Analytics as one logged event. The event's fixed fields,
 * its own params and the default params are flattened into a Bundle of strings, and null values
 * are skipped. The FirebaseAnalytics instance is created lazily on first use, and initPlatform
 * does nothing.
 */
package ru.renritec.analytics.platforms.firebase

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.analytics.core.platforms.AnalyticsPlatform

class FirebaseAnalyticsPlatform(val context: Context) : AnalyticsPlatform {

    val firebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(context)
    }

    override fun trackEvent(
        event: AnalyticsEvent,
        defaultParams: Array<Pair<String, String>>
    ) {
        val parameters = Bundle()
        // Order matters because putString overwrites an existing key: default params override
        // event params, which override the fixed fields. For example, an event param "screen_name"
        // replaces event.screenName.
        addNonNullParams(
            parameters,
            "event_name" to event.eventName,
            "event_group" to event.eventGroup,
            "event_category" to event.eventCategory,
            "event_action" to event.eventAction,
            "event_label" to event.eventLabel,
            "event_context" to event.eventContext,
            "screen_name" to event.screenName,
            *event.params,
            *defaultParams,
        )
        // The event name is sent both as the Firebase event name and as the "event_name"
        // parameter.
        firebaseAnalytics.logEvent(event.eventName, parameters)
    }

    fun addNonNullParams(bundle: Bundle, vararg pairs: Pair<String, Any?>) {
        pairs.forEach {
            val value = it.second
            if (value != null) {
                // Non-string values are stored as their toString() text.
                bundle.putString(it.first, value.toString())
            }
        }
    }

    override fun initPlatform() {
        // do nothing
    }
}
