/*
 * Builds the loader for each channel tab, choosing it by the tab's id or position, or by a
 * main-tab flag, and configures it with the host provider, subscription URL and user id held here.
 * Callers register per-tab extra work in addItemsStrategies before loaders are built, because the
 * map is only read when a loader is created. The tab-based overload also passes each new main-tab
 * loader to the listener given to the constructor.
 */
package ru.renritec.rutubecore.network.tab.inner.tabLoaderFactory

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.feed.RtFeedTab
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.network.source.BaseSourceLoader
import ru.renritec.rutubecore.network.tab.inner.BaseTabsLoaderAlt
import ru.renritec.rutubecore.network.tab.main.ExtendableDefaultTabLoaderExt
import ru.renritec.rutubecore.network.tab.main.ITabLoader
import ru.renritec.rutubecore.network.tab.main.channels.DefaultChannelTabLoader
import ru.renritec.rutubecore.network.tab.main.channels.MainTabChannelTabLoader

class ChannelTabLoaderFactory(
    subscriptionURL: String?,
    feedItem: DefaultFeedItem?,
    private val userId: Int?,
    private val renritecHostProvider: RenritecHostProvider,
    private val mainTabChannelLoaderListener: (MainTabChannelTabLoader) -> Unit
) : BaseChannelTabLoaderFactory(subscriptionURL, feedItem) {

    /**
     * Функции, определяющие поведение загруженных элементов категории, по id вкладки
     */
    var addItemsStrategies: MutableMap<Long, (ExtendableDefaultTabLoaderExt) -> Unit> = mutableMapOf()
        /**
         * Only the setter is private; the map itself is mutable, so outside code adds entries
         * rather than replacing the map. Key 0 also serves as the fallback for main tabs built
         * from a source loader.
         */
        private set

    override fun createTabLoader(
        response: RtFeedResponse?,
        tabsLoader: BaseTabsLoaderAlt,
        tab: RtFeedTab,
        source: List<RtFeedSource>,
        networkExecutor: RtNetworkExecutor,
        networkClient: NetworkClient,
        auth: AuthorizationManager,
        sources: List<RtFeedSource>?,
    ): ITabLoader? {
        // A tab is treated as the main one if any of the three tests holds. For example, a tab
        // with id 5 and orderNumber 0 gets a MainTabChannelTabLoader, and its strategy is then
        // looked up under key 5, not 0. With a null response the indexOf test yields null, which
        // never equals 0.
        val tabLoader: ExtendableDefaultTabLoaderExt? = when {
            tab.id == 0L
                    || tab.orderNumber == 0
                    || (response?.tabs?.indexOf(tab) == 0) -> {
                MainTabChannelTabLoader(
                    tabsLoader.bgUrl,
                    tabsLoader.avatarUrl,
                    response,
                    feedItem,
                    source,
                    networkExecutor,
                    networkClient,
                    auth,
                    renritecHostProvider,
                    subscriptionURL,
                    userId,
                ).apply { mainTabChannelLoaderListener(this) }
            }

            // This is checked only after the main-tab tests, so a tab with id 1 that is also first
            // in the response still gets the main loader. Any other id yields null and skips the
            // strategy lookup.
            tab.id == 1L -> DefaultChannelTabLoader(
                source,
                networkExecutor,
                networkClient,
                auth,
                renritecHostProvider
            )

            else -> null
        }

        // The loader's loadMoreItemsAdditionalWork is set only when a strategy is registered for
        // this tab id; otherwise the property is left untouched.
        tabLoader?.apply {
            addItemsStrategies[tab.id]?.let { loadMoreItemsAdditionalWork = it }
        }

        return tabLoader
    }

    override fun createTabLoader(
        response: RtFeedResponse?,
        tabsLoader: BaseTabsLoaderAlt,
        source: BaseSourceLoader,
        networkExecutor: RtNetworkExecutor,
        networkClient: NetworkClient,
        auth: AuthorizationManager,
        initOnCreation: Boolean,
        mainTab: Boolean,
    ): ITabLoader? {
        // The override takes initOnCreation before mainTab, but the overload takes mainTab first,
        // so the arguments are passed here in swapped order. Passing null lets a main tab fall
        // back to the key 0 strategy.
        return createTabLoader(
            response,
            tabsLoader,
            source,
            networkExecutor,
            networkClient,
            auth,
            mainTab,
            initOnCreation,
            null,
        )
    }

    fun createTabLoader(
        response: RtFeedResponse?,
        tabsLoader: BaseTabsLoaderAlt,
        source: BaseSourceLoader,
        networkExecutor: RtNetworkExecutor,
        networkClient: NetworkClient,
        auth: AuthorizationManager,
        mainTab: Boolean,
        initOnCreation: Boolean,
        loadMoreItemsAdditionalWork: ((ExtendableDefaultTabLoaderExt) -> Unit)?,
    ): ITabLoader? {
        // Both branches build the same loader type. Only a main tab falls back to
        // addItemsStrategies[0L] when no work is passed, and the listener is not called on this
        // path.
        if (mainTab) {
            return MainTabChannelTabLoader(
                tabsLoader.bgUrl,
                tabsLoader.avatarUrl,
                response,
                source,
                networkExecutor,
                networkClient,
                auth,
                renritecHostProvider,
                subscriptionURL,
                initOnCreation,
                userId,
                loadMoreItemsAdditionalWork ?: addItemsStrategies[0L]
            )
        } else {
            return MainTabChannelTabLoader(
                tabsLoader.bgUrl,
                tabsLoader.avatarUrl,
                response,
                source,
                networkExecutor,
                networkClient,
                auth,
                renritecHostProvider,
                subscriptionURL,
                initOnCreation,
                userId,
                loadMoreItemsAdditionalWork,
            )
        }
    }

    companion object
}
