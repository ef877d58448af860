/*
 * Builds a single watch-history tab whose content comes from a DefaultWithWatchHistoryTabLoader
 * created once per instance. Each load stops earlier loading, starts a new session id and
 * registers the titled tab against that loader. Unlike a cached path, it always fetches the first
 * page again. It then reports the outcome with a response that carries only the localized title.
 */
package ru.renritec.rutubecore.network.tab.first

import java.util.UUID
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.core.ResourcesProvider
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.network.tab.main.DefaultWithWatchHistoryTabLoader

class TabsWatchHistoryLoader(
    url: String,
    networkExecutor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider,
    isTablet: Boolean,
    sources: List<RtFeedSource>,
    private val resourcesProvider: ResourcesProvider
    ) : TabsLoaderBase(url, networkExecutor, networkClient, auth) {

    val loader = DefaultWithWatchHistoryTabLoader(
        sources,
        networkExecutor,
        networkClient,
        auth,
        renritecHostProvider,
        isTablet
    )

    override fun load(listener: (List<Tab>?, RtFeedResponse?) -> Unit) {
        stopLoading()
        sessionId = UUID.randomUUID().toString()
        // The localized title is read once per load and serves both as the tab name and as the
        // title of the response given to the listener.
        val title = resourcesProvider.getString(R.string.profile_history_of_views_title)
        loadedTabs = linkedMapOf(
            Tab(
                title,
                0,
                url = "/my/history"
            ) to loader
        )
        loader.loadMoreItems(true) {
            // When no underlying loader's last response succeeded, the caller gets a null tab list
            // as the failure signal. The title-only response is sent in both cases.
            if (loader.isLoadersAnyLastResponseSuccess()) {
                val loadedTabs = loadedTabs?.keys?.toList()
                listener.invoke(
                    loadedTabs,
                    RtFeedResponse(title = title)
                )
            } else {
                listener.invoke(
                    null,
                    RtFeedResponse(title = title)
                )
            }
        }
    }

    companion object

}
