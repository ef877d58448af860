/*
 * Turns a feed response into the tab set for an inner screen, choosing between real tabs and a
 * single stub video tab. onTabsLoaded branches on whether the request succeeded, whether tabs are
 * present, and whether results or a content URL exist. A stub tab pairs a NonInlineSourceLoader
 * wrapped in DefaultTabLoaderExt. Real tabs go through the base class's handleTabs and
 * handleSubscriptionAndTabs. The stub branches shown here each replace loadedTabs with a new map
 * before reporting.
 */
package ru.renritec.rutubecore.network.tab.inner

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.core.ResourcesProvider
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedExtraParams
import ru.renritec.rutubeapi.network.request.feed.RtFeedRequest
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.flavour.FlavourConfig
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.network.source.NonInlineSourceLoader
import ru.renritec.rutubecore.network.tab.main.DefaultTabLoaderExt

class TabsLoaderAlt(
    url: String,
    networkExecutor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    flavourConfig: FlavourConfig,
    renritecHostProvider: RenritecHostProvider,
    isTablet: Boolean = false,
    private val resourcesProvider: ResourcesProvider,
    private val type: RtFeedSource.ItemType? = null,
    ) : BaseTabsLoaderAlt(
        url,
        networkExecutor,
        networkClient,
        auth,
        flavourConfig = flavourConfig,
        renritecHostProvider,
        isTablet,
) {

    override fun onTabsLoaded(
        listener: (List<Tab>?, RtFeedResponse?) -> Unit,
        response: RtFeedResponse
    ) {
        // The header image and show-parameter listeners are notified before any branching, so they
        // also fire for failed responses.
        imageListenerVar?.invoke(bgUrl, avatarUrl)
        checkForShowParameters(response)
        showParamsListener?.invoke(showParams)
        // A response without tabs is handled as a single feed page rather than a tabbed one.
        val isError = response.tabs == null
        if (!response.isSuccess) {
            loadDataForErrorTabsResponse(response, listener)
        } else {
            val isEmpty = response.results == null
            // This branch covers a response with no tabs and no results but a non-blank content
            // URL. The content URL is loaded as a non-inline feed with extra type "feed", and the
            // listener waits until that first load completes.
            if (isError && isEmpty && !response.content.isNullOrBlank()) {
                val loader = NonInlineSourceLoader(
                    RtFeedSource(
                        product = response.product,
                        url = response.content,
                        extraParams = RtFeedExtraParams(type = "feed"),
                        isInline = false,
                    ),
                    networkExecutor,
                    networkClient,
                    auth,
                    renritecHostProvider
                )
                val responseLoader = DefaultTabLoaderExt(loader, networkExecutor, networkClient, auth, renritecHostProvider)
                loadedTabs = linkedMapOf()
                loadedTabs?.put(createStubVideoTab(), responseLoader)
                responseLoader.loadMoreItems {
                    listener.invoke(
                        loadedTabs!!.keys.toList(),
                        response
                    )
                }
            } else {
                // Reached when tabs are missing and either results exist or the content is blank.
                // The original response and its request URL seed the source loader, and the
                // listener fires at once without waiting for a fetch.
                if (isError && response.isSuccess) {
                    val loader = NonInlineSourceLoader(
                        RtFeedSource(
                            product = response.product,
                            url = (response.request as RtFeedRequest).url,
                            itemType = type),
                        networkExecutor,
                        networkClient,
                        auth,
                        renritecHostProvider,
                        response
                    )
                    val responseLoader = DefaultTabLoaderExt(loader, networkExecutor, networkClient, auth, renritecHostProvider)
                    loadedTabs = linkedMapOf()
                    loadedTabs?.put(createStubVideoTab(), responseLoader)
                    listener.invoke(
                        loadedTabs!!.keys.toList(),
                        response
                    )
                } else {
                    // When tabs are present, handleTabs builds the tab map from them and the
                    // product, and handleSubscriptionAndTabs receives that result along with the
                    // listener and the response.
                    handleTabs(
                        response.tabs,
                        response.product
                    ).apply {
                        handleSubscriptionAndTabs(listener, this, response)
                    }
                }

            }
        }
    }

    /**
     * On a failed response, the request URL is loaded as a single non-inline feed seeded with the
     * error response. After that first load, the listener gets the stub tab and a copy of the
     * error response retitled with the localized watch-later string.
     */
    private fun loadDataForErrorTabsResponse(
        errorResponse: RtFeedResponse,
        listener: (List<Tab>?, RtFeedResponse?) -> Unit
    ) {
        val title = resourcesProvider.getString(R.string.watch_later)
        val loader = NonInlineSourceLoader(
            RtFeedSource(
                product = errorResponse.product,
                url = (errorResponse.request as RtFeedRequest).url,
                itemType = type),
            networkExecutor,
            networkClient,
            auth,
            renritecHostProvider,
            errorResponse
        )
        val responseLoader = DefaultTabLoaderExt(loader, networkExecutor, networkClient, auth, renritecHostProvider)
        loadedTabs = linkedMapOf()
        // The map is captured here, so the callback reports this map even if loadedTabs is
        // replaced before the load finishes.
        loadedTabs?.let { tabs ->
            tabs.put(createStubVideoTab(), responseLoader)
            responseLoader.loadMoreItems(true) {
                listener.invoke(
                    tabs.keys.toList(),
                    errorResponse.copy(title = title)
                )
            }
        }
    }

    /**
     * The stub tab has a fixed label, id 0, and an analytics screen name resolved from this
     * loader's url with index 0.
     */
    private fun createStubVideoTab(): Tab {
        return Tab(
            name = "Видео",
            uniqueId = 0,
            url = AnalyticsScreen.resolve(url, 0).screenName
        )
    }

}
