package ru.renritec.rutubecore.manager.analytics

/**
 * SUBSCRIPTION_FROM_PLAYLIST uses the same "plst" as the other enums' playlist entries.
 */
enum class `CoreAnalyticsEvents$Sources$SubscriptionsSource`(
    val sourceName: String
) {
    SUBSCRIPTION_FROM_VIDEO("video"),
    SUBSCRIPTION_FROM_CHANNEL("channel"),
    SUBSCRIPTION_FROM_SEARCH("search"),
    SUBSCRIPTION_FROM_PLAYLIST("plst"),
    OTHER("other")
}
