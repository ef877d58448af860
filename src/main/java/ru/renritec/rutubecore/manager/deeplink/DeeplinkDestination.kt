/*
 * Enumerates the known deeplink destinations, each with its URL prefixes on the renritec hosts, an
 * optional API resource URL and a withParams flag. Every entry with withParams true lists paths
 * ending in a slash. Several path strings are prefixes of other entries' paths, so any code that
 * matches by prefix depends on the order in which entries are checked.
 */
package ru.renritec.rutubecore.manager.deeplink

enum class DeeplinkDestination(
    override val deeplinkPaths: List<String>,
    val resourceUrl: String?,
    override val withParams: Boolean
) : BaseDeeplinkDestination {
    /**
     * Both hosts are listed, so a link on either domain maps to the same destination.
     */
    TAG(
        deeplinkPaths = listOf("https://renritec.ru/tags/video/", "https://renritec.dev/tags/video/"),
        resourceUrl = null,
        withParams = true
    ),

    /**
     * These bare host URLs begin every other path in this enum, so a plain prefix test would match
     * MAIN for any destination link as well.
     */
    MAIN(
        deeplinkPaths = listOf("https://renritec.ru", "https://renritec.dev"),
        resourceUrl = null,
        withParams = false
    ),

    AUDIO(
        deeplinkPaths = listOf("https://renritec.ru/audio/", "https://renritec.dev/audio/"),
        resourceUrl = null,
        withParams = true
    ),

    /**
     * Entries with a resourceUrl list only renritec.ru paths. Here the second path is another route
     * on the same host.
     */
    FUTURE(
        deeplinkPaths = listOf("https://renritec.ru/future", "https://renritec.ru/my/future/"),
        resourceUrl = "https://renritec.ru/api/playlist/future",
        withParams = false
    ),

    CHANNEL(
        deeplinkPaths = listOf("https://renritec.ru/channel/", "https://renritec.dev/channel/"),
        resourceUrl = null,
        withParams = true
    ),

    PERSON(
        deeplinkPaths = listOf("https://renritec.ru/person/", "https://renritec.dev/person/"),
        resourceUrl = null,
        withParams = true
    ),

    TV_SHOW(
        deeplinkPaths = listOf(
            "https://renritec.ru/metainfo/tv/",
            "https://renritec.dev/metainfo/tv/"
        ),
        resourceUrl = null,
        withParams = true
    ),

    PROFILE(
        deeplinkPaths = listOf("https://renritec.ru/profile", "https://renritec.dev/profile"),
        resourceUrl = null,
        withParams = false
    ),

    HISTORY(
        deeplinkPaths = listOf("https://renritec.ru/history", "https://renritec.ru/my/history/"),
        resourceUrl = "https://renritec.ru/api/video/history",
        withParams = false
    ),

    CATALOG(
        deeplinkPaths = listOf("https://renritec.ru/catalog", "https://renritec.ru/feeds/catalog"),
        resourceUrl = "https://renritec.ru/api/feeds/tab_new_main",
        withParams = false
    ),

    PLAYLIST(
        deeplinkPaths = listOf("https://renritec.ru/plst/", "https://renritec.dev/plst/"),
        resourceUrl = null,
        withParams = true
    ),

    DOWNLOAD(
        deeplinkPaths = listOf("https://renritec.ru/downloads/", "https://renritec.dev/downloads/"),
        resourceUrl = null,
        withParams = true
    ),

    UPLOADER(
        deeplinkPaths = listOf("https://renritec.ru/uploader", "https://renritec.dev/uploader"),
        resourceUrl = null,
        withParams = false
    ),

    /**
     * Only one path and no renritec.dev variant, unlike most entries.
     */
    MY_VIDEOS(
        deeplinkPaths = listOf("https://renritec.ru/videos"),
        resourceUrl = "https://renritec.ru/api/video/person",
        withParams = false
    ),

    VIDEO(
        deeplinkPaths = listOf("https://renritec.ru/video/", "https://renritec.dev/video/"),
        resourceUrl = null,
        withParams = true
    ),

    LIVE_VIDEO(
        deeplinkPaths = listOf(
            "https://renritec.ru/live/video/",
            "https://renritec.dev/live/video/"
        ),
        resourceUrl = null,
        withParams = true
    ),

    /**
     * Listed with withParams false even though its path ends in a slash, unlike the other
     * slash-ended entries.
     */
    SUBSCRIPTIONS(
        deeplinkPaths = listOf("https://renritec.ru/profile/subscriptions/"),
        resourceUrl = null,
        withParams = false
    ),

    /**
     * The only withParams entry limited to the renritec.ru host.
     */
    ACTIVATE(
        deeplinkPaths = listOf("https://renritec.ru/activate/"),
        resourceUrl = null,
        withParams = true
    ),

    OWN(
        deeplinkPaths = listOf("https://renritec.ru/my/"),
        resourceUrl = null,
        withParams = false
    ),

    OWN_PLAYLISTS(
        deeplinkPaths = listOf("https://renritec.ru/my/playlists/"),
        resourceUrl = null,
        withParams = false
    ),

    /**
     * With an empty path list it matches no URL by its paths.
     */
    OTHER(
        deeplinkPaths = emptyList(),
        resourceUrl = null,
        withParams = true
    )

}
