/*
 * Contract for making a tab loader, either from a feed tab with its sources or from a ready source
 * loader with creation flags. A null result means no loader is made for that input.
 */
package ru.renritec.rutubecore.network.tab.inner.tabLoaderFactory

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.feed.RtFeedTab
import ru.renritec.rutubecore.network.source.BaseSourceLoader
import ru.renritec.rutubecore.network.tab.inner.BaseTabsLoaderAlt
import ru.renritec.rutubecore.network.tab.main.ITabLoader

/**
 * T narrows only the first method's tabsLoader; the second method accepts any BaseTabsLoaderAlt.
 */
interface ITabLoaderFactory<T : BaseTabsLoaderAlt> {
    fun createTabLoader(
        response: RtFeedResponse?,
        tabsLoader: T,
        tab: RtFeedTab,
        source: List<RtFeedSource>,
        networkExecutor: RtNetworkExecutor,
        networkClient: NetworkClient,
        auth: AuthorizationManager,
        sources: List<RtFeedSource>? = null,
    ): ITabLoader?

    fun createTabLoader(
        response: RtFeedResponse?,
        tabsLoader: BaseTabsLoaderAlt,
        source: BaseSourceLoader,
        networkExecutor: RtNetworkExecutor,
        networkClient: NetworkClient,
        auth: AuthorizationManager,
        initOnCreation: Boolean,
        mainTab: Boolean,
    ): ITabLoader?
}
