/*
 * Runs one tabs screen from its TabsFragmentParams. On first view attach, it shows LOADING and
 * asks tabsLoader for the tab list. processLoadedTabs then stores the list and the feed response,
 * picks the current sub-tab, and switches to DATA or ERROR. The stored response feeds the toolbar
 * title, the share url, the author id and the subscribe url. The current sub-tab drives analytics,
 * sourceFrom, the submenu type and which watch history is cleared. Submenu results and watch
 * history events are handled in presenterScope from init, and onDestroy unregisters from
 * subscriptions, stops the loader and cancels that scope.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.authorization.getAuthorizedUser
import ru.renritec.common.favoriteplaylistmanager.FavoritePlaylistsManager
import ru.renritec.common.favoriteplaylistmanager.analytics.ActionSource
import ru.renritec.common.navigation.args.SourceFrom
import ru.renritec.core.ResourcesProvider
import ru.renritec.mainbottomsheet.manager.SubmenuManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.notificationsmanager.NotificationManager
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.SubscriptionType
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.ISubscribable
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscribableState
import ru.renritec.multiplatform.shared.video.watchhistory.domain.WatchHistoryManager
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubeapi.network.utils.ChannelType
import ru.renritec.rutubecore.analytics.auth.OpenAuthSource
import ru.renritec.rutubecore.analytics.interfaces.IMainAppAnalyticsLogger
import ru.renritec.rutubecore.analytics.interfaces.resolveSourceFrom
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.flavour.FlavourConfig
import ru.renritec.rutubecore.manager.products.ProductsManager
import ru.renritec.rutubecore.model.ResourceClickInfo
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.network.tab.first.TabsLoaderBase
import ru.renritec.rutubecore.network.tab.inner.ChannelTabsLoader
import ru.renritec.rutubecore.network.tab.inner.TabsLoaderAlt
import ru.renritec.rutubecore.network.tab.inner.tabLoaderFactory.ChannelTabLoaderFactory
import ru.renritec.rutubecore.network.tab.main.ITabLoader
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter
import ru.renritec.rutubecore.ui.fragment.base.IFeedFragmentParentPresenter
import ru.renritec.rutubecore.ui.fragment.base.LOADING_DATA_STATE
import ru.renritec.rutubecore.utils.getWatchHistoryVideosType

/**
 * The presenter of a tabs screen (showcase, channel, playlist): loads its tabs from
 * params.tabsSources.tabsUrl, hands each feed tab its loader, and routes the toolbar and submenu
 * actions.
 */
@InjectViewState
class TabsFragmentPresenter(
    val params: TabsFragmentParams,
    val rootPresenter: RootPresenter,
) : MvpPresenter<TabsView>(), IFeedFragmentParentPresenter, ISubscribable, KoinComponent {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var flavourConfig: FlavourConfig

    @Inject
    lateinit var endpoint: Endpoint

    @Inject
    lateinit var subscriptionManager: SubscriptionsManager

    @Inject
    lateinit var productsManager: ProductsManager

    val coreFeatureProvider: CoreFeatureProvider by inject()
    internal val notificationsManager: NotificationManager by inject()
    private val networkExecutor: RtNetworkExecutor by inject()
    private val networkClient: NetworkClient by inject()
    private val auth: AuthorizationManager by inject()
    private val renritecHostProvider: RenritecHostProvider by inject()
    private val resourcesProvider: ResourcesProvider by inject()
    private val submenuManager: SubmenuManager by inject()
    private val favoritePlaylistsManager: FavoritePlaylistsManager by inject()
    private val watchHistoryManager: WatchHistoryManager by inject()
    private val mainAppAnalyticsLogger: IMainAppAnalyticsLogger by inject()

    /**
     * SupervisorJob keeps a failing notification reload from cancelling the submenu and history
     * collectors that share this scope. Main.immediate keeps viewState calls on the main thread.
     */
    private val presenterScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Derived once from the tabs url. tabsLoader handles a null result, meaning no known channel
     * type, the same way as a playlist.
     */
    val channelType: ChannelType? = ChannelType.getChannelType(params.tabsSources.tabsUrl)

    val isMainTab: Boolean = params.fromMainTab

    val isMainRootTab: Boolean = params.fromMainTab

    /**
     * tabs, currentSubTab and lastResponse hold the last successful load and keep their previous
     * values after a failed one. Before any load, an empty tabs list makes openChannelMainTab and
     * onFragmentBecomeVisible do nothing.
     */
    private var tabs: List<Tab> = emptyList()
    private var currentSubTab: Tab? = null
    private var lastResponse: RtFeedResponse? = null

    val tabsLoader: TabsLoaderBase by lazy {
        val url = params.tabsSources.tabsUrl
        when (channelType) {
            ChannelType.PLAYLIST, null -> TabsLoaderAlt(
                url,
                networkExecutor,
                networkClient,
                auth,
                flavourConfig,
                renritecHostProvider,
                resourcesProvider = resourcesProvider,
            )
            else -> ChannelTabsLoader(url, networkExecutor, networkClient, auth, flavourConfig, renritecHostProvider).apply {
                tabLoaderFactory = ChannelTabLoaderFactory(
                    null,
                    params.feedItem as? DefaultFeedItem,
                    auth.getAuthorizedUser()?.userId?.toInt(),
                    renritecHostProvider,
                ) {}
            }
        }
    }

    /**
     * It is recomputed on every read from the current sub-tab and its loader, so it follows tab
     * switches.
     */
    override val sourceFrom: SourceFrom
        get() = resolveSourceFrom(currentSubTab, currentSubTab?.let(::getTabLoader), channelType)

    init {
        RtApp.component.inject(this)
        // Both collectors are set up in init, before any view attaches, so events are handled
        // while the view is detached. The history collector stops when onDestroy cancels
        // presenterScope.
        submenuManager.observeResults(presenterScope) { onSubmenuResult(it) }
        watchHistoryManager.events.onEach(TabsFragmentPresenterHistoryDeletionReference(this)).launchIn(presenterScope)
    }

    override fun onFirstViewAttach() {
        viewState.switchTo(LOADING_DATA_STATE.LOADING)
        // processLoadedTabs treats a null list as a failed load.
        tabsLoader.load { list, response -> processLoadedTabs(response, list) }
    }

    /**
     * Example: a loaded list [a, b] with slugToOpen "b" and no current tab. currentSubTab becomes
     * a, DATA is shown, and then b is found by slug, becomes current and is opened. A null list
     * logs the failure and shows ERROR, leaving the earlier tabs and response untouched.
     */
    fun processLoadedTabs(response: RtFeedResponse?, list: List<Tab>?) {
        mainAppAnalyticsLogger.onTabsLoaded(params, list != null)
        if (list == null) {
            viewState.switchTo(LOADING_DATA_STATE.ERROR)
            return
        }
        lastResponse = response
        tabs = list
        // A sub-tab already chosen before this load is kept instead of being reset to the first
        // tab.
        if (currentSubTab == null) currentSubTab = list.firstOrNull()
        viewState.showTabs(list, response?.formattedDescription)
        tryGetToolbarTitle()
        viewState.setSubscribeButtonVisible(getSubscribeUrl().isNotEmpty())
        // The presenter registers as a subscription listener only when the response offers
        // something to subscribe to.
        if (getSubscribeUrl().isNotEmpty()) subscriptionManager.addListener(this)
        viewState.switchTo(LOADING_DATA_STATE.DATA)
        // This runs after DATA is shown, so openTab reaches a view that already has its tabs. A
        // slug that matches no tab opens nothing.
        params.slugToOpen?.let { slug -> list.firstOrNull { it.slug == slug } }?.let {
            currentSubTab = it
            viewState.openTab(it)
        }
    }

    fun getCurrentSubTab(): Tab? = currentSubTab

    fun setCurrentSubTab(tab: Tab) {
        currentSubTab = tab
    }

    fun updateCurrentTabFromSlug(tab: Tab) = setCurrentSubTab(tab)

    fun onFragmentBecomeVisible(position: Int) {
        // Positions outside the loaded list are ignored, and the current sub-tab is kept.
        tabs.getOrNull(position)?.let { currentSubTab = it }
    }

    fun isCatalog(): Boolean = params.fromCatalog

    fun tryGetToolbarTitle() {
        // A null or blank title leaves the toolbar title as it was.
        lastResponse?.formattedTitle?.takeIf { it.isNotBlank() }?.let { viewState.setToolbarTitle(it) }
    }

    fun setMoreOptionVisibility(isVisible: Boolean) = viewState.setMoreBtnVisibility(isVisible)

    fun openChannelMainTab() {
        tabs.firstOrNull()?.let { viewState.openTab(it) }
    }

    fun onMainRootTabViewCreated() = mainAppAnalyticsLogger.onOpenLoadMain()

    fun handleBubbleNavShowEvent(name: String) = mainAppAnalyticsLogger.onMainTopBubbleNavShowedEvent(name)

    fun logAeTabShowed(title: String?) =
        mainAppAnalyticsLogger.onTabShowed(currentSubTab, channelType, title, lastResponse?.formattedTitle, params)

    fun logAeTabSelected(title: String?) = mainAppAnalyticsLogger.onTabSelected(currentSubTab, channelType, title, params)

    fun logAeTabClicked(title: String?) = logAeTabSelected(title)

    fun handleProfileButtonClicked() = mainAppAnalyticsLogger.onProfileButtonClicked()

    fun getAESourceType(): String = mainAppAnalyticsLogger.getAESourceType(currentSubTab, params, channelType)

    fun onSearchClick() = viewState.openSearch(lastResponse?.author?.id?.toString())

    fun onNotificationsClick(rect: Rect) {
        if (auth.isLoggedIn()) {
            // A signed-in user gets the notifications feed opened as a new tabs screen, built on
            // the host's api path. Anyone else gets the auth dialog instead.
            rootPresenter.viewState.openTabsFragment(renritecHostProvider.hostWithApiPath + "v2/notifications/", params.feedItem)
        } else {
            viewState.showAuthDialog(OpenAuthSource.Notifications)
        }
    }

    fun openCatalogTabScreen(tab: Tab, rect: Rect) {
        tab.url?.let { rootPresenter.viewState.openTabsFragment(it, params.feedItem, null, true) }
    }

    fun onSubscribeClick() {
        if (auth.isLoggedIn()) {
            toggleSubscription()
        } else {
            // The presenter subscribes only if the auth dialog reports true; otherwise the click
            // has no effect.
            viewState.showAuthDialog { if (it) toggleSubscription() }
        }
    }

    /**
     * The success and error callbacks are empty, so nothing further happens here after the toggle
     * request.
     */
    private fun toggleSubscription() = subscriptionManager.toggleSubscriptionLegacy(this, {}, {})

    fun onBellClick() {
        if (auth.isLoggedIn()) viewState.showBellDialog() else viewState.showAuthDialog()
    }

    fun onBellTypeSelected(type: SubscriptionType) = subscriptionManager.toggleBellLegacy(this, type)

    /**
     * The first matching rule wins: the watch history tab, then a url containing notifications,
     * then a playlist, then a channel. Example: a playlist url whose current sub-tab is history
     * gets the WatchHistory menu. A playlist whose response has no author gets author id 0.
     */
    fun showMoreSubmenu() {
        val type = when {
            currentSubTab?.isWatchHistoryTab() == true -> TabsSubmenuProvider.SubmenuType.WatchHistory
            params.tabsSources.tabsUrl.contains("notifications") -> TabsSubmenuProvider.SubmenuType.Notification
            channelType == ChannelType.PLAYLIST -> TabsSubmenuProvider.SubmenuType.Playlist(getPlaylistId(), getAuthorId() ?: 0)
            else -> TabsSubmenuProvider.SubmenuType.Channel(channelType)
        }
        submenuManager.showSubmenu(TabsSubmenuProvider(type).tabsSubmenu)
    }

    /**
     * Returns the last path segment of the tabs url, or an empty string when there is none.
     * Example: a url ending in /playlist/abc yields abc.
     */
    private fun getPlaylistId(): String = Uri.parse(params.tabsSources.tabsUrl).lastPathSegment ?: ""

    /**
     * Prefers the absolute url from the last response; before a successful load, it uses the raw
     * tabs url.
     */
    private fun getShareUrl(): String = lastResponse?.absoluteUrl ?: params.tabsSources.tabsUrl

    /**
     * Results of any other type match no branch and are ignored. A channel complaint with no known
     * author does nothing.
     */
    private fun onSubmenuResult(result: Serializable) {
        when (result) {
            TabsSubmenuResult.TabsShareChannel, TabsSubmenuResult.TabsSharePlaylist -> viewState.showShare(getShareUrl())
            TabsSubmenuResult.TabsComplainChannel -> getAuthorId()?.let { rootPresenter.reportChannel(it.toString()) }
            TabsSubmenuResult.TabsComplainOnPlaylist -> rootPresenter.reportPlaylist(getPlaylistId())
            // Both notification reloads run as coroutines in presenterScope, so onDestroy cancels
            // them.
            TabsSubmenuResult.TabsNotificationAllRead -> presenterScope.launch { reloadAfterReadingAllNotifications() }
            TabsSubmenuResult.TabsNotificationHide -> presenterScope.launch { reloadAfterDeletingAllNotifications() }
            TabsSubmenuResult.ClearHistory -> viewState.openCleanHistoryDialog()
            TabsSubmenuResult.TabsAddPlaylistToFavorites ->
                favoritePlaylistsManager.addPlaylistToFavorite(getPlaylistId(), ActionSource.PLAYLIST)
            TabsSubmenuResult.TabsRemovePlaylistFromFavorites ->
                favoritePlaylistsManager.removePlaylist(getPlaylistId(), ActionSource.PLAYLIST)
        }
    }

    fun sendCleanWatchHistoryAnalytic(isAccepted: Boolean) = mainAppAnalyticsLogger.onHistoryVideosCleanDialogClick(isAccepted)

    fun clearWatchHistory() {
        // Uses the first source url of the current sub-tab's loader. It falls back to the screen's
        // tabs url when there is no sub-tab, loader or source, and that url selects which history
        // type is deleted.
        val url = currentSubTab?.let(::getTabLoader)?.sources?.firstOrNull()?.url ?: params.tabsSources.tabsUrl
        watchHistoryManager.deleteWatchHistory(getWatchHistoryVideosType(url))
    }

    fun onHistoryDeletionEvent(state: WatchHistoryManager.State) {
        // Only a successful deletion reloads the view; every other state is ignored.
        if (state is WatchHistoryManager.State.SuccessHistoryDeletion) viewState.reload(true)
    }

    override fun getTabLoader(tab: Tab): ITabLoader? = tabsLoader.getTabLoader(tab)

    override fun onFirstPageLoaded(items: List<FeedItem>) = Unit

    override fun onResourceClick(info: ResourceClickInfo?) {
        // Analytics is logged only for a non-null click. The click itself, null or not, always
        // reaches the root presenter together with whether this screen came from the catalog.
        info?.let { mainAppAnalyticsLogger.onResourceClick(it, endpoint, currentSubTab, channelType, params) }
        rootPresenter.onResourceClick(info, params.fromCatalog)
    }

    override fun setState(state: SubscribableState) = viewState.setSubscriptionState(state)

    /**
     * Example: alterSubsUrl null and subscriptionUrl "u" gives "u". With all three null, or no
     * response yet, the result is empty, which hides the subscribe button in processLoadedTabs.
     */
    override fun getSubscribeUrl(): String =
        lastResponse?.let { it.alterSubsUrl ?: it.subscriptionUrl ?: it.relatedTv?.subscriptionUrl } ?: ""

    override fun analyticsSourceName(): String = getAESourceType()

    override fun setBellState(type: SubscriptionType) = viewState.setSubscriptionType(type)

    override fun getAuthorId(): Int? = lastResponse?.author?.id

    override fun getVideoId(): String = "0"

    override fun onDestroy() {
        // This is called even when addListener never ran because there was no subscribe url.
        subscriptionManager.removeListener(this)
        tabsLoader.stopLoading()
        presenterScope.cancel()
        super.onDestroy()
    }

    /**
     * The results are Serializable so they can pass through SubmenuManager, which hands them to
     * onSubmenuResult as Serializable.
     */
    sealed interface TabsSubmenuResult : Serializable {
        data object TabsShareChannel : TabsSubmenuResult
        data object TabsComplainChannel : TabsSubmenuResult
        data object TabsNotificationAllRead : TabsSubmenuResult
        data object TabsNotificationHide : TabsSubmenuResult
        data object ClearHistory : TabsSubmenuResult
        data object TabsAddPlaylistToFavorites : TabsSubmenuResult
        data object TabsRemovePlaylistFromFavorites : TabsSubmenuResult
        data object TabsSharePlaylist : TabsSubmenuResult
        data object TabsComplainOnPlaylist : TabsSubmenuResult
    }
}
