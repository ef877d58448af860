/*
 * Presents a playlist as a single tab by wrapping one PlaylistVideosTabLoader in the
 * TabsLoaderBase tab machinery. Each load call stops earlier loading, starts a new session and
 * registers the lone tab. It then requests a page, and when that arrives the listener gets the tab
 * list plus a feed response built from the page.
 */
package ru.renritec.rutubecore.network.tab.first

import java.util.UUID

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.core.ResourcesProvider
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedAuthor
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.model.feeditems.PlaylistVideoFeedItem
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.network.tab.main.PlaylistVideosTabLoader

class TabsPlaylistVideosLoader(
    url: String,
    networkExecutor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider,
    private val resourcesProvider: ResourcesProvider,
) : TabsLoaderBase(url, networkExecutor, networkClient, auth) {

    /**
     * Created once with the constructor's url and clients, then reused by every load call.
     */
    private val tabLoader = PlaylistVideosTabLoader.newInstance(
        url = url,
        networkExecutor = networkExecutor,
        networkClient = networkClient,
        auth = auth,
        renritecHostProvider = renritecHostProvider
    )

    override fun load(listener: (List<Tab>?, RtFeedResponse?) -> Unit) {
        stopLoading()
        sessionId = UUID.randomUUID().toString()
        val tabName = resourcesProvider.getString(R.string.playlist)
        // The map always holds one entry: the playlist tab at index 0, mapped to the shared
        // loader.
        loadedTabs = linkedMapOf(Tab(tabName, 0) to tabLoader)
        tabLoader.loadMoreItems {
            // requireNotNull throws if loadedTabs is null when the callback runs.
            val tabs = requireNotNull(loadedTabs).keys.toList()
            // The author of the first playlist video is reported as the feed author
            val tab = RtFeedResponse(
                author = RtFeedAuthor(id = ((it?.firstOrNull() as? PlaylistVideoFeedItem)?.resource?.authorId)),
                description = tabName
            )
            // The author id is null when the page is null or empty, or when its first item is not
            // a PlaylistVideoFeedItem.
            listener(tabs, tab)
        }
    }

}
