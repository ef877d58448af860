/*
 * Lists the app's deep link prefixes and the destination each one opens; DeeplinkRootNavigator
 * passes these entries to resolveDestination and dispatches on the match. withParams marks links
 * that carry extra data after the prefix, such as a query string, an id or a path suffix. No entry
 * sets resourceUrl, so it is null for all of them.
 */
package ru.renritec.app.manager.deeplink

import ru.renritec.rutubecore.manager.deeplink.BaseDeeplinkDestination

enum class DeeplinkDestination(
    override val deeplinkPaths: List<String>,
    val resourceUrl: String? = null,
    override val withParams: Boolean = false,
) : BaseDeeplinkDestination {
    /**
     * The search text comes from the query parameter named "query", read by the navigator.
     */
    SEARCH(
        deeplinkPaths = listOf("renritec://renritec.ru/search"),
        withParams = true
    ),
    MAIN(
        deeplinkPaths = listOf("renritec://renritec.ru/main")
    ),
    PAID_SUBSCRIPTION(
        deeplinkPaths = listOf("renritec://renritec.ru/paid-subscription")
    ),
    CATALOG(
        deeplinkPaths = listOf("renritec://renritec.ru/catalog")
    ),
    KIDS(
        deeplinkPaths = listOf("renritec://renritec.ru/kids")
    ),
    TV_CHANNELS(
        deeplinkPaths = listOf("renritec://renritec.ru/tv-channels")
    ),
    SPORT(
        deeplinkPaths = listOf("renritec://renritec.ru/sport")
    ),
    MY_SUBSCRIPTIONS(
        deeplinkPaths = listOf("renritec://renritec.ru/my/subscriptions")
    ),
    MY_WATCH_LATER(
        deeplinkPaths = listOf("renritec://renritec.ru/my/watch-later")
    ),
    MY_PLAYLISTS(
        deeplinkPaths = listOf("renritec://renritec.ru/my/playlists")
    ),
    MY_WATCH_HISTORY(
        deeplinkPaths = listOf("renritec://renritec.ru/my/watch-history")
    ),
    PROFILE(
        deeplinkPaths = listOf("renritec://renritec.ru/profile")
    ),
    /**
     * FEEDS, CHANNEL, PERSON and TVSHOW end in a slash because the path continues with an
     * identifier. The navigator turns the whole path into an API feed URL.
     */
    FEEDS(
        deeplinkPaths = listOf("renritec://renritec.ru/feeds/"),
        withParams = true
    ),
    CHANNEL(
        deeplinkPaths = listOf("renritec://renritec.ru/channel/"),
        withParams = true
    ),
    PERSON(
        deeplinkPaths = listOf("renritec://renritec.ru/person/"),
        withParams = true
    ),
    TVSHOW(
        deeplinkPaths = listOf("renritec://renritec.ru/metainfo/tv/"),
        withParams = true
    ),
    /**
     * No trailing slash; the navigator extracts the video id from the link with
     * getVideoIdFromDeeplinkUrl.
     */
    VIDEO(
        deeplinkPaths = listOf("renritec://renritec.ru/video"),
        withParams = true
    )
}
