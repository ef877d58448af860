/*
 * Routes taps on feed items to the matching screen (tab fragment, player, dialog or external app),
 * tracks whether failed network requests are waiting for a retry, and decides when to show the
 * root warning, promo and notification-permission screens. Dependencies come from two sources: the
 * first init block fills the @Inject fields through the app component, and Koin resolves the
 * by-inject properties on first use. The second init block relies on those fields to register
 * listeners and start the retry observation. Coroutines run in presenterScope on the main thread
 * until onDestroy cancels it. The promo and notification-permission flows share
 * isAdditionalScreenShowing, so once one of them opens, the other stays closed for the life of
 * this presenter.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.ParseException
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import okhttp3.Interceptor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent
import ru.renritec.analytics.old.core.manager.IAnalyticsManager
import ru.renritec.analytics.old.core.model.AEvent
import ru.renritec.authorization.AuthorizationChangeListener
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.authorization.getAuthorizedUser
import ru.renritec.authorization.AuthorizedUser
import ru.renritec.common.mediapicker.model.VideoItemGallery
import ru.renritec.core.ResourcesProvider
import ru.renritec.core.permissions.RequestPermissionLauncherDelegate
import ru.renritec.core.utils.isPushAvailableInSystem
import ru.renritec.mainbottomsheet.manager.SubmenuManager
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.getConnectionRetriverPlugin
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig
import ru.renritec.multiplatform.notificationsmanager.NotificationManager
import ru.renritec.multiplatform.shared.appprefs.AppPrefs
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.ISubscriptionsChangeListener
import ru.renritec.multiplatform.shared.offlinemodemanager.domain.OfflineModeManager
import ru.renritec.multiplatform.shared.video.playeranalytics.providers.MutablePipModeProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.player.plugin.renritec.uimode.client.RenritecUiModePluginForClient
import ru.renritec.rupassauth.api.RuPassAuth
import ru.renritec.rutubeapi.manager.prefs.SharedPrefs
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.executor.observeOnTryLaterRequests
import ru.renritec.rutubeapi.network.interceptor.VisitorIdInterceptor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.playlist.PlaylistsHelper
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubecore.analytics.ItemsEventsHandler
import ru.renritec.rutubecore.analytics.auth.AuthEventLogger
import ru.renritec.rutubecore.analytics.auth.OpenAuthSource
import ru.renritec.rutubecore.analytics.interfaces.IMainAppAnalyticsLogger
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.flavour.FlavourConfig
import ru.renritec.rutubecore.manager.analytics.auth.AuthAnalyticsTracker
import ru.renritec.rutubecore.manager.analytics.push.PushAnalyticsLogger
import ru.renritec.rutubecore.manager.analytics.search.SearchAnalyticsTracker
import ru.renritec.rutubecore.manager.auth.CoreRuPassAuthorizationManager
import ru.renritec.rutubecore.manager.deeplink.DeeplinkManager
import ru.renritec.rutubecore.manager.push.isNeedToShowNotificationEnable
import ru.renritec.rutubecore.manager.push.cdp.CdpPushAnalyticsTracker
import ru.renritec.rutubecore.model.ResourceClickInfo
import ru.renritec.rutubecore.model.feeditems.DecoratorFeedItem
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.model.feeditems.LiveScheduleFeedItem
import ru.renritec.rutubecore.model.feeditems.NotificationsFeedItem
import ru.renritec.rutubecore.model.feeditems.NotificationsRootItem
import ru.renritec.rutubecore.model.feeditems.PlaylistFeedItem
import ru.renritec.rutubecore.model.feeditems.PlaylistVideoFeedItem
import ru.renritec.rutubecore.model.feeditems.SubscriptionInfoFeedItem
import ru.renritec.rutubecore.model.feeditems.YappyFeedItem
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.network.containsBase
import ru.renritec.rutubecore.network.formatUrl
import ru.renritec.rutubecore.network.formatUrlQuery
import ru.renritec.rutubecore.network.getAbsoluteUrl
import ru.renritec.rutubecore.network.getQueryParameter
import ru.renritec.rutubecore.network.urlFromResourse
import ru.renritec.rutubecore.network.style.cellStyleOfSource
import ru.renritec.rutubecore.network.videoIdFromFeedItem
import ru.renritec.rutubecore.ui.activity.player.PlayerRootPresenterHelper
import ru.renritec.rutubecore.ui.fragment.tabs.CoreTabsFragment
import ru.renritec.rutubecore.ui.fragment.video.ShowVideoArgs
import ru.renritec.rutubecore.utils.getFeedUrlWithoutSlug
import ru.renritec.rutubecore.utils.getUrlTail
import ru.renritec.rutubecore.utils.isFeedUrl
import ru.renritec.rutubecore.utils.isMetaInfoUrl
import ru.renritec.rutubecore.utils.isPlaylistUrl
import ru.renritec.rutubecore.utils.isSubscriptionVideoUrl
import ru.renritec.rutubecore.utils.isVideoListUrl
import ru.renritec.rutubecore.utils.isWatchHistoryVideoUrl
import ru.renritec.rutubepromo.api.LastShownPromoProvider
import ru.renritec.rutubepromo.api.PromoInfoConfig
import ru.renritec.rutubepromo.api.PromoScreenShowResolver
import ru.renritec.videouploader.core.analytics.UploadVideoAnalyticsLogger
import ru.renritec.videouploader.core.data.VideosRepository
import ru.renritec.videouploader.core.model.UploadingVideoState
import ru.renritec.videouploader.core.model.UploadingVideoStatusModel
import ru.renritec.videouploader.info.api.UploadVideoInfoKoinApi

/**
 * Implements both change-listener interfaces so it can register itself in init and unregister in
 * onDestroy.
 */
@InjectViewState
class RootPresenter : MvpPresenter<RootView>(),
    KoinComponent,
    AuthorizationChangeListener,
    ISubscriptionsChangeListener {

    @Inject
    internal lateinit var authAnalyticsTracker: AuthAnalyticsTracker

    @Inject
    lateinit var context: Context

    @Inject
    internal lateinit var coreRuPassAuthorizationManagerProvider: Provider<CoreRuPassAuthorizationManager>

    @Inject
    lateinit var endpoint: Endpoint

    @Inject
    internal lateinit var flavourConfig: FlavourConfig

    /**
     * The setter acts only on a real change. For example, a false-to-true transition pushes true
     * to the flow and shows the retry control once. Later emissions of true do nothing, so the
     * view is not toggled again on every count update.
     */
    private var hasTrylaterRequests: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                hasTryLaterRequestsFlowInternal.update { value }
                viewState.setTryAgainVisible(value)
            }
        }

    /**
     * Shared guard between the promo and notification-permission flows. It is set to true when
     * either screen opens and is never reset here, so it blocks the other flow from then on.
     */
    private var isAdditionalScreenShowing = false

    /**
     * Records that a promo was due but was held back because the player was visible or another
     * screen was open.
     */
    private var isNeedToShowPromoScreen = false

    private var lastPlayerPlace: RenritecUiModePluginForClient.PlayerUiMode? = null

    /**
     * Elapsed-realtime timestamp of the last accepted resource click. It starts at zero, so the
     * first click passes once the device has been up for at least 300 ms.
     */
    private var lastResourceClickTime: Long = 0

    private var lastResourceData: Pair<ResourceClickInfo, Boolean>? = null

    private var paramsPromo: PromoInfoConfig? = null

    @Inject
    lateinit var playerRootPresenterHelper: PlayerRootPresenterHelper

    @Inject
    internal lateinit var popupNotificationManager: PopupNotificationManager

    @Inject
    internal lateinit var pushAnalyticsLogger: PushAnalyticsLogger

    @Inject
    internal lateinit var ruPassAuthProvider: Provider<RuPassAuth>

    @Inject
    internal lateinit var subscriptionsManager: SubscriptionsManager

    @Inject
    lateinit var userAgent: String

    @Inject
    lateinit var visitorIdInterceptor: VisitorIdInterceptor

    private val TAG = RootPresenter::class.java.simpleName

    val authManager: AuthorizationManager by inject()

    internal val networkExecutor: RtNetworkExecutor by inject()

    internal val remoteConfig by inject<RemoteConfig>()

    val coreFeatureProvider: CoreFeatureProvider by inject<CoreFeatureProvider>()

    val deeplinkManager: DeeplinkManager by inject()

    private val deviceIdInterceptor: Interceptor by inject()

    private val promoPrefs: LastShownPromoProvider by KoinJavaComponent.inject(LastShownPromoProvider::class.java)

    private val promoScreenShowResolver: PromoScreenShowResolver by KoinJavaComponent.inject(
        PromoScreenShowResolver::class.java
    )

    val networkClient: NetworkClient by inject()

    private val offlineModeManager: OfflineModeManager by inject()

    internal val resourcesProvider: ResourcesProvider by inject()

    val mainAppAnalyticsLogger: IMainAppAnalyticsLogger by inject()

    val analyticsManager: IAnalyticsManager by inject()

    private val itemsEventsHandler: ItemsEventsHandler by inject()

    private val cdpPushAnalyticsTracker: CdpPushAnalyticsTracker by inject()

    private val prefs: AppPrefs by inject()

    private val authEventLogger: AuthEventLogger by inject()

    private val submenuManager: SubmenuManager by inject()

    private val myVideosRepository by inject<VideosRepository>()

    private val uploadVideoAnalyticsLogger: UploadVideoAnalyticsLogger by inject()

    private val renritecHostProvider: RenritecHostProvider by inject()

    /**
     * A MutableSharedFlow with default settings keeps no replay, so collectors see only values
     * emitted after they subscribe.
     */
    private val returnedToMainFragment = MutableSharedFlow<Tab>()

    /**
     * Built on first access and then kept for the presenter's lifetime. By that time the injected
     * popupNotificationManager has already been filled by the first init block.
     */
    val uploadVideoInfoApi: UploadVideoInfoKoinApi by lazy {
        UploadVideoInfoKoinApi(
            networkExecutor,
            resourcesProvider,
            popupNotificationManager,
            myVideosRepository,
            submenuManager
        )
    }

    private val searchAnalyticsTracker by inject<SearchAnalyticsTracker>()

    /**
     * Main-thread handler used to defer opening external links and to delay the promo screen.
     * These posts are not tied to presenterScope.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * SupervisorJob keeps one failing child, such as a notification read, from cancelling the
     * others or the retry observation. Main.immediate runs work on the main thread without
     * re-dispatching when the caller is already there.
     */
    private val presenterScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val mutablePipModeProvider: MutablePipModeProvider by inject()

    private val notificationsManager by inject<NotificationManager>()

    /**
     * Must run before the property initializers and the init block below, because they read
     * injected fields such as flavourConfig, context and subscriptionsManager.
     */
    init {
        RtApp.component.inject(this)
    }

    /**
     * Declared before the second init block so it is initialized before the observation started
     * there can reach the hasTrylaterRequests setter.
     */
    private val hasTryLaterRequestsFlowInternal: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val hasTryLaterRequestsFlow: StateFlow<Boolean> = hasTryLaterRequestsFlowInternal.asStateFlow()

    var showRootWarningDialog = true
        private set

    /**
     * Bound reference to the view-state method, captured at construction.
     */
    private var onOpenFeedFragment: ((CoreTabsFragment) -> Unit)? = viewState::navigateToFeedScreen

    /**
     * Read once at construction, so a later change in flavourConfig is not reflected here.
     * isPhotoPickerEnabled, by contrast, reads on every access.
     */
    val isAllowRegistration: Boolean = flavourConfig.isRegistrationAllowed

    val isAllowVideoInfoInCard: Boolean = flavourConfig.isAllowVideoInfoInCard

    /**
     * The order matters: the retry observation starts first, then listeners are registered, which
     * onDestroy removes again. The session start is logged and remote config is fetched without a
     * silent update.
     */
    init {
        observeOnTryLaterRequestsCountChanged()
        subscriptionsManager.addSubscriptionsChangeListener(this)
        authManager.addListener(this)
        mainAppAnalyticsLogger.onSessionStart(context)
        remoteConfig.fetchAsync(silentUpdate = false)
    }

    /**
     * One-shot holder: a value stored here is consumed by the first getValue call.
     */
    var isScreenFromDeepLinkHolder = ValueHolder<Screen>()
        private set

    var channelIdHolder = ValueHolder<String>()
        private set

    /**
     * Debounces clicks to one per 300 ms. For example, with the last accepted click at 1000, a
     * click at 1200 (a 200 ms gap) is dropped and a click at 1350 (350 ms) is handled.
     */
    fun onResourceClick(info: ResourceClickInfo?, fromCatalog: Boolean = false) {
        // Защита от повторных нажатий чаще, чем раз в 300 мс
        if (SystemClock.elapsedRealtime() - lastResourceClickTime >= 300L) {
            // The time is captured before handling, so the time spent inside
            // onResourceClickInternal does not extend the debounce window.
            val now = SystemClock.elapsedRealtime()
            onResourceClickInternal(info, fromCatalog)
            lastResourceClickTime = now
        }
    }

    public enum class Screen {
        PLAYLIST
    }

    /**
     * Picks a destination from the feed item type first, then from the URL it resolves to. The
     * first matching branch opens a dialog, a tab fragment or the player, and routing stops there.
     * When resourceClickInfo or its feedItem is null, nothing happens.
     */
    private fun onResourceClickInternal(resourceClickInfo: ResourceClickInfo?, fromCatalog: Boolean) {
        lastResourceData = null
        val feedItem = resourceClickInfo?.feedItem
        if (resourceClickInfo != null && feedItem != null) {
            val baseUrl = endpoint.getUrl()
            // Playlist-video items only log an analytics click here. Routing then continues with
            // the branches below.
            if (feedItem is PlaylistVideoFeedItem) {
                val playlistVideo = feedItem.toRtVideo(endpoint.getUrl())
                mainAppAnalyticsLogger.onVideoResourceClick(playlistVideo?.videoHash ?: "", "plst", "")
            }
            var url: String? = null
            var intUrl: String? = null
            var query: String? = null
            var rtVideo: RtVideo? = null
            // Live-schedule items open a dialog and end routing.
            if (feedItem is LiveScheduleFeedItem) {
                viewState.showDialog(feedItem)
                return
            } else if (feedItem is SubscriptionInfoFeedItem
                && feedItem.mode != SubscriptionInfoFeedItem.CellMode.NORMAL
            ) {
                // Subscription cells in any mode other than NORMAL ignore taps.
                return
            } else if (feedItem is YappyFeedItem) {
                // Yappy items open only when an embed URL exists, but routing ends either way.
                val yappyUrl: String? = feedItem.resource.embedUrl
                if (yappyUrl != null) {
                    viewState.showYappy(yappyUrl)
                }
                return
            } else if (feedItem is InlineFeedItem || feedItem is DecoratorFeedItem) {
                // Inline and decorator items route by the parsed URL of their feed source. Both
                // url and intUrl take that value.
                intUrl = feedItem.feedSource?.parcedUrl
                url = intUrl
            } else if (feedItem is NotificationsRootItem) {
                // The bell root item logs the bell click, then routes by its feed source URL.
                notificationsManager.trackBellClick()
                intUrl = feedItem.feedSource!!.url
                url = intUrl
            } else if (feedItem is NotificationsFeedItem) {
                val response = feedItem.response
                // Marks the notification as read in the background. Missing task or target ids are
                // replaced by defaults. The item itself then routes as a video.
                if (response != null) {
                    presenterScope.launch {
                        notificationsManager.readNotification(
                            response.taskId ?: 0,
                            response.targetId ?: ""
                        )
                    }
                }

                rtVideo = feedItem.toRtVideo()
            } else if (feedItem is DefaultFeedItem) {
                // Items pointing to another host are handed to an external app inside isOurHost,
                // and routing stops here.
                if (!isOurHost(feedItem)) return

                // Promo cells only log the promo click. Routing continues with the URL logic
                // below.
                if (feedItem.cellStyle == RtApp.component.cellStylesProvider.promo()) {
                    val title = feedItem.resource.title
                    val itemId = feedItem.resource.id

                    itemsEventsHandler.onPromoClick(title, itemId)
                } else {
                    // List-item cells with the restore_purchases action do not react to taps.
                    if (feedItem.cellStyle == RtApp.component.cellStylesProvider.listItem()
                        && feedItem.resource?.extraParams?.action == "restore_purchases"
                    ) {
                        return
                    }
                    if (feedItem.cellStyle == RtApp.component.cellStylesProvider.listItem()
                        && feedItem.resource?.extraParams?.action == "activate_promocode"
                    ) {
                        // The promo-code dialog uses the URL from extra params, falling back to
                        // the endpoint's scheme and host.
                        val promoUrl = feedItem.resource?.extraParams?.url ?: endpoint.schemeHost
                        viewState.showPromoCodeInfoDialog(promoUrl)
                        return
                    }
                }

                // A video is built only when a non-blank video id can be read from the item.
                // Otherwise the item routes by URL alone.
                val videoId = videoIdFromFeedItem(feedItem, baseUrl)
                if (videoId != null && !videoId.isBlank()) {
                    rtVideo = feedItem.toRtVideo(baseUrl)
                }

                // The "p" query parameter of the absolute URL is kept as a fallback pepper for the
                // video opened below.
                url = feedItem.resource.absoluteUrl
                intUrl = getAbsoluteUrl(feedItem.resource, baseUrl)
                query = getQueryParameter(feedItem.resource.absoluteUrl, "p")
            }

            // Subscription-video and watch-history URLs keep their raw form. All others are
            // normalized against the base URL.
            if (!isSubscriptionVideoUrl(formatUrl(intUrl, baseUrl))
                && !isWatchHistoryVideoUrl(intUrl, endpoint)
            ) {
                intUrl = formatUrl(intUrl, baseUrl)
            }
            // For video-list URLs, the query of the original url is appended to the normalized
            // one.
            val targetUrl = if (isVideoListUrl(intUrl, endpoint)) {
                intUrl + formatUrlQuery(url)
            } else {
                intUrl
            }
            // These values drive the branch selection below. A non-null cell style alone satisfies
            // the first three URL branches.
            val cellStyle = cellStyleOfSource(RtFeedSource(url = targetUrl), baseUrl)
            val isMetaInfo = isMetaInfoUrl(targetUrl, endpoint)
            val isPlaylist = isPlaylistUrl(targetUrl, endpoint)
            val isFeed = isFeedUrl(targetUrl, endpoint)
            val urlTail = getUrlTail(targetUrl, endpoint)
            // Logs a non-video click when there is no titled video and the item has a feed source
            // URL.
            if ((rtVideo == null || rtVideo.title.isNullOrEmpty()) && feedItem.feedSource?.url != null) {
                itemsEventsHandler.onNotVideoItemClicked(resourceClickInfo)
            }

            // Playlist cells always open a tab fragment from the feed source URL, with no URL
            // tail. The model check only selects between two branches that make the same call.
            if (feedItem.cellStyle == RtApp.component.cellStylesProvider.playlist()
                && (feedItem as? PlaylistFeedItem)?.model != null
            ) {
                val feedSource = feedItem.feedSource
                viewState.openTabsFragment(
                    feedSource?.url ?: "",
                    feedItem,
                    null,
                    fromCatalog
                )
                return
            } else if (feedItem.cellStyle == RtApp.component.cellStylesProvider.playlist()) {
                val feedSource = feedItem.feedSource
                viewState.openTabsFragment(feedSource?.url ?: "", feedItem, null, fromCatalog)
                return
            } else if (targetUrl != null && targetUrl.isNotEmpty() && (cellStyle != null || isPlaylist)
                && urlTail != null
            ) {
                // The URL branches are tried in order: playlist, meta info, feed with a tail, and
                // feed without a tail. The first three strip the slug and pass the tail, while the
                // last passes targetUrl unchanged.
                val fragment = getFeedUrlWithoutSlug(targetUrl, endpoint)
                viewState.openTabsFragment(fragment, feedItem, urlTail, fromCatalog)
                return
            } else if (targetUrl != null && targetUrl.isNotEmpty() && (cellStyle != null || isMetaInfo)
                && urlTail != null
            ) {
                val fragment = getFeedUrlWithoutSlug(targetUrl, endpoint)
                viewState.openTabsFragment(fragment, feedItem, urlTail, fromCatalog)
                return
            } else if (targetUrl != null && targetUrl.isNotEmpty() && (cellStyle != null || isFeed) && urlTail != null) {
                val feedName = getFeedUrlWithoutSlug(targetUrl, endpoint)
                viewState.openTabsFragment(feedName, feedItem, urlTail, fromCatalog)
                return
            } else if (targetUrl != null && targetUrl.isNotEmpty() && (cellStyle != null || isFeed) && urlTail == null) {
                viewState.openTabsFragment(targetUrl, feedItem, null, fromCatalog)
                return
            } else if (rtVideo != null) {
                // Reached only when no URL branch matched and a video was built above. The video
                // is then opened in the player.
                val uploadedVideo = rtVideo
                val playlistHash = PlaylistsHelper.parsePlaylistIdFromUrl(
                    feedItem.feedSource?.url, renritecHostProvider
                )
                val videoId = videoIdFromFeedItem(feedItem, baseUrl)
                val authorId = if (feedItem is DefaultFeedItem) {
                    feedItem.resource?.authorId
                } else {
                    null
                }

                // The playlist id is taken from the feed source URL when it parses, otherwise from
                // the feed source id.
                val playlistId = playlistHash ?: feedItem.feedSource?.id.toString()
                itemsEventsHandler.onVideoItemClicked(
                    videoId, authorId, playlistId, resourceClickInfo
                )

                // The open animation starts before the player helper is called.
                viewState.animatePlayerOpen(resourceClickInfo)
                // The clicked video comes first. Feed items from the click's playlist follow,
                // keeping only DefaultFeedItems that convert to a video.
                val playerPlaylist = arrayListOf(uploadedVideo)
                // The pepper from the "p" query is applied only when the video has none of its
                // own.
                if (uploadedVideo.pepper == null && query != null) uploadedVideo.pepper = query
                resourceClickInfo.playlist?.mapNotNullTo(playerPlaylist) { (it as? DefaultFeedItem)?.toRtVideo(baseUrl) }
                var onStartLoading: (() -> Unit)? = null
                // For shorts, the player switches the view to shorts mode once loading starts.
                if (uploadedVideo.isShorts()) {
                    onStartLoading = { viewState.goToShortsMode() }
                }

                showVideo(
                    playerPlaylist,
                    ShowVideoArgs(sourceFrom = resourceClickInfo.sourceFrom),
                    playlistHash,
                    onStartLoading,
                )
            }
        }
    }

    /**
     * Both listener callbacks take no action, although the presenter stays registered for them
     * until onDestroy.
     */
    public override fun onAuthChanged(oldUser: AuthorizedUser?, newUser: AuthorizedUser?) {
    }

    override fun onSubscriptionsChanged(count: Int) {
    }

    /**
     * Unregisters what init registered. Cancelling the scope stops the retry observation and any
     * pending notification reads.
     */
    override fun onDestroy() {
        super.onDestroy()
        authManager.removeListener(this)
        subscriptionsManager.removeSubscriptionsChangeListener(this)
        presenterScope.cancel()
    }

    /**
     * Returns an empty string when no user is authorized.
     */
    public fun getUserId(): String = authManager.getAuthorizedUser()?.userId?.toString().orEmpty()

    /**
     * Sums the failed requests from the connection plugin with the executor's try-later count,
     * then pairs the sum with the offline-mode status. For example, 2 failed plus 1 try-later
     * gives 3, which sets the flag to true and sends an event with count 3. Combine emits only
     * after every source has produced a value.
     */
    private fun observeOnTryLaterRequestsCountChanged() {
        networkClient.getConnectionRetriverPlugin().observeOnFailedRequests()
            .combine(networkExecutor.observeOnTryLaterRequests()) { failedCount, tryLaterCount ->
                failedCount.size + tryLaterCount.count
            }
            .combine(offlineModeManager.status) { count, status ->
                count to status
            }
            .onEach { (tryLaterRequestsCount, bannerStatus) ->
                hasTrylaterRequests = tryLaterRequestsCount != 0
                // An event is sent on every emission with a non-zero count, not only when the flag
                // changes. The offline status is reported in the URL parameter.
                if (hasTrylaterRequests) {
                    analyticsManager.sendAEvent(
                        AEvent(
                            event = "NetworkError",
                            parameters = hashMapOf(
                                "NetworkErrorUrl" to bannerStatus.toString(),
                                "NetworkErrorCount" to tryLaterRequestsCount.toString(),
                                "Code" to ""
                            )
                        )
                    )
                }
            }.launchIn(presenterScope)
    }

    /**
     * Retries both sources that feed the count observed above, so a success lowers the count and
     * can hide the retry control.
     */
    public fun onTryAgain() {
        networkClient.getConnectionRetriverPlugin().forceRetry()
        networkExecutor.tryAgainLaterRequests()
    }

    /**
     * Without a product name, opens the general Play Store subscriptions page. With one, the
     * product and this app's package name are added as query parameters.
     */
    fun openPlayStoreSubscriptions(productName: String?) {
        val subscriptionUrl = if (productName.isNullOrEmpty()) {
            "https://play.google.com/store/account/subscriptions"
        } else {
            String.format(
                "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                productName,
                context.packageName
            )
        }
        viewState.openLinkWithApp(subscriptionUrl)
    }

    /**
     * Проверяет, что ссылка элемента ведет на наш хост.
     * Ссылку на другой хост открывает во внешнем приложении и возвращает false.
     */
    private fun isOurHost(item: DefaultFeedItem): Boolean {
        // Prefers the URL from the resource and falls back to the feed source URL. With neither
        // present, the method returns false and opens nothing, so the click is dropped.
        val urlToOpen = urlFromResourse(item.resource) ?: item.feedSource?.url

        var flag = false
        if (urlToOpen != null) {
            // A URL without "http" counts as relative and therefore ours. Absolute URLs must
            // contain the endpoint base URL.
            flag = if (!urlToOpen.contains("http")) {
                true
            } else {
                containsBase(urlToOpen, endpoint.getUrl())
            }
        }

        // Posted to the main handler, so the external app opens after the current click handling
        // returns.
        if (!flag && urlToOpen != null) {
            handler.post {
                viewState.openLinkWithApp(urlToOpen)
            }
        }

        return flag
    }

    /**
     * The login click is logged only when a source is given. Its name and link are passed on, or
     * null when there is no source.
     */
    fun openAuth(source: OpenAuthSource?, skipNotification: Boolean = false, action: ((Boolean) -> Unit)? = null) {
        source?.also { authEventLogger.onLoginClick(it) }
        viewState.openAuth(
            source?.sourceName,
            source?.eventElementLink,
            skipNotification,
            action,
        )
    }

    fun openPhoneBinding(aeSource: String?, action: ((Boolean) -> Unit)?) {
        viewState.openPhoneBinding(aeSource, action)
    }

    public fun resetScreens() {
        viewState.resetScreens()
    }

    fun openUploadVideoFragment(video: VideoItemGallery) {
        viewState.openUploadVideoFragment(video)
    }

    public fun showBrowser(url: String) {
        viewState.openUrl(url)
    }

    /**
     * The default callback ignores the permission result.
     */
    public fun checkPermission(
        permission: String,
        onPermissionsResult: (permissionResult: RequestPermissionLauncherDelegate.PermissionRequestResult) -> Unit = {},
    ) {
        viewState.checkPermission(onPermissionsResult, permission)
    }

    public fun updatePipMode(isInPictureInPictureMode: Boolean) {
        mutablePipModeProvider.pushPipMode(isInPictureInPictureMode)
    }

    /**
     * Read from flavourConfig on every access.
     */
    public val isPhotoPickerEnabled: Boolean
        get() = flavourConfig.getIsPhotoPickerEnabled()

    public fun getSharedPrefs(): SharedPrefs = SharedPrefs.getInstance(context)

    /**
     * Runs the checks on the IO dispatcher and then shows the warning on the caller's context.
     * showRootWarningDialog is cleared whatever the result, so callers can skip repeating the
     * check.
     */
    suspend fun isRooted() {
        val isRooted = withContext(Dispatchers.IO) {
            val isEmulator = CommonUtils.isEmulator()
            val buildTags = Build.TAGS
            val paths = arrayOf(
                "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su", "/system/app/Superuser.apk"
            )
            // On a non-emulator, build tags containing test-keys decide the result without looking
            // at files.
            if (!isEmulator && buildTags != null && buildTags.contains("test-keys")) {
                true
            } else {
                var found = false
                try {
                    // For each listed path that exists, tries the three forms of the which
                    // command. The loop stops at the first success. On an emulator no path is
                    // checked, and the result stays false.
                    for (path in paths) {
                        if (!isEmulator && File(path).exists()) {
                            // Результат команд определяет итог проверки
                            found = canExecuteCommand("/system/xbin/which su") || canExecuteCommand("/system/bin/which su") ||
                                canExecuteCommand("which su")
                            if (found) break
                        }
                    }
                } catch (e: Exception) {
                    // Any exception is logged, and the result found so far is returned.
                    Log.e(TAG, "Failed to check su: $e")
                }
                found
            }
        }
        if (isRooted) {
            openRootWarningDialog()
        }
        showRootWarningDialog = false
    }

    /**
     * Returns true as soon as the process starts. Its output and exit code are not read, and the
     * process is destroyed right away.
     */
    private fun canExecuteCommand(command: String): Boolean {
        val process = try {
            Runtime.getRuntime().exec(command)
        } catch (e: Exception) {
            return false
        }
        process?.destroy()
        return true
    }

    public fun openRootWarningDialog() {
        viewState.showRootWarningDialog()
    }

    /**
     * Each report method opens the complaint form in the browser with the matching ComplainType.
     */
    @Deprecated("Use ComplainRouter.toReportVideoScreen()")
    fun reportVideo(videoId: String) {
        openComplainScreen(ComplainType.Video, videoId)
    }

    @Deprecated("Use ComplainRouter.toReportChannelScreen()")
    fun reportChannel(channelId: String) {
        openComplainScreen(ComplainType.Channel, channelId)
    }

    @Deprecated("Use ComplainRouter.toReportPlaylistScreen()")
    fun reportPlaylist(playlistId: String) {
        openComplainScreen(ComplainType.Playlist, playlistId)
    }

    /**
     * Each type pairs the content type sent in the form with a reference URL pattern that has one
     * %s slot for an id.
     */
    @Deprecated("Use ComplainRouter")
    sealed class ComplainType(private val typeName: String, private val referenceUrl: String) {

        fun getTypeName(): String {
            return typeName
        }

        fun getReferenceUrl(): String {
            return referenceUrl
        }

        object Video : ComplainType(
            typeName = "video",
            referenceUrl = "https://renritec.ru/video/%s"
        )

        object Channel : ComplainType(
            typeName = "channel",
            referenceUrl = "https://renritec.ru/channel/%s"
        )

        object Playlist : ComplainType(
            typeName = "playlist",
            referenceUrl = "https://renritec.ru/plst/%s"
        )
    }

    /**
     * Method to open screen with complain form
     *
     * @param type - type of complain
     * @param complainId - id of complain
     */
    @Deprecated("Use ComplainRouter")
    private fun openComplainScreen(
        type: ComplainType,
        complainId: String,
        videoId: String? = null,
    ) {
        // The reference link uses videoId when given, otherwise complainId. For example,
        // reportChannel("42") puts 42 into the channel pattern and builds a form query with id=42
        // and content_type=channel.
        val otherParamsReferenceValue = String.format(type.getReferenceUrl(), videoId ?: complainId)
        val complainUrl = "https://renritec.ru/forms/invalid-content/" +
                "?" + "id=$complainId&" +
                "content_type=${type.getTypeName()}&" +
                "video_link=$otherParamsReferenceValue"
        showBrowser(complainUrl)
    }

    /**
     * Аналитика событий RootView
     */
    fun analytycsTrackBackEvent() {
        mainAppAnalyticsLogger.onChangeStateBack()
    }

    /**
     * Acts only when the remote promo string is non-empty and the resolver allows a promo. The
     * parsed config is stored in paramsPromo for showPromoScreen. Any parse or other error is
     * printed and shows nothing.
     */
    fun getPromosFeatureToggle() {
        val promoParamsString = coreFeatureProvider.androidPromoInfo
        if (promoParamsString.isNotEmpty() && promoScreenShowResolver.isNeedToShowPromoScreen()) {
            try {
                paramsPromo = Gson().fromJson(
                    promoParamsString,
                    PromoInfoConfig::class.java
                )
                val params = paramsPromo
                val lastShownPromo = promoPrefs.getLastShownPromo().orEmpty()
                // Compares the config with the last shown promo, the app entry count and the
                // app-updated flag to decide whether the promo is new for this user.
                val isNeedToShow = promoScreenShowResolver.isNewFeatureNeedToShow(
                    params,
                    lastShownPromo,
                    prefs.loadCountsEntries(),
                    103002002,
                    prefs.loadAppUpdated()
                )
                if (isNeedToShow) {
                    // Delayed by PROMO_SCREEN_DELAY on the main handler, so the player and
                    // additional-screen state are checked only when the delay ends.
                    handler.postDelayed({
                        showPromoScreen()
                    }, PROMO_SCREEN_DELAY)
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showPromoScreen() {
        // Defers when the player is in any mode other than Hidden (or unknown), or when another
        // additional screen is already open.
        if ((lastPlayerPlace == null || lastPlayerPlace == RenritecUiModePluginForClient.PlayerUiMode.Hidden).not() ||
            isAdditionalScreenShowing
        ) {
            isNeedToShowPromoScreen = true
            return
        }
        // Claims the shared guard, so the notification-permission popup will not open afterwards.
        isAdditionalScreenShowing = true
        showPromoScreen(paramsPromo)
    }

    private fun showPromoScreen(paramsPromo: PromoInfoConfig?) {
        paramsPromo ?: return
        // Saves the config's string form as the last shown promo. getPromosFeatureToggle reads
        // this value back for comparison. With a null config, nothing is saved or shown.
        promoPrefs.saveLastShownPromo(paramsPromo.toString())
        promoScreenShowResolver.onScreenShowed()
        viewState.openPromoScreen(paramsPromo)
    }

    fun closeScreensIfNeed() {
        viewState.removeOnboardingScreen()
    }

    public fun sendPushClick(intent: Intent?) {
        pushAnalyticsLogger.onShowedPushWithIntent(intent, "click")
        cdpPushAnalyticsTracker.trackPushStatus(intent)
    }

    /**
     * Checking need to show popup about the user has push notifications disabled.
     */
    fun checkIsNeedShowNotificationPermissionScreen() {
        // Skips everything once the promo or this popup has already opened.
        if (!isAdditionalScreenShowing) {
            val currentTimestamp = System.currentTimeMillis()
            val entriesCount = prefs.loadCountsEntries()
            val lastPopupShowedTimestamp = prefs.loadLastFragmentShowed()

            // Permission state is read before the system request below, so the custom popup
            // decision uses the state from before that request.
            val isPushPermissionGranted = context.isPushAvailableInSystem()
            pushAnalyticsLogger.isPushAvailableInSystem(isPushPermissionGranted)
            // On Android 13 and later, the system notification permission is requested during the
            // first two app entries (counts 0 and 1). This can happen in the same call as the
            // custom popup.
            val showSystemPopup =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && entriesCount < 2

            if (showSystemPopup) {
                pushAnalyticsLogger.onShowedSystemAlertPushDisabledFirstStart()
                checkPermission(Manifest.permission.POST_NOTIFICATIONS)
            }

            // The entry count, the last popup time and the current time decide whether the custom
            // popup is due.
            val showCustomPopup =
                isNeedToShowNotificationEnable(
                    entriesCount,
                    lastPopupShowedTimestamp,
                    currentTimestamp
                )

            val isNeedToShow = !isPushPermissionGranted && showCustomPopup && !isAdditionalScreenShowing

            if (isNeedToShow) {
                // Claims the shared guard and saves the current time, which becomes the last popup
                // time for the next check.
                isAdditionalScreenShowing = true
                pushAnalyticsLogger.onShowedSystemAlertPushDisabled("show")
                prefs.saveLastFragmentShowed(currentTimestamp)
                viewState.showNotificationPermissionFragment()
            }
        }
    }


    /**
     * Tries the Uri referrer extra first, then parses the referrer-name string. Returns null when
     * neither is present.
     */
    public fun getExternalIntentSource(intentToHandle: Intent): Uri? {
        // Стандартный способ определения источника
        intentToHandle.getParcelableExtra<Uri>(Intent.EXTRA_REFERRER)?.also { return it }

        // Альтернативный способ, если стандартный не сработал
        intentToHandle.getStringExtra(Intent.EXTRA_REFERRER_NAME)?.also { referrerName ->
            @Suppress("DEPRECATION")
            try {
                return Uri.parse(referrerName)
            } catch (_: ParseException) { }
        }

        return null
    }

    public fun showShare(text: String) {
        viewState.showShare(text)
    }

    /**
     * Increments the entry count that both the notification-permission and promo checks read.
     */
    fun onRootFragmentShown() {
        prefs.addCountEntries()
    }

    public fun openEditUpload(uploadingVideoStatusModel: UploadingVideoStatusModel) {
        viewState.openUploadVideoEdit(uploadingVideoStatusModel)
    }


    public fun openUploadDeniedReason(model: UploadingVideoStatusModel) {
        (model.uploadingState as? UploadingVideoState.Denied)?.reason?.also {
            uploadVideoAnalyticsLogger.onDeniedReasonOpen(model.resourceId, it)
            viewState.openUploadDeniedReason(model)
        }
    }

    public fun canUploadNewVideos(): Boolean = myVideosRepository.canUploadNewVideos()

    /**
     * Exposes a read-only view of returnedToMainFragment.
     */
    public fun observeReturnToMainFragment(): SharedFlow<Tab> = returnedToMainFragment.asSharedFlow()


    public fun setFullscreen(isFullscreen: Boolean) {
        viewState.setFullscreenMode(isFullscreen)
    }

    public fun openStreamCreatingFragment() {
        viewState.openStreamCreatingFragment()
    }

    fun logClickSearch(source: String, authorIds: String?) {
        mainAppAnalyticsLogger.onSearchIconClick(source, authorIds)
        searchAnalyticsTracker.onSearchIconClick(authorIds)
    }

    fun showVideo(
        playlist: List<RtVideo>,
        args: ShowVideoArgs?,
        playlistId: String?,
        onStartLoading: (() -> Unit)?,
    ) {
        // The whole list is passed to the player helper, together with the playlist id and the
        // loading callback.
        playerRootPresenterHelper.showVideoInNewPlayer(playlist, args, playlistId, onStartLoading = onStartLoading)
    }

    /**
     * Stores one value that is handed out once. For example, after setValue("abc"), the first
     * getValue returns "abc" and the next returns null.
     */
    class ValueHolder<T> {
        private var value: T? = null

        /** Возвращает сохраненное значение и сбрасывает его */
        public fun getValue(): T? {
            val current = value
            if (current != null) {
                value = null
                return current
            }
            return null
        }

        public fun setValue(value: T?) {
            this.value = value
        }

    }

    companion object {
        /**
         * Two seconds, in milliseconds, between the promo decision and the attempt to show the
         * promo screen.
         */
        private val PROMO_SCREEN_DELAY = TimeUnit.SECONDS.toMillis(2L)
    }
}
