package ru.renritec.rutubecore.manager.analytics

/**
 * Both entries pass a non-null subName, so it never holds null here.
 */
enum class `CoreAnalyticsEvents$Sources$StreamNavigationSub`(
    val subName: String?
) {
    LIVE("live"),
    BROADCAST("broadcast")
}
