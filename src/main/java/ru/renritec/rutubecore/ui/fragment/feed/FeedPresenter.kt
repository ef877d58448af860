/*
 * Drives one feed list: it takes rows from an ITabLoader, puts forced rows such as the
 * push-disabled banner in front, and sends the list, its state and any empty-state stub to
 * FeedView. It also gives each row a cached child presenter. Every load request goes through
 * presenterUpdater, a debounced buffer of UpdaterEvent values that observeOnPresenterUpdater
 * collapses into one loader call. The loader's states come back through observeOnTabLoader, which
 * rebuilds items. Favourites, subscriptions, uploads, watch history, authorization and a
 * main-thread timer feed the same buffer, and onDestroy cancels the shared scope that every
 * collector runs in.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.authorization.getAuthorizedUser
import ru.renritec.common.favoriteplaylistmanager.FavoritePlaylistsManager
import ru.renritec.common.mediapicker.MediaPickerManager
import ru.renritec.common.navigation.args.SourceFrom
import ru.renritec.core.ResourcesProvider
import ru.renritec.core.utils.isPushAvailableInSystem
import ru.renritec.core.utils.transliterate
import ru.renritec.core.utils.unsafeLazy
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.core.utils.coroutines.events.DebounceBufferEventSender
import ru.renritec.multiplatform.core.utils.coroutines.events.triggerEventSender
import ru.renritec.multiplatform.shared.analytics.clicktracker.AnalyticsClickTracker
import ru.renritec.multiplatform.shared.analytics.clicktracker.renritec.AnalyticsListTargetPositionStore
import ru.renritec.multiplatform.shared.analytics.listtracker.RecyclerViewAnalyticsScrollListener
import ru.renritec.multiplatform.shared.analytics.listtracker.attachRenritecAnalyticsListTracker
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListItemInfoProvider
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSourceResolver
import ru.renritec.multiplatform.shared.appprefs.AppPrefs
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider
import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager
import ru.renritec.multiplatform.shared.video.watchhistory.analytics.GoWatchEvent
import ru.renritec.multiplatform.shared.video.watchhistory.domain.WatchHistoryManager
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.utils.ChannelType
import ru.renritec.rutubeapi.network.utils.RtUrlUtils
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.analytics.getValidAuthorId
import ru.renritec.rutubecore.analytics.interfaces.IMainAppAnalyticsLogger
import ru.renritec.rutubecore.analytics.interfaces.IProvideSourceName
import ru.renritec.rutubecore.analytics.interfaces.resolveSourceFrom
import ru.renritec.rutubecore.analytics.stub.StubAnalytic
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.flavour.FlavourConfig
import ru.renritec.rutubecore.manager.analytics.push.PushAnalyticsLogger
import ru.renritec.rutubecore.manager.subscriptions.FeedItemWithSubscribers
import ru.renritec.rutubecore.manager.subscriptions.getSubscriptionAuthorId
import ru.renritec.rutubecore.manager.subscriptions.updateBySubscriptionEvent
import ru.renritec.rutubecore.model.ResourceClickInfo
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.model.feeditems.MyVideosFeedItem
import ru.renritec.rutubecore.model.feeditems.NotificationsFeedItem
import ru.renritec.rutubecore.model.feeditems.PlaylistFeedItem
import ru.renritec.rutubecore.model.feeditems.PushDisabledFeedItem
import ru.renritec.rutubecore.network.provider.SelectedSubscriptionFeedSourceProvider
import ru.renritec.rutubecore.network.source.ExtraLoadInfo
import ru.renritec.rutubecore.network.source.LoadInfo
import ru.renritec.rutubecore.network.style.CellStylesProvider
import ru.renritec.rutubecore.network.style.createPresenterForItem
import ru.renritec.rutubecore.network.style.isShelfContainer
import ru.renritec.rutubecore.network.style.isShelfItemContainer
import ru.renritec.rutubecore.network.tab.first.TabsPlaylistsLoader
import ru.renritec.rutubecore.network.tab.main.DefaultWithSubscriptionTabLoader
import ru.renritec.rutubecore.network.tab.main.DefaultWithWatchHistoryTabLoader
import ru.renritec.rutubecore.network.tab.main.ITabLoader
import ru.renritec.rutubecore.network.tab.main.ITabSchedule
import ru.renritec.rutubecore.network.tab.main.MyUploadsTabLoader
import ru.renritec.rutubecore.network.tab.main.NotificationTabLoader
import ru.renritec.rutubecore.network.tab.main.ObservableTabLoader
import ru.renritec.rutubecore.network.tab.main.PlaylistsTabLoader
import ru.renritec.rutubecore.network.tab.main.channels.MainTabChannelTabLoader
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView
import ru.renritec.rutubecore.ui.adapter.feed.base.ResourceAuthorActions
import ru.renritec.rutubecore.ui.adapter.feed.base.ResourceParentPresenter
import ru.renritec.rutubecore.ui.adapter.feed.base.ScreenInfoProvider
import ru.renritec.rutubecore.ui.adapter.feed.base.TabInfoProvider
import ru.renritec.rutubecore.ui.adapter.feed.container.ContainerPresenter
import ru.renritec.rutubecore.ui.fragment.base.IFeedFragmentParentPresenter
import ru.renritec.rutubecore.ui.fragment.main.OpenUploadVideoScreenDelegate
import ru.renritec.rutubecore.ui.fragment.tabs.TabSelector
import ru.renritec.rutubecore.ui.fragment.tabs.TabsFragmentPresenter
import ru.renritec.rutubecore.ui.listeners.recycler.RecyclerScrollListener
import ru.renritec.rutubecore.utils.replace
import ru.renritec.uikit.stub.R as StubR
import ru.renritec.videouploader.core.data.VideosRepository

/**
 * Отвечает за форматирование данных для вывода в [RecyclerView]
 */
@Suppress("VariableNaming")
@InjectViewState
class FeedPresenter(
    private val params: FeedFragmentParams,
    private val parentPresenter: IFeedFragmentParentPresenter?,
    private val rootPresenter: RootPresenter,
    private val optionalRefresher: Flow<Unit>? = null,
    lazyInitialize: Boolean = false,
) : MvpPresenter<FeedView>(),
    IPresenterListProvider, ResourceParentPresenter, IProvideSourceName, ResourceAuthorActions, KoinComponent {
    /**
     * List analytics tracker attached to rv by setupAnalyticsScrollListener. It is null until
     * attached, and clearAnalyticsScrollListener resets it to null, which makes the next setup
     * call attach a new tracker.
     */
    private var analyticsScrollListener: RecyclerViewAnalyticsScrollListener? = null
    /**
     * Holds the first loader that a subscription selection replaced. cacheTabLoader sets it once
     * and nothing clears it, so unselectView and an unselected click always go back to that
     * original loader.
     */
    private var cachedTabLoader: ITabLoader? = null

    /**
     * Filled by RtApp.component.inject in the first init block; reading it earlier throws, which
     * is why openUploadVideoScreenDelegate is built lazily.
     */
    @Inject
    internal lateinit var context: Context

    @Inject
    internal lateinit var favouritesManager: FavouritesManager

    @Inject
    lateinit var flavourConfig: FlavourConfig

    /**
     * Set by loadFirstItemsIfNotLoaded so the first page is requested at most once, even when the
     * fragment calls it again.
     */
    private var preloaded: Boolean = false
    /**
     * Collection of the current loader's states; observeOnTabLoader cancels it before observing
     * another loader, so only one loader drives the list at a time.
     */
    private var presenterTabLoaderSubscriberJob: Job? = null

    @Inject
    internal lateinit var pushAnalyticsLogger: PushAnalyticsLogger

    /**
     * Recycler the analytics tracker belongs to; setupAnalyticsScrollListener compares it by
     * reference to detect a recreated view.
     */
    private var rv: RecyclerView? = null

    @Inject
    internal lateinit var stubAnalytic: StubAnalytic

    @Inject
    internal lateinit var subscriptionsManager: SubscriptionsManager

    /**
     * Rows currently shown, with positions equal to adapter positions in providePresenter.
     * setDataFromLoader rebuilds it as forcedFirstItems followed by the loader's items, and
     * subscription, removal, paging and update events patch or replace it.
     */
    private var items = mutableListOf<FeedItem>()
    /**
     * Rows pinned in front of the loader's rows. Only the push-disabled banner is added here, by
     * updateItemsOnNotificationsScreen, and closePushDisabledLayout clears it.
     */
    private val forcedFirstItems: MutableList<FeedItem> = mutableListOf()
    /**
     * Child presenters keyed by FeedItem.uniqueId, so a row keeps its presenter across rebinds.
     * Every reload and refresh clears the map, so new data gets new presenters.
     */
    private val presenters = HashMap<String, BaseResourcePresenter<out BaseResourceView>>()
    internal val renritecHostProvider by inject<RenritecHostProvider>()
    internal val authorizationManager by inject<AuthorizationManager>()
    internal val mainAppAnalyticsLogger by inject<IMainAppAnalyticsLogger>()
    val popupNotificationManager by inject<PopupNotificationManager>()
    internal val coreFeatureProvider by inject<CoreFeatureProvider>()
    private val prefs by inject<AppPrefs>()
    private val watchHistoryManager by inject<WatchHistoryManager>()
    private val myVideosRepository by inject<VideosRepository>()
    private val analyticsClickTracker by inject<AnalyticsClickTracker>()
    private val analyticsListTargetPositionStore by inject<AnalyticsListTargetPositionStore>()
    private val mediaPickerManager by inject<MediaPickerManager>()
    private val analyticsManager by inject<AnalyticsManager>()
    private val resourcesProvider by inject<ResourcesProvider>()
    private val favoritePlaylistsManager by inject<FavoritePlaylistsManager>()
    private val analyticsListSourceResolver by inject<AnalyticsListSourceResolver>()

    /**
     * SupervisorJob stops one failing collector from cancelling the others. Main.immediate runs
     * collectors on the main thread without a re-dispatch when already there, and they all touch
     * viewState.
     */
    private val presenterScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Every load request goes through here. Events arriving within 100 ms are buffered together
     * and handled once by observeOnPresenterUpdater, so a burst of triggers leads to a single
     * loader call.
     */
    private val presenterUpdater = DebounceBufferEventSender<UpdaterEvent>(presenterScope, debounceTimeoutMillis = 100)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Tick posted by postForUpdate. The uploads tab gets a cache-skipping Refresh; other tabs get
     * an Update, which replaces the rows only when the loader returns a non-empty result.
     */
    private val runnable = Runnable {
        presenterUpdater.send(
            if (tabLoader is MyUploadsTabLoader) {
                UpdaterEvent.Refresh(true)
            } else {
                UpdaterEvent.Update
            }
        )
    }

    /**
     * Lazy because context is a lateinit field filled in the first init block, and that block runs
     * after this property's initializer; building the delegate eagerly would read context before
     * injection.
     */
    private val openUploadVideoScreenDelegate by unsafeLazy {
        OpenUploadVideoScreenDelegate(
            context,
            rootPresenter,
            coreFeatureProvider,
            mediaPickerManager,
            presenterScope,
            popupNotificationManager,
            resourcesProvider
        )
    }

    // "-1" означает, что ни один элемент не выбран
    private val selectionViewIdMutableFlow = MutableStateFlow("-1")
    /**
     * Read-only view of the selection; handleResourceClick reads it to choose between switching to
     * a selected-subscription loader and restoring the cached one.
     */
    override val selectionViewId: StateFlow<String> = selectionViewIdMutableFlow.asStateFlow()
    /**
     * Scroll listeners of inline lists keyed by string id, kept in insertion order;
     * onSwipeRefreshTriggered clears them before a full reload.
     */
    override val inlineRecyclerScrollListeners: MutableMap<String, RecyclerView.OnScrollListener> = LinkedHashMap()
    private val cellStyleProvider: CellStylesProvider = RtApp.component.cellStylesProvider

    init {
        RtApp.component.inject(this)
    }

    /**
     * Header parts show no empty-state stub in setDataFromLoader.
     */
    private var isHeader: Boolean = params.isHeaderPart

    /**
     * Header parts take the parent's header loader for the same tab. Without a parent presenter
     * there is no loader and the list stays empty. Later, only subscription selection in
     * handleResourceClick and unselectView replace the loader.
     */
    var tabLoader: ITabLoader? = parentPresenter?.run {
        if (params.isHeaderPart) getHeaderTabLoader(params.tab) else getTabLoader(params.tab)
    }
        private set

    /**
     * Slug reported to analytics. Example: a parent reporting one loaded tab gives its main slug;
     * with two tabs the tab's own slug wins, or the parent's screen slug if the tab has none. On
     * the main root tab of a main-root parent, mainSlugForSend overrides both.
     */
    override val parentScreenSlug: String?
        get() {
            val provider = parentPresenter as? ScreenInfoProvider
            val loadedTabs = provider?.getLoadedTabs()
            val screenSlug = if (provider != null && loadedTabs != null && loadedTabs.size <= 1) {
                provider.getScreenMainSlug()
            } else {
                params.tab.slug ?: (parentPresenter as? TabInfoProvider)?.getScreenSlug()
            }
            val isMainRootTab = (parentPresenter as? TabsFragmentPresenter)?.isMainRootTab ?: false
            return if (isMainRootTab && isRootMainTab()) params.tab.mainSlugForSend else screenSlug
        }

    override val sourceFrom: SourceFrom
        get() = resolveSourceFrom()

    /**
     * Taken from rootPresenter on each read; used to clear the cache and to build subscription
     * loaders.
     */
    val networkExecutor: RtNetworkExecutor
        get() = rootPresenter.networkExecutor

    /**
     * The observers are registered before the first load is requested, so the loader states and
     * updater events from that load are collected.
     */
    init {
        observeOnTabLoader()
        observeOnPresenterUpdater()
        observeOnPresenterUpdaterTriggers()
        // A lazily initialized feed shows the loading state and requests nothing here.
        if (lazyInitialize) {
            viewState.switchTo(FeedView.STATE.LOADING, true)
        } else if (params.loadAfterStart) {
            tabLoader?.run {
                // Inside run, items resolves to the loader's items. An empty loader triggers the
                // first page and a filled one is shown at once; with no loader, the path for an
                // empty list runs.
                if (items?.isEmpty() == true) loadFirstItemsIfNotLoaded() else setDataFromLoader(calledFromInit = true)
            } ?: setDataFromLoader(calledFromInit = true)
        } else {
            // этот вызов меняет состояние вьюхи
            setDataFromLoader(calledFromInit = true)
        }
        // On the notifications tab, logs the banner as shown, together with whether push is
        // available in the system.
        if (tabLoader is NotificationTabLoader) {
            pushAnalyticsLogger.onNotificationScreenShowedPushDisabledBanner(
                "show",
                "notifications",
                context.isPushAvailableInSystem()
            )
        }
    }

    // Подписки на события, по которым нужно обновлять список
    private fun observeOnPresenterUpdaterTriggers() {
        // These flags are computed once from the loader at construction, so a later loader swap
        // does not change which triggers are active.
        val isFavorites = isFavoritesTab()
        val isMyUploads = tabLoader is MyUploadsTabLoader
        val isSubscriptions = tabLoader is DefaultWithSubscriptionTabLoader
        // Tab kinds that react to a change of app user with a full reload.
        val shouldStopFavoritesLogic = isFavorites || isSubscriptions || tabLoader is NotificationTabLoader || tabLoader is PlaylistsTabLoader
        // An external refresher, if given, turns each emission into a full reload.
        optionalRefresher
            ?.triggerEventSender(presenterUpdater) { UpdaterEvent.FullReload }
            ?.launchIn(presenterScope)

        // takeWhile with a fixed flag. On any tab other than favourites, the collection ends at
        // the first emission without sending, so only the favourites tab refreshes when a playlist
        // is added or removed.
        favouritesManager.playlistAddRemoveEvent
            .takeWhile { isFavorites }
            .triggerEventSender(presenterUpdater) { UpdaterEvent.Refresh(true) }
            .launchIn(presenterScope)

        // On the subscriptions tab, a change in the subscription count clears the channel
        // selection, which also restores the original loader, and then reloads without cache.
        subscriptionsManager.subscriptionsCount
            .takeWhile { isSubscriptions }
            .onEach { unselectView() }
            .triggerEventSender(presenterUpdater) { UpdaterEvent.Reload(true) }
            .launchIn(presenterScope)

        // Runs on every tab. A subscribe or unsubscribe event updates the first row whose author
        // matches event.userId. The old row's presenter is dropped so the new item gets a new one,
        // and a channel tab loader receives the updated model for its header.
        subscriptionsManager.subscriptionEvent
            .onEach { event ->
                val itemWithSubscriber = items
                    .filterIsInstance<FeedItemWithSubscribers<*>>()
                    .firstOrNull { feedItemWithSubscribers ->
                        (feedItemWithSubscribers as? FeedItem)?.getSubscriptionAuthorId() == event.userId
                    }
                    ?: return@onEach
                // A null result means the event changes nothing for this row, and the list is left
                // as it is.
                val updatedItem = itemWithSubscriber.updateBySubscriptionEvent(resourcesProvider, event)
                    ?: return@onEach

                (itemWithSubscriber as? FeedItem)?.uniqueId()?.let { id -> presenters.remove(id) }
                // Rows equal to the found item are swapped for the updated item in a new mutable
                // list.
                items = items.replace(updatedItem) { item -> item == itemWithSubscriber }.toMutableList()
                (tabLoader as? MainTabChannelTabLoader)?.updateHeaderModel(updatedItem)

                viewState.setData(items, true)
            }
            .launchIn(presenterScope)

        // Login, logout or a user switch fully reloads the tab kinds listed in
        // shouldStopFavoritesLogic; on other tabs this collection ends at the first emission.
        authorizationManager.onAppUserChanged
            .takeWhile {
                shouldStopFavoritesLogic
            }
            .triggerEventSender(presenterUpdater) { UpdaterEvent.FullReload }
            .launchIn(presenterScope)

        // Runs on every tab. The playlists tabs are refreshed when this tab has no source URL or
        // is the favourite-playlists tab, and the list itself always refreshes without cache.
        favoritePlaylistsManager.observeAddOrRemovePlaylistEvent()
            .onEach {
                val url = getTabLoaderUrl()
                if (url != null) {
                    if (url.contains("metainfo/playlist/favorite")) {
                        favoritePlaylistsManager.refreshPlaylistsTabs(false to null)
                    }
                } else {
                    favoritePlaylistsManager.refreshPlaylistsTabs(false to null)
                }
                presenterUpdater.send(UpdaterEvent.Refresh(true))
            }
            .launchIn(presenterScope)

        // Upload events apply only to the uploads tab. Start, failure and cancel refresh from
        // cache, while upload success and finished processing refresh with the cache skipped.
        myVideosRepository.observeOnEvents()
            .takeWhile { isMyUploads }
            .onEach {
                when (it) {
                    is VideosRepository.MyVideosEvent.UploadFailed,
                    is VideosRepository.MyVideosEvent.UploadCancelled,
                    is VideosRepository.MyVideosEvent.UploadStarted -> {
                        presenterUpdater.send(UpdaterEvent.Refresh(false))
                    }
                    is VideosRepository.MyVideosEvent.UploadSucceeded,
                    is VideosRepository.MyVideosEvent.ProcessingSucceeded -> presenterUpdater.send(UpdaterEvent.Refresh(true))
                    is VideosRepository.MyVideosEvent.Removed -> {
                        val resourceId = it.videoId

                        // The removed row is found by the resource id in its upload status; if no
                        // row matches, nothing changes.
                        val removedFeedItem = items.firstOrNull { item ->
                            (item as? MyVideosFeedItem)?.uploadVideoStatusModel?.resourceId == resourceId
                        } ?: return@onEach

                        // The row and its cached presenter are dropped locally and the network
                        // cache is cleared. A list left empty is refreshed so the stub comes
                        // through the loader path; otherwise the shorter list is shown directly.
                        items.remove(removedFeedItem)
                        presenters.remove(resourceId)
                        items = items.toMutableList()
                        networkExecutor.clearCache()
                        when {
                            items.isEmpty() -> presenterUpdater.send(UpdaterEvent.Refresh(true))
                            else -> viewState.setData(items, true)
                        }
                    }
                }
            }
            .launchIn(presenterScope)

        // Only the watch history tab listens for deletions; onHistoryDeletionEvent maps them to
        // updater events.
        if (isWatchHistory()) {
            watchHistoryManager.refreshVideoHistoryFlow
                .onEach(::onHistoryDeletionEvent)
                .launchIn(presenterScope)
        }
    }

    /**
     * Attaches the list analytics tracker once per RecyclerView. Example: a second call with the
     * same recycler and an existing tracker does nothing, while a call after the view is recreated
     * passes a new recycler and attaches a new tracker. rv is updated before the provider and
     * source checks, so it is recorded even when nothing is attached.
     */
    fun setupAnalyticsScrollListener(
        provider: AnalyticsListItemInfoProvider?,
        ffRecycler: RecyclerView?,
        authorId: String?,
        channelId: String?,
        screenName: String?,
    ) {
        if (analyticsScrollListener == null || rv != ffRecycler) {
            rv = ffRecycler
            if (provider != null) {
                // The tracker uses the last source's URL and id; with no source, nothing is
                // attached.
                val source = tabLoader?.sources?.lastOrNull() ?: return
                analyticsScrollListener = ffRecycler?.attachRenritecAnalyticsListTracker(
                    source.url,
                    "",
                    -1,
                    authorId,
                    channelId,
                    screenName ?: "",
                    false,
                    analyticsManager,
                    provider,
                    analyticsListSourceResolver,
                    source.id
                )
            }
        }
    }

    fun getAnalyticsScrollListener(): RecyclerView.OnScrollListener? = analyticsScrollListener

    /**
     * True only when the loader has exactly one source and that source's URL contains the fixed
     * fragment; a feed with two or more sources never counts as a recommendation feed.
     */
    fun isRecommendationFeed(): Boolean =
        tabLoader?.sources
            ?.takeIf { it.size == 1 }
            ?.firstOrNull { it.url?.contains("5989") == true } != null

    fun isRootMainTab(): Boolean = params.tab.isMainAllTab()

    /**
     * The checks run in order, so a recommendation feed on the main tab is reported as
     * RecommendationFeed, not ShowCaseMain.
     */
    fun getScrollSource(): RecyclerScrollListener.ScrollSource? = when {
        isRecommendationFeed() -> RecyclerScrollListener.ScrollSource.RecommendationFeed
        isRootMainTab() -> RecyclerScrollListener.ScrollSource.ShowCaseMain(params.tab.name)
        params.tab.isBubbleTab() -> RecyclerScrollListener.ScrollSource.Bubble(params.tab.name)
        else -> RecyclerScrollListener.ScrollSource.CommonFeed(params.tab.slug, params.tab.name)
    }

    /**
     * Stops and clears the loader, and drops the tracker and the recycler reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        tabLoader?.stopAndClearCompatible()
        clearAnalyticsScrollListener()
        rv = null
        handler.removeCallbacks(runnable)
        // Cancelling the scope ends every trigger collection and pending updater event. A tick
        // already posted to the handler is removed above.
        presenterScope.cancel()
    }

    /**
     * Returns the child presenter for an adapter position, or null past the end or for item types
     * with no presenter. Presenters of items with a non-blank uniqueId are cached; blank ids get a
     * new presenter on every call. rootPresenter is assigned again each time, for cached and new
     * presenters alike.
     */
    override fun providePresenter(position: Int): BaseResourcePresenter<out BaseResourceView>? {
        val item = items.getOrNull(position) ?: return null
        val id = item.uniqueId()
        var presenter: BaseResourcePresenter<out BaseResourceView>? = presenters[id]
        if (presenter == null) {
            presenter = createPresenterForItem(item) ?: return null
            presenter.parentPresenter = this
            if (!id.isNullOrBlank()) {
                presenters[id] = presenter
            }
        }
        presenter.rootPresenter = rootPresenter
        return presenter
    }

    /**
     * A null channel id is logged as an empty string.
     */
    override fun onAuthorClicked(channelId: String?) {
        mainAppAnalyticsLogger.onChannelClick(channelId ?: "", resolveSourceFrom())
    }

    /**
     * Requests the first page once. Example: an empty loader with more pages gives LOADING plus a
     * Reload(false); an empty loader with no more pages goes to setDataFromLoader and the empty
     * state; a loader that already holds items does nothing and leaves preloaded false.
     */
    fun loadFirstItemsIfNotLoaded() {
        val shouldLoad = !preloaded && tabLoader?.items?.isEmpty() == true
        if (shouldLoad && tabLoader?.haveMore() == true) {
            preloaded = true
            viewState.switchTo(FeedView.STATE.LOADING, false)
            presenterUpdater.send(UpdaterEvent.Reload(false))
            return
        }
        if (shouldLoad && tabLoader?.haveMore() == false) {
            preloaded = true
            setDataFromLoader(calledFromInit = false)
        }
    }

    fun onLoadMore() {
        // LoadMore carries the watch-history flag as skipCache, so history pages bypass the cache.
        // send gets 0L as its second argument here.
        presenterUpdater.send(UpdaterEvent.LoadMore(isWatchHistory()), 0L)
    }

    /**
     * Goes through the debounced buffer; a reload buffered in the same window takes priority over
     * it.
     */
    fun refreshData(skipCache: Boolean) {
        presenterUpdater.send(UpdaterEvent.Refresh(skipCache))
    }

    /**
     * The inline list listeners are cleared before the FullReload, which also clears the selection
     * and the list.
     */
    fun onSwipeRefreshTriggered() {
        inlineRecyclerScrollListeners.clear()
        presenterUpdater.send(UpdaterEvent.FullReload)
    }

    /**
     * Cancels the pending tick only when the loader has live items.
     */
    fun removeForUpdate() {
        if (tabLoader?.hasLiveItems() == true) {
            handler.removeCallbacks(runnable)
        }
    }

    /**
     * Schedules the next tick: 60 s when live items exist; otherwise 30 s, but only on the uploads
     * tab while some upload row can still update; in any other case no tick is posted. Once a
     * delay is chosen, the pending tick is removed first, so at most one tick is queued.
     */
    fun postForUpdate() {
        val loader = tabLoader ?: return
        val delay = if (loader.hasLiveItems()) {
            60_000L
        } else {
            if (loader !is MyUploadsTabLoader) return
            if (loader.items.filterIsInstance<MyVideosFeedItem>().none { it.isUpdatable() }) return
            30_000L
        }
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, delay)
    }

    /**
     * Removes the banner and rebuilds the list. The analytics tracker is detached and dropped
     * first because row positions shift once the banner is gone.
     */
    fun closePushDisabledLayout() {
        viewState.detachAnalyticsScrollListener()
        clearAnalyticsScrollListener()
        forcedFirstItems.clear()
        setDataFromLoader(handleInlineItemsChange = false)
    }

    /**
     * Keeps the push-disabled banner on the notifications tab in line with the system push
     * setting, for logged-in users only. Push on with the banner present removes it; push off, no
     * banner and the two stored counters differing adds it. The list is rebuilt only if it already
     * had rows; otherwise the next setDataFromLoader picks up the change.
     */
    fun updateItemsOnNotificationsScreen() {
        val isItemsEmpty = items.isEmpty()
        if (tabLoader is NotificationTabLoader && authorizationManager.isLoggedIn()) {
            if (context.isPushAvailableInSystem() && forcedFirstItems.firstOrNull() is PushDisabledFeedItem) {
                forcedFirstItems.clear()
                if (!isItemsEmpty) {
                    presenters.clear()
                    setDataFromLoader(handleInlineItemsChange = true)
                }
            } else if (!context.isPushAvailableInSystem() &&
                forcedFirstItems.firstOrNull() !is PushDisabledFeedItem &&
                prefs.loadCountsEntries() != prefs.getCountPushDisabledLayoutInNotifications()
            ) {
                forcedFirstItems.add(PushDisabledFeedItem(RtFeedSource()))
                if (!isItemsEmpty) {
                    presenters.clear()
                    setDataFromLoader(handleInlineItemsChange = false)
                }
            }
        }
    }

    /**
     * Rebuilds items from forcedFirstItems and the loader and picks the view state.
     * handleInlineItemsChange is passed to setData, and when it is false the tracker's cached
     * scroll position is also reset. An empty list shows PRELOADING when called from init and
     * EMPTY otherwise.
     */
    private fun setDataFromLoader(handleInlineItemsChange: Boolean = false, calledFromInit: Boolean = false) {
        if (!handleInlineItemsChange) {
            analyticsScrollListener?.clearCachedScrollPosition()
        }
        items = mutableListOf()
        items.addAll(forcedFirstItems)
        items.addAll(tabLoader?.items ?: emptyList())
        updateMoreOptionsVisibility(items.isNotEmpty())
        if (items.isNotEmpty()) {
            viewState.setData(items, handleInlineItemsChange)
            viewState.switchTo(FeedView.STATE.LIST, true)
            // A schedule tab may scroll to its current item once data is shown.
            updatePositionSchedule()
        } else {
            if (!isHeader) {
                updatePlaceholders()
            }
            if (calledFromInit) {
                viewState.switchTo(FeedView.STATE.PRELOADING, true)
            } else {
                viewState.switchTo(FeedView.STATE.EMPTY, true)
            }
        }
        // Arms the update tick again for the new contents.
        postForUpdate()
        viewState.attachAnalyticsScrollListener()
        // The playlists tabs receive the item count when this is the empty own-playlists loader or
        // the favourite-playlists tab.
        if (areAllPlaylistsInOwnTabEmpty(getTabLoaderUrl()) ||
            getTabLoaderUrl()?.contains("metainfo/playlist/favorite") == true
        ) {
            favoritePlaylistsManager.refreshPlaylistsTabs(true to items.size)
        }
    }

    /**
     * Chooses the empty-state stub. The when checks run in order and the first match wins; for
     * example, a URL ending in /playlist/future/ gets the favourites stub. Some stubs also log a
     * SHOW event, and their buttons log CLICK.
     */
    private fun updatePlaceholders() {
        val tabLoaderUrl = getTabLoaderUrl()
        val isPurchasesPromo = tabLoaderUrl?.contains("/feeds/promogroup") == true
        when {
            isUrlCategory(tabLoaderUrl, "/v2/notifications/") -> {
                viewState.setEmptyView(
                    FeedView.EmptyViewState(
                        R.string.notifications_empty_stub_title,
                        R.string.notifications_empty_stub_description,
                        R.drawable.ic_placeholder_notifications
                    )
                )
            }
            // The upload stub's extra flags follow the photo picker setting, and its button opens
            // the upload screen through the lazy delegate.
            isMyVideosTab() -> {
                viewState.setEmptyView(
                    FeedView.EmptyViewState(
                        R.string.you_do_not_have_any_videos_yet,
                        R.string.record_add_and_share_your_video,
                        R.drawable.ic_placeholder_my_video,
                        R.string.ic_placeholder_my_video_button_text,
                        false,
                        rootPresenter.isPhotoPickerEnabled,
                        rootPresenter.isPhotoPickerEnabled,
                        {
                            openUploadVideoScreenDelegate.openUploadVideoScreen()
                            stubAnalytic.onStubEvent(StubAnalytic.Type.OWN_VIDEOS, StubAnalytic.Actions.CLICK)
                        }
                    )
                )
                stubAnalytic.onStubEvent(StubAnalytic.Type.OWN_VIDEOS, StubAnalytic.Actions.SHOW)
            }
            isUrlCategory(tabLoaderUrl, "/playlist/favorites/") -> {
                viewState.setEmptyView(
                    FeedView.EmptyViewState(R.string.no_favorites, R.string.do_not_lose_your_favorite)
                )
            }
            // The history button resets the root screens and logs both the stub click and a
            // go-watch event with parentScreenSlug.
            isWatchHistory(tabLoaderUrl) -> {
                viewState.setEmptyView(
                    FeedView.EmptyViewState(
                        R.string.watch_history_stub_title,
                        R.string.you_did_not_watch_anything,
                        R.drawable.ic_placeholder_bird,
                        R.string.placeholder_watch_video,
                        false,
                        false,
                        false,
                        {
                            rootPresenter.resetScreens()
                            stubAnalytic.onStubEvent(StubAnalytic.Type.HISTORY, StubAnalytic.Actions.CLICK)
                            analyticsManager.trackEvent(GoWatchEvent(parentScreenSlug))
                        }
                    )
                )
                stubAnalytic.onStubEvent(StubAnalytic.Type.HISTORY, StubAnalytic.Actions.SHOW)
            }
            isFavoritesTab() -> {
                viewState.setEmptyView(
                    FeedView.EmptyViewState(
                        R.string.no_pending_video,
                        R.string.later_videos_msg,
                        R.drawable.ic_placeholder_saved_videos,
                        R.string.placeholder_watch_video,
                        false,
                        false,
                        false,
                        {
                            rootPresenter.resetScreens()
                            stubAnalytic.onStubEvent(StubAnalytic.Type.WATCH_LATER, StubAnalytic.Actions.CLICK)
                        }
                    )
                )
                stubAnalytic.onStubEvent(StubAnalytic.Type.WATCH_LATER, StubAnalytic.Actions.SHOW)
            }
            // isPurchasesPromo matches anywhere in the URL, while isUrlCategory matches only the
            // ending.
            isPurchasesPromo -> {
                viewState.setEmptyView(
                    FeedView.EmptyViewState(
                        R.string.placeholder_no_purchases_title,
                        R.string.placeholder_no_purchases_subtitle,
                        R.drawable.ic_placeholder_no_purchases
                    )
                )
                stubAnalytic.onStubEvent(StubAnalytic.Type.PURCHASES, StubAnalytic.Actions.SHOW)
            }
            isUrlCategory(tabLoaderUrl, "/marketplace/active-purchases") -> {
                viewState.setEmptyView(
                    FeedView.EmptyViewState(R.string.no_purchases_stub_title, R.string.no_purchases_stub_subtitle)
                )
            }
            // The own-playlists loader has no source URL, so it is checked here before the
            // playlist checks that need a URL.
            areAllPlaylistsInOwnTabEmpty(tabLoaderUrl) -> {
                viewState.setEmptyView(
                    FeedView.EmptyViewState(
                        R.string.playlist_videos_empty_stub_title,
                        R.string.playlist_empty_stub_subtitle_profile_for_all_user_playlists,
                        StubR.drawable.ic_placeholder_empty
                    )
                )
            }
            // Any custom playlist URL that reaches this check gets the empty-playlist stub;
            // updatePlaceholders runs only when there are no rows.
            isCustomPlaylistEmpty(tabLoaderUrl) -> {
                viewState.setEmptyView(
                    FeedView.EmptyViewState(
                        R.string.playlist_videos_empty_title,
                        R.string.playlist_videos_empty_subtitle,
                        StubR.drawable.ic_placeholder_empty
                    )
                )
            }
            isFavoritePlaylistsEmpty(tabLoaderUrl) -> {
                viewState.setEmptyView(
                    FeedView.EmptyViewState(
                        R.string.playlist_videos_empty_stub_title,
                        R.string.playlist_videos_empty_stub_subtitle,
                        StubR.drawable.ic_placeholder_empty
                    )
                )
            }
            // The owner id is the fifth URL segment after the API host path. Own playlists get a
            // plain stub; another user's playlists get a stub whose button switches to the video
            // tab.
            isUserPlaylistsEmpty(tabLoaderUrl) -> {
                val playlistsOwnerId = RtUrlUtils.segment5(tabLoaderUrl ?: "", renritecHostProvider.hostWithApiPath)
                val isOwnPlaylists = playlistsOwnerId == authorizationManager.getAuthorizedUser()?.userId.toString()
                val (title, subtitle) = if (isOwnPlaylists) {
                    R.string.playlist_videos_empty_stub_title to R.string.playlist_empty_stub_subtitle_profile
                } else {
                    R.string.playlist_empty_stub_title to R.string.playlist_empty_stub_subtitle
                }
                if (!isOwnPlaylists) {
                    viewState.setEmptyView(
                        FeedView.EmptyViewState(
                            title,
                            subtitle,
                            StubR.drawable.ic_placeholder_empty,
                            R.string.placeholder_watch_video,
                            false,
                            false,
                            true,
                            ::onStubPlaylistButtonClicked
                        )
                    )
                } else {
                    viewState.setEmptyView(
                        FeedView.EmptyViewState(title, subtitle, StubR.drawable.ic_placeholder_empty)
                    )
                }
            }
            // The button of the channel video stub opens the channel's main tab through the
            // parent.
            isChannelVideoTab() -> {
                viewState.setEmptyView(
                    FeedView.EmptyViewState(
                        R.string.channel_empty_videos_stub_title,
                        null,
                        R.drawable.ic_empty_channel_videos,
                        R.string.channel_empty_videos_stub_to_main,
                        false,
                        false,
                        false,
                        { (parentPresenter as? TabsFragmentPresenter)?.openChannelMainTab() }
                    )
                )
            }
            else -> {
                // Fallback for any other empty tab.
                viewState.setEmptyView(
                    FeedView.EmptyViewState(
                        R.string.something_wrong,
                        R.string.something_wrong_description,
                        StubR.drawable.ic_placeholder_empty,
                        null,
                        true
                    )
                )
            }
        }
    }

    /**
     * True only for the empty-playlists loader, and only when there is no source URL.
     */
    private fun areAllPlaylistsInOwnTabEmpty(url: String?): Boolean =
        url.isNullOrEmpty() && tabLoader is TabsPlaylistsLoader.EmptyPlaylistsTabLoader

    /**
     * Both playlist emptiness checks need the loader to report LoadInfo.Empty, so a loader without
     * ExtraLoadInfo never matches.
     */
    private fun isFavoritePlaylistsEmpty(url: String?): Boolean =
        url?.contains("metainfo/playlist/favorite") == true &&
            (tabLoader as? ExtraLoadInfo)?.loadInfo == LoadInfo.Empty

    private fun isUserPlaylistsEmpty(url: String?): Boolean =
        url?.contains("/playlist/user/") == true &&
            (tabLoader as? ExtraLoadInfo)?.loadInfo == LoadInfo.Empty

    /**
     * Reads the channel tab from the resolved sourceFrom, so it is false for feeds opened from the
     * player, which resolve to a player source.
     */
    fun isChannelVideoTab(): Boolean =
        (sourceFrom as? SourceFrom.Channel)?.tab == SourceFrom.Channel.ChannelTab.VIDEOS

    /**
     * True for regular and user channels; false when there is no tabs parent or no channel type.
     */
    fun isChannel(): Boolean {
        val channelType = (parentPresenter as? TabsFragmentPresenter)?.channelType ?: return false
        return channelType == ChannelType.CHANNEL || channelType == ChannelType.USER_CHANNEL
    }

    /**
     * Takes the channel id from the tabs URL relative to the host: the sixth segment for user
     * channels, the fifth for regular channels, and null for other types.
     */
    private fun getChannelId(): String? {
        val tabsParams = (parentPresenter as? TabsFragmentPresenter)?.params ?: return null
        return when ((parentPresenter as? TabsFragmentPresenter)?.channelType) {
            ChannelType.USER_CHANNEL -> RtUrlUtils.segment6(
                tabsParams.tabsSources.tabsUrl,
                renritecHostProvider.renritecHost
            )
            ChannelType.CHANNEL -> RtUrlUtils.segment5(
                tabsParams.tabsSources.tabsUrl,
                renritecHostProvider.renritecHost
            )
            else -> null
        }
    }

    private fun isCustomPlaylistEmpty(url: String?): Boolean = url?.contains("/playlist/custom/") == true

    /**
     * The favourites tab updates without list-change animations.
     */
    fun hasAnimationForListChanges(): Boolean = !isUrlCategory(getTabLoaderUrl(), "/playlist/future/")

    /**
     * Compares URL endings after giving both sides a trailing slash. Example: "…/playlist/future"
     * and "…/playlist/future/" both match "/playlist/future/", while "…/playlist/future/?p=1" does
     * not. A null URL becomes "/" and matches no longer category.
     */
    private fun isUrlCategory(url: String?, category: String): Boolean {
        val normalizedUrl = (url ?: "").let { if (it.endsWith("/")) it else "$it/" }
        val normalizedCategory = if (category.endsWith("/")) category else "$category/"
        return normalizedUrl.endsWith(normalizedCategory)
    }

    /**
     * Only a schedule loader that is current asks for its actual position. Position 0 is already
     * the top, so only positive positions scroll.
     */
    private fun updatePositionSchedule() {
        val loader = tabLoader
        if (loader is ITabSchedule && loader.isCurrent()) {
            (tabLoader as? ITabSchedule)?.getActualItemPosition { position ->
                if (position > 0) {
                    viewState.scrollToPosition(position)
                }
            }
        }
    }

    /**
     * Attaches the rest of the source playlist after the clicked item. Example: with five items
     * and a click at index 2, the playlist holds items 3 and 4; a click on the last item, or an
     * item that is not found, leaves the playlist unchanged. Analytics are logged before the click
     * is handled.
     */
    override fun onResourceClick(info: ResourceClickInfo?) {
        val playlist = info?.feedItem?.sourceLoaderFrom?.getPlaylist()
        if (info != null && !playlist.isNullOrEmpty()) {
            val index = playlist.indexOf(info.feedItem)
            if (index != -1) {
                val nextIndex = index + 1
                if (nextIndex < playlist.size) {
                    info.playlist = ArrayList(playlist.subList(nextIndex, playlist.size))
                }
            }
        }
        handleResourceClickAnalytics(info)
        handleResourceClick(info)
    }

    private fun getPinnedPlaylistPosition(feedSource: RtFeedSource): Int? =
        feedSource.extraParams?.pinnedPlaylistPosition

    /**
     * Logs every analytics event for a click. If info is null, only the first recommendation-block
     * checks run.
     */
    private fun handleResourceClickAnalytics(info: ResourceClickInfo?) {
        val blockName = info?.feedItem?.feedSource?.extraParams?.name
        val cellStyle = info?.feedItem?.cellStyle
        val allPresentersAreContainers = presenters.values.all { it is ContainerPresenter }
        if (cellStyle == cellStyleProvider.videoFeedContainer()) {
            // The recommendation-block events depend on the block's literal display name as well
            // as on the cell style.
            if (blockName == "Рекомендуем") {
                mainAppAnalyticsLogger.recBlockMainTitleClicked()
            }
        } else if (blockName == "Рекомендуем" && cellStyle == cellStyleProvider.videoFeedInline()) {
            (info?.feedItem as? DefaultFeedItem)?.let {
                mainAppAnalyticsLogger.recBlockFeedClicked(it.resource.id ?: "")
            }
        } else if (cellStyle == cellStyleProvider.videoFeedMini() && isRecommendationFeed()) {
            (info?.feedItem as? DefaultFeedItem)?.let {
                mainAppAnalyticsLogger.recBlockMainVideoClicked(it.resource.id ?: "")
            }
        }
        if (info == null) return

        val tab = params.tab
        val feedItem = info.feedItem
        val tabName = tab.name
        val sourceName = feedItem.feedSource?.name ?: ""
        val index = info.index ?: -1
        val resource = (feedItem as? DefaultFeedItem)?.resource
        val playlistId = (feedItem as? PlaylistFeedItem)?.feedSource?.id?.toString()
        // && binds tighter than ||. Catalog tabs always pass the first part; other tabs pass only
        // if they are neither bubble nor main-all tabs. Video tabs and tabs with uniqueId 0 never
        // take this branch.
        if ((!tab.isBubbleTab() && !tab.isMainAllTab() || tab.isCatalogTab()) && !tab.isVideoTab() && tab.uniqueId != 0L) {
            val itemCellStyle = feedItem.cellStyle
            val cellStylesProvider = RtApp.component.cellStylesProvider
            // Shelf containers log a block-title click. Shelf items, except the yappyFeed style,
            // log a resource click.
            if (itemCellStyle.isShelfContainer(cellStylesProvider)) {
                mainAppAnalyticsLogger.onCommonBlockTitleClicked(tabName, sourceName, index, tab.slug)
            }
            if (itemCellStyle.isShelfItemContainer(cellStylesProvider) && itemCellStyle != cellStylesProvider.yappyFeed()) {
                mainAppAnalyticsLogger.onCommonBlockResourceClicked(
                    tabName,
                    sourceName,
                    index,
                    resource?.suitableVideoId,
                    resource?.authorId?.toString(),
                    playlistId,
                    "renritec",
                    tab.slug
                )
            }
        } else {
            val cellStylesProvider = RtApp.component.cellStylesProvider
            // Styles not listed here log nothing in this branch.
            when (feedItem.cellStyle) {
                cellStylesProvider.header(),
                cellStylesProvider.headerClickable(),
                cellStylesProvider.videoFeedContainer(),
                cellStylesProvider.cardsContainer(),
                cellStylesProvider.promoContainer(),
                cellStylesProvider.shortsFeedContainer(),
                cellStylesProvider.circleContainer() -> {
                    // Channel screens log a channel block click with the pinned playlist position
                    // instead of the main block event.
                    if (isChannel()) {
                        mainAppAnalyticsLogger.onChannelBlockClicked(
                            tabName,
                            blockName ?: sourceName,
                            getChannelId(),
                            feedItem.feedSource?.let { getPinnedPlaylistPosition(it) }
                        )
                    } else {
                        mainAppAnalyticsLogger.onMainBlockTitleClicked(tabName, sourceName, index)
                    }
                }
                cellStylesProvider.yappyFeedContainer() -> {
                    mainAppAnalyticsLogger.onMainBlockTitleClicked(tabName, sourceName, index, "renritec")
                }
                cellStylesProvider.videoFeedWithCount(),
                cellStylesProvider.videoFeedMiniWithCount(),
                cellStylesProvider.videoFeed(),
                cellStylesProvider.pinnedVideo(),
                cellStylesProvider.usedChannelVideoFeedInline(),
                cellStylesProvider.videoFeedInline(),
                cellStylesProvider.shortsFeed() -> {
                    // Video clicks on channel screens log both the channel event and the main
                    // block event.
                    if (isChannel()) {
                        mainAppAnalyticsLogger.onChannelVideoClicked(
                            getChannelId(),
                            tabName,
                            resource?.suitableVideoId,
                            index,
                            blockName ?: sourceName,
                            feedItem.feedSource?.let { getPinnedPlaylistPosition(it) }
                        )
                    }
                    mainAppAnalyticsLogger.onMainBlockResourceClicked(
                        tabName,
                        sourceName,
                        index,
                        resource?.suitableVideoId,
                        null,
                        playlistId,
                        true
                    )
                }
                cellStylesProvider.yappyFeed() -> {
                    mainAppAnalyticsLogger.onMainBlockResourceClicked(
                        tabName,
                        sourceName,
                        index,
                        resource?.suitableVideoId,
                        null,
                        playlistId,
                        true,
                        "renritec"
                    )
                }
                cellStylesProvider.card(),
                cellStylesProvider.circleInline() -> {
                    mainAppAnalyticsLogger.onMainBlockResourceClicked(
                        tabName,
                        sourceName,
                        index,
                        null,
                        resource?.authorId?.toString(),
                        null
                    )
                }
                cellStylesProvider.promoInline(),
                cellStylesProvider.cardFilm() -> {
                    mainAppAnalyticsLogger.onMainBlockResourceClicked(tabName, sourceName, index, null, null, null)
                }
            }
        }

        // Stores, for the current source URL, the cell style names of the rows up to and including
        // the clicked one. Example: index 4 with 3 rows caps the slice at 3. Skipped when every
        // cached presenter is a container; with no cached presenters, all() is true, so it is
        // skipped then as well.
        val clickedIndex = info.index
        if (items.isNotEmpty() && clickedIndex != null && !allPresentersAreContainers) {
            val lastPosition = (clickedIndex + 1).coerceAtMost(items.size)
            val url = tabLoader?.sources?.lastOrNull()?.url ?: ""
            analyticsListTargetPositionStore.updateCurrentListOfCellStylesIfNeeded(
                url,
                items.subList(0, lastPosition).map { it.cellStyle.name }
            )
        }

        val cellStylesProvider = RtApp.component.cellStylesProvider
        // Clicks on the yappyFeed style in the shorts tab log an extra event.
        if (tab.isShortsTab() && cellStylesProvider.yappyFeed() == feedItem.cellStyle) {
            mainAppAnalyticsLogger.onYappyVideoClicked(
                index,
                resource?.suitableVideoId,
                resource?.authorId?.toString(),
                playlistId
            )
        }

        // Style flags for the click tracker. position and shelvePosition are 1-based; position is
        // -1 when the index is missing, and shelvePosition is null when there is no shelf
        // position.
        val isMiniWithCount = cellStyle == cellStylesProvider.videoFeedMiniWithCount()
        val isInline = cellStyle == cellStylesProvider.videoFeedInline() ||
            cellStyle == cellStylesProvider.yappyFeed() ||
            cellStyle == cellStylesProvider.circleInline() ||
            cellStyle == cellStylesProvider.promoInline() ||
            cellStyle == cellStylesProvider.cardFilm() ||
            cellStyle == cellStylesProvider.shortsFeed()
        val isChannelInline = cellStyle == cellStylesProvider.usedChannelVideoFeedInline() ||
            cellStyle == cellStylesProvider.pinnedVideo()
        val position = info.index?.plus(1) ?: -1
        val shelvePosition = info.shelvePosition?.plus(1)
        // Each item type sends a different set of fields, and item types not listed are not
        // tracked.
        when (feedItem) {
            is PlaylistFeedItem -> {
                analyticsClickTracker.track(
                    tabLoader?.sources?.lastOrNull()?.url ?: "",
                    null,
                    feedItem.model?.author?.id?.toString(),
                    feedItem.model?.title,
                    position,
                    shelvePosition,
                    null,
                    tab.uniqueId,
                    feedItem.model?.id.toString(),
                    parentScreenSlug,
                    false,
                    isMiniWithCount,
                    isInline,
                    isChannelInline,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    params.channelId,
                    info.name,
                    false
                )
            }
            is DefaultFeedItem -> {
                val itemResource = feedItem.resource
                // The video title is transliterated and lowercased with Locale.ROOT, so the
                // tracked value does not depend on the device language.
                analyticsClickTracker.track(
                    tabLoader?.sources?.lastOrNull()?.url ?: "",
                    info.parentFeedUrl,
                    feedItem.getValidAuthorId(),
                    itemResource.videoTitle?.transliterate()?.lowercase(Locale.ROOT),
                    position,
                    shelvePosition,
                    feedItem.feedSource?.id?.toString(),
                    tab.uniqueId,
                    itemResource.suitableVideoId ?: "",
                    parentScreenSlug,
                    false,
                    isMiniWithCount,
                    isInline,
                    isChannelInline,
                    itemResource.isAudio,
                    null,
                    false,
                    itemResource.isLivestreamNotNull,
                    itemResource.streamType?.lowercase(Locale.getDefault()),
                    itemResource.suitableOriginType,
                    params.channelId,
                    info.name,
                    false
                )
            }
            is NotificationsFeedItem -> {
                analyticsClickTracker.track(
                    feedItem.feedSource?.url ?: "",
                    null,
                    null,
                    null,
                    position,
                    shelvePosition,
                    null,
                    tab.uniqueId,
                    feedItem.videoId ?: "",
                    parentScreenSlug,
                    null,
                    isMiniWithCount,
                    isInline,
                    isChannelInline,
                    false,
                    null,
                    false,
                    false,
                    null,
                    null,
                    null,
                    null,
                    false
                )
            }
            is InlineFeedItem -> {
                analyticsClickTracker.track(
                    tabLoader?.sources?.lastOrNull()?.url ?: "",
                    null,
                    null,
                    null,
                    position,
                    shelvePosition,
                    feedItem.feedSource?.id.toString(),
                    tab.uniqueId,
                    "",
                    parentScreenSlug,
                    null,
                    isMiniWithCount,
                    isInline,
                    isChannelInline,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    true
                )
            }
        }
    }

    /**
     * Ordinary clicks get the source, sourceFrom and tab name and go to the parent. Clicks from
     * the subscriptions strip or the user channel header stay here, and act only on the
     * subscriptions tab: with a selection, the original loader is cached and replaced by one for
     * the selected channel; without one, the cached loader comes back. In both cases a
     * Refresh(false) follows.
     */
    private fun handleResourceClick(info: ResourceClickInfo?) {
        if (info?.name != cellStyleProvider.subscriptionsInline().name &&
            info?.name != cellStyleProvider.userChannelHeader().name
        ) {
            info?.source = getAESource()
            info?.sourceFrom = sourceFrom
            info?.sourceTitle = params.tab.name
            parentPresenter?.onResourceClick(info)
        } else if (tabLoader is DefaultWithSubscriptionTabLoader) {
            // selectionViewId at this point tells whether a channel is selected; "-1" means none.
            if (selectionViewId.value != "-1") {
                cacheTabLoader()
                val loader = createSelectedSubscriptionTabLoader(info?.feedItem)
                if (loader != null) {
                    tabLoader = loader
                    observeOnTabLoader()
                }
            } else {
                cachedTabLoader?.let {
                    tabLoader = it
                    observeOnTabLoader()
                }
            }
            presenterUpdater.send(UpdaterEvent.Refresh(false), 0L)
        }
    }

    /**
     * A channel parent always reports "channel". Otherwise the source is the tab slug with a fixed
     * fallback per tab kind, or an empty string for other tabs.
     */
    private fun getAESource(): String {
        if ((parentPresenter as? TabsFragmentPresenter)?.channelType != null) {
            return "channel"
        }
        val tab = params.tab
        return when {
            tab.isCatalogTab() -> tab.slug ?: "catalog"
            tab.isProfileTab() -> tab.slug ?: "profile"
            tab.isMainAllTab() -> tab.slug ?: "main"
            else -> ""
        }
    }

    /**
     * Feeds opened from the player always report a player recommendation source.
     */
    private fun resolveSourceFrom(): SourceFrom {
        if (params.isFromPlayer) {
            return SourceFrom.Player.Recommendation(false)
        }
        return resolveSourceFrom(params.tab, tabLoader, (parentPresenter as? TabsFragmentPresenter)?.channelType)
    }

    private fun cacheTabLoader() {
        if (cachedTabLoader == null) {
            cachedTabLoader = tabLoader
        }
    }

    /**
     * Builds a loader whose sources are the existing subscription cards source first, followed by
     * the selected channel's sources. Returns null when the item is not a DefaultFeedItem, its
     * content maps to no channel type, or the current loader has no cards source. toInt throws if
     * the resource id is not an integer.
     */
    private fun createSelectedSubscriptionTabLoader(item: FeedItem?): DefaultWithSubscriptionTabLoader? {
        val feedItem = item as? DefaultFeedItem ?: return null
        val content = feedItem.resource.`object`?.content ?: ""
        val channelId = feedItem.resource.id?.toInt()
        val authorId = feedItem.resource.authorId
        val model = ChannelType.getChannelType(content)?.model ?: return null
        val rtFeedSource = (tabLoader as? DefaultWithSubscriptionTabLoader)
            ?.getSubscriptionCardsSourceLoader()
            ?.rtFeedSource
            ?: return null
        val sources = SelectedSubscriptionFeedSourceProvider(channelId, authorId, model).getSources()
        return DefaultWithSubscriptionTabLoader(
            listOf(rtFeedSource) + sources,
            networkExecutor,
            rootPresenter.networkClient,
            authorizationManager,
            renritecHostProvider
        )
    }

    override fun selectView(id: String) {
        selectionViewIdMutableFlow.value = id
    }

    /**
     * Also restores the cached loader and observes it again. cachedTabLoader stays set, so later
     * selections still return to the same original loader.
     */
    fun unselectView() {
        selectView("-1")
        cachedTabLoader?.let {
            tabLoader = it
            observeOnTabLoader()
        }
    }

    /**
     * Deleting one video refreshes without cache, clearing the whole history reloads, and other
     * states are ignored.
     */
    internal fun onHistoryDeletionEvent(state: WatchHistoryManager.State) {
        val event = when (state) {
            is WatchHistoryManager.State.SuccessVideoDeletion -> UpdaterEvent.Refresh(true)
            is WatchHistoryManager.State.SuccessHistoryDeletion -> UpdaterEvent.Reload(true)
            else -> null
        }
        event?.let { presenterUpdater.send(it) }
    }

    // Обрабатывает накопленные события: перезагрузка важнее обновления, обновление важнее подгрузки
    private fun observeOnPresenterUpdater() {
        // Example: a window holding Refresh(false), LoadMore(false) and Reload(true) runs only the
        // reload; a window holding Refresh(false) and Refresh(true) refreshes once with skipCache
        // true. toSet removes duplicates because the data classes compare by value and the objects
        // are singletons.
        presenterUpdater.observeOnEventsBuffer()
            .onEach { buffer ->
                val events = buffer.toSet()
                if (events.any { it is UpdaterEvent.FullReload || it is UpdaterEvent.Reload }) {
                    val isFullReload = events.contains(UpdaterEvent.FullReload)
                    // maxBy on a Boolean picks true over false and keeps the first of equal
                    // values. With FullReload and Reload(true) both present, either one may be
                    // passed to the loader, and isFullReload still triggers the reset.
                    val reloadEvent = events
                        .filter { it is UpdaterEvent.FullReload || it is UpdaterEvent.Reload }
                        .maxBy { it.skipCache }
                    // A full reload also clears the selection, which restores the cached loader,
                    // and empties the list before loading.
                    if (isFullReload) {
                        unselectView()
                        viewState.setData(emptyList(), false)
                        viewState.refreshAdapter()
                        items = mutableListOf()
                    }
                    // Common reset before the new load: the tick is cancelled, presenters are
                    // dropped, and the loader is stopped and cleared. The chosen event becomes the
                    // requestObject, so observeOnTabLoader knows how to apply the result.
                    removeForUpdate()
                    viewState.setListLoading(false)
                    presenters.clear()
                    tabLoader?.stopAndClearCompatible()
                    viewState.switchTo(FeedView.STATE.LOADING, true)
                    tabLoader?.loadMoreItemsCompatible(reloadEvent.skipCache, reloadEvent)
                    return@onEach
                }
                // A refresh keeps the current rows on screen while loading, unlike a reload, which
                // switches to LOADING.
                if (events.any { it is UpdaterEvent.Refresh }) {
                    val refresh = events.filterIsInstance<UpdaterEvent.Refresh>().maxBy { it.skipCache }
                    removeForUpdate()
                    viewState.setListLoading(false)
                    presenters.clear()
                    tabLoader?.stopAndClearCompatible()
                    tabLoader?.loadMoreItemsCompatible(refresh.skipCache, refresh)
                    return@onEach
                }
                // Paging is skipped while the loader is working or has nothing more. The request
                // object is the first LoadMore, while skipCache comes from the largest.
                if (events.any { it is UpdaterEvent.LoadMore }) {
                    if (tabLoader?.haveMore() == true && tabLoader?.isWorking() == false) {
                        val loadMore = events.filterIsInstance<UpdaterEvent.LoadMore>().maxBy { it.skipCache }
                        viewState.setListLoading(true)
                        tabLoader?.loadMoreItemsCompatible(
                            loadMore.skipCache,
                            events.firstOrNull { it is UpdaterEvent.LoadMore }
                        )
                    }
                    return@onEach
                }
                // Update has the lowest priority and runs only when nothing else was buffered.
                if (events.contains(UpdaterEvent.Update)) {
                    val update = events.firstOrNull { it is UpdaterEvent.Update }
                    tabLoader?.stopAndClearCompatible()
                    tabLoader?.loadMoreItemsCompatible(requestObject = update)
                }
            }
            .launchIn(presenterScope)
    }

    private fun updateMoreOptionsVisibility(isVisible: Boolean) {
        (parentPresenter as? TabsFragmentPresenter)?.setMoreOptionVisibility(isVisible)
    }

    /**
     * Starts collecting the current loader's states and replaces any earlier collection; it must
     * be called again after tabLoader changes.
     */
    private fun observeOnTabLoader() {
        val loader = tabLoader ?: return
        presenterTabLoaderSubscriberJob?.cancel()
        // More options are visible only while a result with at least one new item arrives; every
        // other state hides them.
        presenterTabLoaderSubscriberJob = loader.observe()
            .onEach { state ->
                updateMoreOptionsVisibility(
                    state is ObservableTabLoader.State.Result && state.partialResult.isNotEmpty()
                )
                when (state) {
                    ObservableTabLoader.State.Empty,
                    is ObservableTabLoader.State.Canceled,
                    is ObservableTabLoader.State.Loading -> {
                        // Full reloads detach the analytics tracker as soon as the loader starts.
                        if (state.requestObject is UpdaterEvent.FullReload) {
                            viewState.detachAnalyticsScrollListener()
                            clearAnalyticsScrollListener()
                        }
                        updateItemsOnNotificationsScreen()
                    }
                    is ObservableTabLoader.State.Error -> {
                        viewState.setListLoading(false)
                        // Errors from ticks or paging keep the current rows. Other errors rebuild
                        // from whatever the loader holds, which may show the empty stub.
                        if (state.requestObject !is UpdaterEvent.Update && state.requestObject !is UpdaterEvent.LoadMore) {
                            setDataFromLoader()
                        }
                    }
                    is ObservableTabLoader.State.Result -> {
                        viewState.setReloading(false)
                        viewState.setListLoading(false)
                        // A reload started by the loader itself resets the selection, view, tick,
                        // presenters and items, then rebuilds from the loader and notifies the
                        // parent.
                        if (state.requestObject is ObservableTabLoader.ObservableTabLoaderEvent.Reload) {
                            unselectView()
                            viewState.setData(emptyList(), false)
                            viewState.refreshAdapter()
                            removeForUpdate()
                            presenters.clear()
                            items = mutableListOf()
                            updateItemsOnNotificationsScreen()
                            setDataFromLoader(handleInlineItemsChange = true)
                            parentPresenter?.onFirstPageLoaded(state.result)
                        }
                        when (val event = state.requestObject as? UpdaterEvent) {
                            is UpdaterEvent.LoadMore -> {
                                // Paging appends only the new part to the existing rows.
                                items.addAll(state.partialResult)
                                viewState.appendData(items, state.partialResult)
                            }
                            UpdaterEvent.Update -> {
                                // An update arms the tick again and replaces all rows with the
                                // partial result when that result is not empty.
                                postForUpdate()
                                val partialResult = state.partialResult
                                if (partialResult.isNotEmpty()) {
                                    items = mutableListOf()
                                    items.addAll(partialResult)
                                    viewState.updateData(items)
                                }
                            }
                            is UpdaterEvent.Reload, UpdaterEvent.FullReload -> {
                                updateItemsOnNotificationsScreen()
                                // Inline item changes are handled only when the reload skipped the
                                // cache.
                                setDataFromLoader(handleInlineItemsChange = event?.skipCache == true)
                                parentPresenter?.onFirstPageLoaded(state.result)
                            }
                            is UpdaterEvent.Refresh -> {
                                setDataFromLoader(handleInlineItemsChange = event.skipCache)
                            }
                            // A result for a request that is not an UpdaterEvent changes nothing
                            // here beyond the flags set above.
                            null -> Unit
                        }
                    }
                }
            }
            .launchIn(presenterScope)
    }

    /**
     * The first source's URL drives all the URL-based tab checks.
     */
    private fun getTabLoaderUrl(): String? = tabLoader?.sources?.firstOrNull()?.url

    fun isFavoritesTab(): Boolean = isUrlCategory(getTabLoaderUrl(), "/playlist/future/")

    fun isMyVideosTab(): Boolean =
        tabLoader is MyUploadsTabLoader || isUrlCategory(getTabLoaderUrl(), "/video/person/")

    /**
     * The default argument calls getTabLoaderUrl on each call, so it follows a swapped loader.
     */
    private fun isWatchHistory(url: String? = getTabLoaderUrl()) =
        tabLoader is DefaultWithWatchHistoryTabLoader || url?.contains("/video/history/") == true

    fun onStubPlaylistButtonClicked() {
        (parentPresenter as? TabSelector)?.selectVideoTab()
    }

    fun clearAnalyticsScrollListener() {
        analyticsScrollListener = null
    }

    override fun lockScrollingContainer() {
        viewState.lockScrolling()
    }

    companion object {}

    /**
     * Requests sent through presenterUpdater. skipCache also ranks events of the same kind, with
     * true winning.
     */
    sealed class UpdaterEvent {
        open val skipCache: Boolean = false

        /**
         * A full reload always skips the cache.
         */
        object FullReload : UpdaterEvent() {
            override val skipCache: Boolean = true
        }

        data class LoadMore(override val skipCache: Boolean) : UpdaterEvent()

        data class Refresh(override val skipCache: Boolean) : UpdaterEvent()

        data class Reload(override val skipCache: Boolean) : UpdaterEvent()

        /**
         * Update keeps the default skipCache of false and carries no data, so all updates in one
         * window become a single set element.
         */
        object Update : UpdaterEvent()
    }
}
