/*
 * Navigation targets that DeeplinkRootNavigator calls, one per destination. toHome is the
 * fallback, and toShowcase receives the already-built API feed URL.
 */
package ru.renritec.app.manager.deeplink

interface TvDeeplinkHandler {

    fun toHome()
    fun toMain()
    fun toPaidSubscription()
    fun toCatalog()
    fun toKids()
    fun toTvChannels()
    fun toSport()
    fun toShowcase(showcaseUrl: String)
    fun toVideo(videoId: String)
    fun toSearch(query: String)
    fun toMySubscriptions()
    fun toMyWatchLater()
    fun toMyPlaylists()
    fun toMyWatchHistory()
    fun toProfile()

}
