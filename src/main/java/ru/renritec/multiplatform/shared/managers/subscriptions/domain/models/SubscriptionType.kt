/*
 * Subscription levels, each with a code and a separate aeValue; the two differ for NONE and
 * MARKERS.
 */
package ru.renritec.multiplatform.shared.managers.subscriptions.domain.models

enum class SubscriptionType(val code: String, val aeValue: String) {
    ALL(code = "all", aeValue = "all"),
    NONE(code = "nothing", aeValue = "none"),
    MARKERS(code = "markers", aeValue = "pref")
}
