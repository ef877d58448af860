/*
 * Loads the tab list of one feed platform, builds an item loader for each tab and reports the tabs
 * only after their first items have loaded. load cancels the previous session and sends the feed
 * request under a new session id. On success it filters the raw tabs with getTabsForHandle, turns
 * them into Tab models and loaders through handleTabs and loaderForTab, then waits on a latch on
 * an IO thread. The listener always gets the feed response; the tab list is null when the request
 * fails, handleTabs returns no map, or the wait fails.
 */
package ru.renritec.rutubecore.network.tab.first

import android.annotation.SuppressLint

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.CountDownLatch

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.AbstractRequestListener
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedRequest
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.feed.RtFeedTab
import ru.renritec.rutubecore.flavour.FlavourConfig
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.model.tab.Tab.TabType
import ru.renritec.rutubecore.network.tab.main.DefaultTabLoaderExt
import ru.renritec.rutubecore.network.tab.main.DummyTabLoader
import ru.renritec.rutubecore.network.tab.main.ITabLoader
import ru.renritec.rutubecore.ui.bottomNavigation.BottomNavItem

/**
 * Each instance targets one feed: with feedPlatform "tv" the request URL is hostWithApiPath
 * followed by feeds/tv/.
 */
@SuppressLint("CheckResult")
class TabsLoaderMain(
    networkExecutor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    private val hostProvider: RenritecHostProvider,
    private val flavourConfig: FlavourConfig,
    private val feedPlatform: String,
    private val limitedLoad: Boolean = false,
    private val tabNameFilter: List<String>? = null,
) : TabsLoaderBase(
    "${hostProvider.hostWithApiPath}feeds/$feedPlatform/",
    networkExecutor,
    networkClient,
    auth,
) {
    override fun load(listener: (List<Tab>?, RtFeedResponse?) -> Unit) {
        // Cancelling first drops any earlier request group before the new id replaces sessionId,
        // so stopLoading then targets only the latest request.
        stopLoading()
        sessionId = UUID.randomUUID().toString()
        networkExecutor.execute(
            RtFeedRequest(url, sessionId),
            object : AbstractRequestListener<RtFeedResponse>() {
                override fun onSuccess(successResponse: RtFeedResponse) {
                    loadedTabs = handleTabs(getTabsForHandle(successResponse.tabs))
                    // handleTabs returns null for a missing or empty tab list or on any exception
                    // while building.
                    val loadedTabsStab = loadedTabs ?: run {
                        listener(null, successResponse)
                        return
                    }
                    // In limited mode only the first tab preloads items; an empty map counts down
                    // at once, so the wait cannot hang.
                    val latch = if (limitedLoad) {
                        CountDownLatch(1).apply {
                            val tabLoader = loadedTabsStab.keys.firstOrNull()
                            tabLoader?.let { loadedTabsStab[it] }?.loadMoreItems {
                                countDown()
                            } ?: countDown()
                        }
                    } else {
                        // Every loader preloads and each completion counts down once: with three
                        // tabs the latch starts at 3 and the listener runs after the third
                        // callback. An empty map gives a count of zero, so await returns at once.
                        CountDownLatch(loadedTabsStab.size).apply {
                            loadedTabsStab.values.forEach {
                                it.loadMoreItems {
                                    countDown()
                                }
                            }
                        }
                    }
                    // await blocks, so it runs on an IO thread and the listener is then called on
                    // the main thread; an interrupted wait reports a null tab list.
                    Single.fromCallable { latch.await() }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Keys come out in feed order because the map is a LinkedHashMap.
                            listener(loadedTabs!!.keys.toList(), successResponse)
                        }, {
                            listener(null, successResponse)
                        })
                }

                override fun onError(response: RtFeedResponse) {
                    listener(null, response)
                }
            }
        )
    }

    private fun getTabsForHandle(loadedTabs: List<RtFeedTab>?): List<RtFeedTab>? {
        return if (loadedTabs == null) {
            loadedTabs
        } else if (tabNameFilter != null) {
            // A name filter takes precedence over the platform rule; names are lowercased before
            // the lookup, so only lowercase filter entries can match.
            loadedTabs.filter { tabNameFilter.contains(it.name?.lowercase() ?: "") }
        } else if (feedPlatform == flavourConfig.feedPlatform) {
            // Для платформы ленты из конфигурации убираем таб "Создать"
            loadedTabs.filter { it.name != "tab_create" }
        } else {
            loadedTabs
        }
    }


    private fun handleTabs(
        loadedTabs: List<RtFeedTab>?,
    ): LinkedHashMap<Tab, ITabLoader>? {
        try {
            if (loadedTabs.isNullOrEmpty()) return null
            val result = LinkedHashMap<Tab, ITabLoader>()
            loadedTabs.forEach fe@{ tab ->
                val link = tab.link?.url
                // Checks run in order, so a tab that is both own and alter-capable becomes OWN;
                // only ALTER tabs get an alter link and a DummyTabLoader.
                val tabType: TabType = when {
                    tab.isOwnTab() -> TabType.OWN
                    tab.isSubscriptionsTab() -> TabType.SUBSCRIPTIONS
                    tab.linkIsOkForAlterLoader() -> TabType.ALTER
                    tab.linkIsOkForSearchLoader() -> TabType.SEARCH
                    else -> TabType.DEFAULT
                }
                var fixedLink = link
                // One leading slash is dropped, so "/feeds/x" becomes "feeds/x" and is appended
                // directly to hostWithApiPath.
                if (fixedLink?.startsWith("/") == true) {
                    fixedLink = fixedLink.substring(1)
                }
                //для alter табов задаётся путь загрузки относительно api_path
                val alterLink = if (tab.linkIsOkForAlterLoader()) {
                    hostProvider.hostWithApiPath + fixedLink
                } else null
                // Each image falls back to the other, so a tab with only one image uses it for
                // both states.
                val activeImage =
                    tab.images?.find { it.isActiveStateImage }?.image
                val inactiveImage =
                    tab.images?.find { it.isInactiveStateImage }?.image
                // Tabs without a name, id or resources are skipped and left out of the result.
                val title: String = tab.name ?: return@fe
                val id = tab.id ?: return@fe
                val slug = tab.slug
                val tabModel = Tab(
                    name = title,
                    uniqueId = id,
                    type = tabType,
                    linkAlter = alterLink,
                    slug = slug,
                    bottomNavItem = BottomNavItem(
                        id,
                        name = title,
                        activeImageUrl = activeImage ?: inactiveImage,
                        inactiveImageUrl = inactiveImage ?: activeImage,
                    ),
                )
                val resources = tab.resources ?: return@fe
                // Only the first branding's id reaches the loader.
                val brandingId = tab.brandings?.firstOrNull()?.id
                result[tabModel] = loaderForTab(resources, networkExecutor, networkClient, tabModel, brandingId)
            }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun loaderForTab(
        sources: List<RtFeedSource>,
        executor: RtNetworkExecutor,
        networkClient: NetworkClient,
        tab: Tab,
        brandingId: Long?,
    ): ITabLoader {
        return when (tab.type) {
            // ALTER tabs load from their own link, so the feed sources are not passed to this
            // loader.
            TabType.ALTER -> {
                DummyTabLoader(
                    loaders = listOf(),
                    link = tab.linkAlter,
                    executor = executor,
                    networkClient = networkClient,
                    auth = auth,
                    renritecHostProvider = hostProvider,
                )
            }

            else -> DefaultTabLoaderExt(
                loaders = sources,
                executor = executor,
                networkClient = networkClient,
                auth = auth,
                renritecHostProvider = hostProvider,
                brandingId = brandingId,
            )
        }
    }
}
