/*
 * Turns an incoming deep link into one call on TvDeeplinkHandler. navigate resolves the URL
 * against DeeplinkDestination and then dispatches on the result. Video links pass an extracted id,
 * and search links pass the decoded query. Feed-like links are rewritten into https API URLs on
 * endpoint.host. Any unmatched result falls back to toHome.
 */
package ru.renritec.app.manager.deeplink

import android.net.Uri
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.manager.deeplink.BaseDeeplinkDestination
import ru.renritec.rutubecore.manager.deeplink.DeeplinkEventArgs
import ru.renritec.rutubecore.manager.deeplink.DeeplinkRouter
import ru.renritec.rutubecore.manager.deeplink.getVideoIdFromDeeplinkUrl
import ru.renritec.rutubecore.manager.deeplink.removeLastSlash
import ru.renritec.rutubecore.manager.deeplink.resolveDestination
import ru.renritec.rutubecore.network.style.CellStylesProvider

class DeeplinkRootNavigator(
    endpoint: Endpoint,
    authManager: AuthorizationManager,
    delegate: DeeplinkRouter.Delegate,
    cellStylesProvider: CellStylesProvider = RtApp.component.cellStylesProvider,
    private val deeplinkHandler: TvDeeplinkHandler,
) : DeeplinkRouter(
    endpoint = endpoint,
    authManager = authManager,
    delegate = delegate,
    cellStylesProvider = cellStylesProvider
) {

    override fun navigate(args: DeeplinkEventArgs) {
        val baseDestination = resolveDestination(
            coreDestinationList = DeeplinkDestination.values().asList(),
            appLink = args.url
        )
        when (baseDestination) {
            // If no id can be extracted, nothing is called at all, not even the home fallback.
            DeeplinkDestination.VIDEO -> {
                args.url.getVideoIdFromDeeplinkUrl()
                    ?.let { id -> deeplinkHandler.toVideo(id) }
            }

            DeeplinkDestination.TVSHOW,
            DeeplinkDestination.PERSON,
            DeeplinkDestination.CHANNEL,
            DeeplinkDestination.FEEDS -> {
                // Channel, person, show and feed links all open a showcase, differing only in how
                // the API URL is derived.
                val feedUrl = getFeedUrlFromAppLink(
                    appLink = args.url,
                    destination = baseDestination
                )
                deeplinkHandler.toShowcase(feedUrl)
            }

            DeeplinkDestination.SEARCH -> {
                deeplinkHandler.toSearch(getSearchQueryFromAppLink(args.url))
            }

            DeeplinkDestination.MAIN -> {
                deeplinkHandler.toMain()
            }

            DeeplinkDestination.PAID_SUBSCRIPTION -> {
                deeplinkHandler.toPaidSubscription()
            }

            DeeplinkDestination.CATALOG -> {
                deeplinkHandler.toCatalog()
            }

            DeeplinkDestination.KIDS -> {
                deeplinkHandler.toKids()
            }

            DeeplinkDestination.TV_CHANNELS -> {
                deeplinkHandler.toTvChannels()
            }

            DeeplinkDestination.SPORT -> {
                deeplinkHandler.toSport()
            }

            DeeplinkDestination.MY_SUBSCRIPTIONS -> {
                deeplinkHandler.toMySubscriptions()
            }

            DeeplinkDestination.MY_WATCH_LATER -> {
                deeplinkHandler.toMyWatchLater()
            }

            DeeplinkDestination.MY_PLAYLISTS -> {
                deeplinkHandler.toMyPlaylists()
            }

            DeeplinkDestination.MY_WATCH_HISTORY -> {
                deeplinkHandler.toMyWatchHistory()
            }

            DeeplinkDestination.PROFILE -> {
                deeplinkHandler.toProfile()
            }

            else -> {
                deeplinkHandler.toHome()
            }
        }
    }

    fun getFeedUrlFromAppLink(
        appLink: String,
        destination: BaseDeeplinkDestination
    ): String {
        val uri = Uri.parse(appLink)
        // Only the query is cleared, so a fragment in the link would be carried into the result.
        val appLinkWithoutScheme = uri.buildUpon()
            .clearQuery()
            .scheme("https")
            .authority(endpoint.host)
            .path("api${uri.path}")
            .build()
            .toString()
        return appLinkWithoutScheme
            .removeLastSlash()
            .let {
                when (destination) {
                    // replaceFirst acts on the whole URL string, but the host cannot contain a
                    // slash, so the first match is the path segment after "api".
                    DeeplinkDestination.CHANNEL -> it.replaceFirst("/channel", "/video/person")
                    DeeplinkDestination.PERSON -> it.replaceFirst("/person", "/metainfo/person")
                    else -> it
                }
            }
    }

    fun getSearchQueryFromAppLink(appLink: String): String {
        val uri = Uri.parse(appLink)
        // getQueryParameter decodes percent escapes but leaves plus signs, hence the replace:
        // "?query=red+cat" yields "red cat". A missing parameter yields an empty string, which is
        // still passed to toSearch.
        return uri.getQueryParameter("query").orEmpty().replace("+", " ")
    }
}
