/*
 * Builds a single subscriptions tab for the feed screen, backed by one
 * DefaultWithSubscriptionTabLoader that is created at construction and reused by every load call.
 * Each load stops earlier loading, starts a fresh session id, maps the tab to that loader, and
 * reports the tab list once the loader has items.
 */
package ru.renritec.rutubecore.network.tab.first

import java.util.UUID
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.feed.RtFeedTab
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.network.tab.main.DefaultWithSubscriptionTabLoader

class TabsSubscriptionsLoader(
    networkExecutor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider,
    isTablet: Boolean,
    resources: List<RtFeedSource>,

    ) : TabsLoaderBase("", networkExecutor, networkClient, auth) {

    /**
     * One instance lives as long as this object, so items fetched by an earlier load are kept and
     * later loads can skip the network.
     */
    internal val loader = DefaultWithSubscriptionTabLoader(
        resources,
        networkExecutor,
        networkClient,
        auth,
        renritecHostProvider,
        isTablet
    )

    override fun load(listener: (List<Tab>?, RtFeedResponse?) -> Unit) {
        stopLoading()
        sessionId = UUID.randomUUID().toString()
        loadedTabs = linkedMapOf(
            Tab(
                RtFeedTab.TAB_SUBSCRIBE_NAMES[0],
                0,
                Tab.TabType.SUBSCRIPTIONS,
                url = "/${Tab.TabType.SUBSCRIPTIONS.tabTypeName}"
            ) to loader
        )
        // The first page is fetched only when the loader is empty. Otherwise the cached items are
        // reused and the listener fires at once. Both paths pass a null response.
        if (loader.items.isEmpty()) {
            loader.loadMoreItems(true) {
                listener.invoke(loadedTabs?.keys?.toList(), null)
            }
        } else {
            listener.invoke(loadedTabs?.keys?.toList(), null)
        }
    }

}
