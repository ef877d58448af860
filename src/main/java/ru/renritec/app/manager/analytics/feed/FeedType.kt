package ru.renritec.app.manager.analytics.feed

/**
 * The kind of feed item a click is reported for.
 */
enum class FeedType {
    CATALOG_CATEGORY,
    CATALOG_SUBCATEGORY,
    CHANNEL,
    PLAYLIST,
    VIDEO,
}
