/*
 * Turns a feed response into a single stub tab backed by a MyUploadsTabLoader. load sends a feed
 * request tagged with a fresh session id. The tabs in the reply are not used; instead one fixed
 * source is loaded, and the listener hears back only after its first page arrives. On error the
 * listener gets null tabs. loadedTabs, url, the executor and the client come from TabsLoaderBase.
 */
package ru.renritec.rutubecore.network.tab.first

import java.util.UUID
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.AbstractRequestListener
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedExtraParams
import ru.renritec.rutubeapi.network.request.feed.RtFeedRequest
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.network.source.MyUploadVideosSourceLoader
import ru.renritec.rutubecore.network.tab.main.MyUploadsTabLoader

/**
 * renritecHostProvider is kept only for the loaders built per response; the other arguments go to
 * TabsLoaderBase.
 */
class MyVideosTabsLoader(
    url: String,
    networkExecutor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    private val renritecHostProvider: RenritecHostProvider,
) : TabsLoaderBase(url, networkExecutor, networkClient, auth) {
    override fun load(listener: (List<Tab>?, RtFeedResponse?) -> Unit) {
        // Any earlier load is stopped first, and the new session id then groups this request.
        stopLoading()
        sessionId = UUID.randomUUID().toString()
        networkExecutor.execute(
            RtFeedRequest(
                url = url,
                groupId = sessionId
            ), object : AbstractRequestListener<RtFeedResponse>() {
                override fun onSuccess(successResponse: RtFeedResponse) {
                    onTabsLoaded(listener, successResponse)
                }

                override fun onError(response: RtFeedResponse) {
                    processErroneousResponse(listener, response)
                }
            }
        )
    }

    fun onTabsLoaded(
        listener: (List<Tab>?, RtFeedResponse) -> Unit,
        response: RtFeedResponse
    ) {
        val withoutTabs = response.tabs == null
        // A reply with neither tabs nor results but with non-blank content gets the feed style.
        // Any other successful reply gets the same URL without extra params. A reply matching
        // neither branch never reaches the listener.
        if (withoutTabs && response.results == null && !response.content.isNullOrBlank()) {
            loadDataForEmptyTabsResponse(
                rtFeedSource = RtFeedSource(
                    url = "video/person/?ordering=-created_ts&show_moderation=1",
                    params = RtFeedExtraParams(style = "feed"),
                    product = response.product
                ),
                response = response,
                listener = listener
            )
        } else if (response.isSuccess) {
            loadDataForEmptyTabsResponse(
                rtFeedSource = RtFeedSource(
                    url = "video/person/?ordering=-created_ts&show_moderation=1",
                    product = response.product
                ),
                response = response,
                listener = listener
            )
        }
    }

    // This method serves every successful response: some come without available tabs, and the tabs
    // that a response has are not used here. Because of that we load data and retrieve it in one method.
    fun loadDataForEmptyTabsResponse(
        rtFeedSource: RtFeedSource,
        response: RtFeedResponse,
        listener: (List<Tab>?, RtFeedResponse) -> Unit
    ) {
        val title = RtApp.appContext.getString(R.string.upload_video_my_videos)
        val loader = MyUploadVideosSourceLoader(
            source = rtFeedSource,
            executor = networkExecutor,
            networkClient = networkClient,
            auth = auth,
            renritecHostProvider = renritecHostProvider
        )
        val ext = MyUploadsTabLoader(
            loader = loader,
            executor = networkExecutor,
            networkClient = networkClient,
            auth = auth,
            renritecHostProvider = renritecHostProvider
        )
        // Each call replaces the map, so afterwards it holds just the stub tab mapped to the new
        // loader.
        loadedTabs = LinkedHashMap()
        loadedTabs?.set(key = createStubVideoTab(), value = ext)
        loadedTabs?.let {
            // skipCache forces a fresh first page. The callback reads loadedTabs when it runs, so
            // it reports the keys of whatever map is stored then, and the response copy carries
            // the localized title.
            ext.loadMoreItems(skipCache = true) {
                val loadedTabs = loadedTabs?.keys?.toList()
                listener.invoke(
                    loadedTabs,
                    response.copy(
                        title = title
                    )
                )
            }
        }
    }

    private fun processErroneousResponse(
        listener: (tabs: List<Tab>?, response: RtFeedResponse) -> Unit,
        response: RtFeedResponse
    ) {
        // Errors pass null tabs along with the unchanged response.
        listener.invoke(null, response)
    }

    /**
     * A new Tab built from an empty string and 0L on each call; it serves only as the map key.
     */
    fun createStubVideoTab() = Tab("", 0L)

    companion object

}
