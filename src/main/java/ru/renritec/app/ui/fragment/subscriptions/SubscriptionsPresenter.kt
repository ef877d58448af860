/*
 * Drives a subscriptions screen with two feeds, channels and new videos, each fetched by its own
 * TvTabsLoader that is built on construction from an endpoint path. Each load runs in a coroutine
 * scope and stores the response, and then showShowcase turns the tabs or results into feed items
 * for the view. A subscriptions-change listener reloads both feeds, and onLoadMore pages the
 * current tab of either feed. Clicks open a showcase or the player and send matching analytics
 * events. Injection must run before the URLs are built, and onDestroy unregisters the listener and
 * cancels pending loads.
 */
package ru.renritec.app.ui.fragment.subscriptions

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.R
import ru.renritec.app.RtApp
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.manager.analytics.AnalyticsUtils
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.app.model.datasource.StaticDataSource
import ru.renritec.app.network.formatUrl
import ru.renritec.app.network.getFeedUrl
import ru.renritec.app.network.tab.TvTabsLoader
import ru.renritec.app.ui.fragment.subscriptions.SubscriptionsView.FeedType
import ru.renritec.app.ui.fragment.subscriptions.analytics.SubscriptionsEventTracker
import ru.renritec.app.ui.view.feed.FeedView
import ru.renritec.app.utils.checkForFeed
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.core.ResourcesProvider
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.analytics.listtracker.attachRenritecAnalyticsListTracker
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSourceResolver
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.ISubscriptionsChangeListener
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.model.feeditems.DecoratorFeedItem
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.tv.TabsFeedItem
import ru.renritec.rutubecore.model.tab.TvTab

@InjectViewState
class SubscriptionsPresenter : MvpPresenter<SubscriptionsView>(), KoinComponent {

    companion object {
        private const val TAG = "SubscriptionsPresenter"

        /**
         * Relative paths resolved against endpoint.getUrl() in init; the resulting URLs feed both
         * the loaders and the analytics list tracker.
         */
        private const val CHANNELS_ENDPOINT = "subscription/cards"
        private const val NEW_VIDEOS_ENDPOINT = "subscription/video"
    }

    /**
     * Filled by RtApp.component.inject in init; as a lateinit property, reading it before then
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var endpoint: Endpoint

    internal val networkExecutor: RtNetworkExecutor by inject()

    internal val networkClient: NetworkClient by inject()

    internal val resourcesProvider: ResourcesProvider by inject()

    private val analyticsProvider: AnalyticsProvider by inject()

    private val subscriptionsEventTracker: SubscriptionsEventTracker by inject()

    private val renritecHostProvider: RenritecHostProvider by inject()

    internal val authorizationManager: AuthorizationManager by inject()

    private val analyticsManager: AnalyticsManager by inject()

    private val analyticsListSourceResolver: AnalyticsListSourceResolver by inject()

    private val analyticsScreenHolder: AnalyticsScreenHolder by inject()

    /**
     * Also injected in init; it holds subscriptionChangeListener from construction until
     * onDestroy.
     */
    @Inject
    internal lateinit var subscriptionsManager: SubscriptionsManager

    @Inject
    internal lateinit var staticDataSource: StaticDataSource

    private val channelsUrl: String
    private val newVideosUrl: String

    /**
     * Last non-null, non-cancelled response per feed; showShowcase returns early while it is null,
     * and its results are shown only when no tabs came back.
     */
    private var channelsShowcase: RtFeedResponse? = null
    private var newVideosShowcase: RtFeedResponse? = null

    /**
     * Tabs of the last shown response, kept so onLoadMore can find which tab loader to page.
     */
    private var channelsTabs: List<TvTab>? = null
    private var newVideosTabs: List<TvTab>? = null

    private var channelsLoader: TvTabsLoader
    private var newVideosLoader: TvTabsLoader

    /**
     * Assigned only in showShowcase, always to the first tab, so every reload resets the selection
     * to the first tab.
     */
    private var currentChannelsTab: TvTab? = null
    private var currentNewVideosTab: TvTab? = null

    /**
     * Held so that a new load cancels the one still running for the same feed, for example when
     * subscriptions change during the first load.
     */
    private var loadChannelsJob: Job? = null
    private var loadNewVideosJob: Job? = null

    // Loading errors are swallowed so that a failed request does not crash the scope
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.message
    }

    /**
     * SupervisorJob keeps a failure in one feed's load from cancelling the other feed's load.
     */
    private val scope = CoroutineScope(SupervisorJob() + exceptionHandler)

    private val subscriptionChangeListener = object : ISubscriptionsChangeListener {

        // Any change refetches both feeds; the count itself is not used.
        override fun onSubscriptionsChanged(count: Int) {
            loadChannels()
            loadNewVideos()
        }

    }

    /**
     * Injection comes first because endpoint, staticDataSource and subscriptionsManager are
     * lateinit and are read below; both feeds start loading as soon as the presenter is
     * constructed.
     */
    init {
        RtApp.component.inject(this)
        // formatUrl may give null, and orEmpty turns that into an empty URL instead of failing
        // construction.
        channelsUrl = CHANNELS_ENDPOINT.formatUrl(endpoint.getUrl()).orEmpty()
        channelsLoader = TvTabsLoader(
            url = channelsUrl,
            networkExecutor = networkExecutor,
            networkClient = networkClient,
            auth = authorizationManager,
            renritecHostProvider = renritecHostProvider,
            staticDataSource = staticDataSource
        )
        newVideosUrl = NEW_VIDEOS_ENDPOINT.formatUrl(endpoint.getUrl()).orEmpty()
        newVideosLoader = TvTabsLoader(
            url = newVideosUrl,
            networkExecutor = networkExecutor,
            networkClient = networkClient,
            auth = authorizationManager,
            renritecHostProvider = renritecHostProvider,
            staticDataSource = staticDataSource
        )
        subscriptionsManager.addSubscriptionsChangeListener(subscriptionChangeListener)

        loadChannels()
        loadNewVideos()
    }

    private fun loadChannels() {
        loadChannelsJob?.cancel()
        loadChannelsJob = scope.launch {
            channelsLoader.load { list, data ->
                if (data != null && !data.wasCancelled()){
                    channelsShowcase = data
                    showShowcase(list, FeedType.CHANNELS)
                }
            }
        }
    }

    private fun loadNewVideos() {
        loadNewVideosJob?.cancel()
        loadNewVideosJob = scope.launch {
            newVideosLoader.load { list, data ->
                if (data != null && !data.wasCancelled()){
                    newVideosShowcase = data
                    showShowcase(list, FeedType.NEW_VIDEOS)
                }
            }
        }
    }

    fun onFeedItemClicked(feedItem: FeedItem, position: Int) {
        when (feedItem) {
            is DefaultFeedItem -> onDefaultFeedItemClicked(feedItem, position)
        }
    }

    private fun onDefaultFeedItemClicked(feedItem: DefaultFeedItem, position: Int) {
        // true means the item links to a feed and false means a video; for any other result a
        // showcase is tried first and a video second, and no analytics event is sent.
        when (checkForFeed(feedItem, renritecHostProvider)) {
            true -> {
                if (tryOpenShowcase(feedItem)) {
                    sendChannelOpenAnalyticsEvent()
                }
            }
            false -> {
                if (tryOpenVideo(feedItem)) {
                    sendVideoOpenAnalyticsEvent(feedItem, position)
                }
            }
            else -> {
                if (!tryOpenShowcase(feedItem)) {
                    tryOpenVideo(feedItem)
                }
            }
        }
    }

    private fun tryOpenShowcase(feedItem: DefaultFeedItem): Boolean {
        // A missing feed URL is reported as false so the caller can fall back to opening a video.
        val feedUrl = feedItem.resource.getFeedUrl(endpoint.getUrl()) ?: return false
        viewState.toShowcase(feedUrl)
        return true
    }

    private fun tryOpenVideo(feedItem: DefaultFeedItem): Boolean {
        val video = feedItem.toRtVideo(endpoint.getUrl())
        // A null conversion or an invalid video counts as failure, and the player is not opened.
        if (video?.isValid() == true) {
            viewState.toPlayer(video, null)
            return true
        }
        return false
    }

    /**
     * Builds the list for one feed type. With exactly one tab it shows that tab's items; with
     * several it shows a header, the tabs row and the selected tab's items; with no tabs it shows
     * the response results as mini video cells. addHeader then prepends the new-videos title.
     */
    private fun showShowcase(tabs: List<TvTab>?, tabType: FeedType) {
        val response: RtFeedResponse
        val loader: TvTabsLoader
        val currentTab: TvTab?
        when (tabType) {
            FeedType.CHANNELS -> {
                // With no stored response for this feed, the method returns without touching the
                // tab state or the view.
                response = channelsShowcase ?: return
                channelsTabs = tabs
                currentChannelsTab = tabs?.firstOrNull()
                currentTab = currentChannelsTab
                loader = channelsLoader
            }
            FeedType.NEW_VIDEOS -> {
                response = newVideosShowcase ?: return
                newVideosTabs = tabs
                currentNewVideosTab = tabs?.firstOrNull()
                currentTab = currentNewVideosTab
                loader = newVideosLoader
            }
        }
        // 100 is only the initial capacity; the list grows past it.
        val feedList = ArrayList<FeedItem>(100)
        if (tabs != null) {
            // A single tab, so the flatMap just takes that tab's items, or an empty list when it
            // has no tab loader.
            if (tabs.isVertical()) {
                val items = tabs
                    .flatMap { loader.getTabLoader(it)?.items ?: emptyList() }
                feedList.addAll(items)
            } else {
                feedList.add(DecoratorFeedItem(null, RtApp.component.cellStyleProvider.header(), null))
                feedList.add(TabsFeedItem(tabs, currentTab?.uniqueId))
                // The !! requires getTabLoader to return a loader for the selected tab, which is
                // the first tab whenever currentTab is null.
                feedList.addAll(loader.getTabLoader(currentTab ?: tabs.first())!!.items)
            }
        } else {
            // A null results list adds nothing, so only the header added below, if any, is shown.
            val list = response.results
                ?.map {
                    DefaultFeedItem(
                        it,
                        null,
                        RtApp.component.cellStyleProvider.videoFeedMini()
                    )
                }
            if (list != null) {
                feedList.addAll(list)
            }
        }

        addHeader(feedList, tabType)

        viewState.showFeed(feedList, tabType)

    }

    /**
     * Tags the tracker with the feed's request URL and the subscriptions TV screen name; the other
     * arguments are fixed.
     */
    fun setupAnalyticsScrollListener(feedRecycler: FeedView, feedType: FeedType) {
        feedRecycler.attachRenritecAnalyticsListTracker(
            when (feedType) {
                FeedType.CHANNELS -> channelsUrl
                FeedType.NEW_VIDEOS -> newVideosUrl
            },
            null,
            -1,
            null,
            null,
            AnalyticsScreen.SubscriptionsTv.screenName,
            false,
            analyticsManager,
            feedRecycler.analyticsListItemInfoProvider,
            analyticsListSourceResolver,
            null
        )
    }

    fun onLoadMoreNewVideos() {
        onLoadMore(FeedType.NEW_VIDEOS)
    }


    fun onLoadMoreChannels() {
        onLoadMore(FeedType.CHANNELS)
    }

    /**
     * Pages the current tab of one feed. It does nothing when no tabs are stored yet, and it
     * returns early when the tab reports no more items or a load is already running, so repeated
     * scroll events don't start parallel requests.
     */
    private fun onLoadMore(tabType: FeedType) {
        val tabs: List<TvTab>?
        val loader: TvTabsLoader
        val currentTab: TvTab?

        when (tabType) {
            FeedType.CHANNELS -> {
                tabs = channelsTabs
                loader = channelsLoader
                currentTab = currentChannelsTab
            }
            FeedType.NEW_VIDEOS -> {
                tabs = newVideosTabs
                loader = newVideosLoader
                currentTab = currentNewVideosTab
            }
        }

        if (tabs != null) {
            val tabLoader = if (tabs.isVertical()) {
                // A vertical list has exactly one tab, so last() and first() are the same tab.
                loader.getTabLoader(currentTab ?: tabs.last())
            } else {
                loader.getTabLoader(currentTab ?: tabs.first())
            }
            if (tabLoader?.haveMore() == false) {
                return
            }
            if (tabLoader?.isWorking() == true) {
                return
            }

            viewState.setListLoading(true, tabType)

            // The loading flag is cleared whatever the result, and only a non-empty page is
            // appended.
            tabLoader?.loadMoreItems {
                viewState.setListLoading(false, tabType)
                if (it != null && it.isNotEmpty()) {
                    viewState.addResultsToTheEnd(it, tabType)
                }
            }
        }
    }

    /**
     * Sends the provider event and also notifies the screen event tracker.
     */
    fun sendScreenShowAnalyticsEvent() {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.SCREEN_SHOW,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.SHOW
            )
        )

        subscriptionsEventTracker.onScreenShown()
    }

    /**
     * Only the new-videos feed gets a titled header, inserted at index 0 ahead of any tabs header
     * already in the list.
     */
    private fun addHeader(list: ArrayList<FeedItem>, tabType: FeedType) {
        if (tabType == FeedType.NEW_VIDEOS) {
            list.add(
                0,
                DecoratorFeedItem(
                    RtFeedSource(
                        name = resourcesProvider.getString(R.string.subscription_new_videos)
                    ),
                    RtApp.component.cellStyleProvider.header(),
                    null
                )
            )
        }
    }

    private fun sendVideoOpenAnalyticsEvent(feedItem: DefaultFeedItem, position: Int) {
        val event = TvAnalyticsEventsEnum.PLAY_VIDEO
        // position is the clicked item's index as the view passes it, reported under a fixed list
        // name.
        val params = mapOf(
            AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
            AnalyticsKeys.VIDEO_ID to feedItem.resource.suitableVideoId,
            AnalyticsKeys.CHANNEL_ID to feedItem.resource.author?.id,
            AnalyticsKeys.CHANNEL_NAME to feedItem.resource.author?.name,
            AnalyticsKeys.STREAM to AnalyticsUtils.isStream(feedItem.resource),
            AnalyticsKeys.LIST_NAME to "Подписки",
            AnalyticsKeys.LIST_POSITION to position
        )

        analyticsProvider.sendEvent(
            event = event,
            params = params
        )
    }

    /**
     * PAYED is always sent as 0 for channel opens.
     */
    private fun sendChannelOpenAnalyticsEvent() {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.SUBSCRIPTION,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
                AnalyticsKeys.PAYED to 0
            )
        )
    }

    // A single tab is shown as one plain list without the tabs row
    private fun List<TvTab>?.isVertical() = this?.let {it.size == 1} ?: false

    /**
     * The listener is removed before loads are cancelled, so a subscription change cannot start a
     * new load afterwards; cancelChildren stops running loads but leaves the scope's job active.
     */
    override fun onDestroy() {
        subscriptionsManager.removeSubscriptionsChangeListener(subscriptionChangeListener)
        scope.coroutineContext.cancelChildren()
        super.onDestroy()
    }
}
