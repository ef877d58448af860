/*
 * Drives the TV playlist screen: it loads a playlist's info and its author's profile, keeps a
 * single PlaylistViewState in a StateFlow, and sends one-shot PlaylistEvents carrying the video
 * pages. onGetUrl starts each load. A successful load with videos creates the
 * PlaylistVideosTabLoader that onLoadMore and onPlayButtonClicked rely on. Subscribe and
 * save-to-favorites actions first require authorization, change the view state optimistically or
 * after the repository answers, and take confirmations back through ScreenResultDispatcher alert
 * results tagged with TAG. Every user action also sends an analytics event that reads the playlist
 * id and author fields of the current state.
 */
package ru.renritec.app.ui.fragment.playlist

import android.view.Gravity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.RtApp
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.manager.analytics.feed.click.channel.ChannelClickEventTracker
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.app.network.getFeedUrl
import ru.renritec.app.ui.Router
import ru.renritec.app.ui.fragment.alert.AlertScreenRemoveFavoriteResult
import ru.renritec.app.ui.fragment.alert.AlertScreenUnsubscribeResult
import ru.renritec.app.ui.fragment.alert.AlertType
import ru.renritec.app.ui.fragment.playlist.analytics.PlaylistEventTracker
import ru.renritec.app.ui.view.feed.FeedView
import ru.renritec.app.utils.checkForFeed
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.feedbackform.tv.domain.ContentType
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.core.resources.MR
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.core.utils.coroutines.dropFirst
import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender
import ru.renritec.multiplatform.shared.analytics.listtracker.attachRenritecAnalyticsListTracker
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSourceResolver
import ru.renritec.multiplatform.shared.favoriteplaylists.domain.FavoritePlaylistsRepository
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.SubscriptionType
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.ISubscribable
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscribableState
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.playlist.GetPlaylistInfoRequest
import ru.renritec.rutubeapi.network.request.playlist.PlaylistInfoResponse
import ru.renritec.rutubeapi.network.request.playlist.PlaylistsHelper
import ru.renritec.rutubeapi.network.request.profile.RtProfileResponse
import ru.renritec.rutubeapi.network.request.profile.RtUserProfileRequest
import ru.renritec.rutubeapi.network.request.resource.RtResourceAuthor
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubeapi.network.utils.ChannelType
import ru.renritec.rutubeapi.network.utils.RtUrlUtils
import ru.renritec.rutubecore.manager.subscriptions.updateSubscribers
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.network.executeSuspended
import ru.renritec.rutubecore.network.tab.main.PlaylistVideosTabLoader
import ru.renritec.rutubecore.ui.fragment.playlist.IPlaylistViewModel
import ru.renritec.rutubecore.ui.fragment.playlist.PlaylistEvent
import ru.renritec.rutubecore.ui.fragment.playlist.PlaylistViewState

/** Обработчик состояния плейлиста */
class TvPlaylistViewModel(
    private val executor: RtNetworkExecutor,
    private val networkClient: NetworkClient,
    private val authManager: AuthorizationManager,
    private val renritecHostProvider: RenritecHostProvider,
) : ViewModel(), ISubscribable, IPlaylistViewModel, KoinComponent {

    companion object {
        /**
         * Sent as fromScreen when opening alerts and compared with requestObject in
         * observeOnAlertResult, so results from other screens' alerts are ignored.
         */
        private const val TAG = "TV_PLAYLIST_VIEW_MODEL"
        /**
         * Appended to hostWithApiPath and the author id to build a channel URL; for example,
         * author 42 gives "<hostWithApiPath>video/person/42".
         */
        private const val AUTHOR_PATH = "video/person/"
    }

    /**
     * Koin's inject() is lazy, so each of these dependencies is resolved the first time it is
     * read, not at construction.
     */
    internal val analyticsProvider: AnalyticsProvider by inject()

    internal val resourcesProvider: ResourcesProvider by inject()

    private val screenResultDispatcher: ScreenResultDispatcher by inject()

    internal val popupNotificationManager: PopupNotificationManager by inject()

    internal val favoritePlaylistsRepository: FavoritePlaylistsRepository by inject()

    private val playlistEventTracker: PlaylistEventTracker by inject()

    private val channelClickEventTracker: ChannelClickEventTracker by inject()

    private val analyticsManager: AnalyticsManager by inject()

    private val analyticsListSourceResolver: AnalyticsListSourceResolver by inject()

    private val analyticsScreenHolder: AnalyticsScreenHolder by inject()

    /**
     * The single source of screen state; all writers go through setViewState, usually as a copy of
     * currentViewState.
     */
    private val viewStateFlow = MutableStateFlow(resolveInitialState())

    internal val currentViewState get() = viewStateFlow.value

    /**
     * Set on every onGetUrl call, even when the URL is unusable, so it can become null; analytics
     * and favorite calls read it later and fall back to "" or abort when it is null.
     */
    internal var playlistId: String? = null
    /**
     * Assigned only once the URL has passed validation, and later passed to the list scroll
     * tracker as the feed URL.
     */
    private var playlistUrl: String? = null

    private val eventsChannel = SingleEventSender<PlaylistEvent>()

    lateinit var router: Router

    private val endpointUrl = renritecHostProvider.hostWithApiPath

    lateinit var subscriptionsManager: SubscriptionsManager

    private lateinit var tabLoader: PlaylistVideosTabLoader

    /**
     * Holds the running info request so that a new onGetUrl cancels the previous one before it can
     * write stale state.
     */
    private var getInfoJob: Job? = null

    /**
     * Makes the screen-show event fire once per view model from a load; later re-sends happen only
     * through onPlayerClosed.
     */
    private var isScreenShowEventSent: Boolean = false

    init {
        // router and subscriptionsManager are lateinit and are read on the next lines, so this
        // call must come first; reading an unassigned lateinit throws.
        RtApp.component.inject(this)
        router.setLastFragmentScreenParams()
        observeOnAlertResult()
        observeOnSubscriptionChanges()
        // Reacts only when the signed-in user id changes, refreshing the favorite flag for the
        // playlist already shown.
        authManager.authorizedUser
            .distinctUntilChangedBy { it?.userId }
            .dropFirst()
            .onEach { onUserAuthorisation() }
            .launchIn(viewModelScope)
    }

    private fun observeOnSubscriptionChanges() {
        // Only subscription changes that pass subscriptionChangesFilter for this object reach the
        // handler, which recomputes the follower count from the value currently in state.
        subscriptionsManager
            .subscriptionEvent
            .subscriptionChangesFilter(this)
            .onEach {
                val subscribersCount = it.updateSubscribers(currentViewState.subscribersCount)
                setViewState(currentViewState.copy(subscribersCount = subscribersCount))
            }.launchIn(viewModelScope)
    }

    /** Изменение состояния представления */
    internal fun setViewState(value: PlaylistViewState) {
        viewStateFlow.value = value
    }

    override fun getViewState(): StateFlow<PlaylistViewState> =
        viewStateFlow.asStateFlow()

    override fun getEventsFlow(): Flow<PlaylistEvent> =
        eventsChannel.observe()

    /**
     * Entry point for each load. It parses the id, optionally fetches the favorite flag, then
     * requests playlist info and, only after that, the profile of the playlist's user, because the
     * profile request needs infoPlaylist.userId.
     */
    override fun onGetUrl(url: String?) {
        val playlistId = getPlaylistId(url)
        this.playlistId = playlistId
        // A null or blank URL, or one that yields no id, stops here without touching the state or
        // cancelling the running job.
        if (url.isNullOrBlank() || playlistId.isNullOrBlank()) return
        playlistUrl = url

        // Если был запрос - завершаем его
        getInfoJob?.cancel()
        // Loading stays true until a page of videos arrives in onPlaylistLoadSuccess; the other
        // outcomes do not reset it.
        setViewState(currentViewState.copy(loading = true))

        getInfoJob = viewModelScope.launch {
            // The favorite lookup runs only for signed-in users. A null answer leaves the flag
            // unchanged, and a failure is ignored.
            if (authManager.isLoggedIn()) {
                favoritePlaylistsRepository.isPlaylistsFavorite(playlistId)
                    .onSuccess { isFavorite ->
                        if (isFavorite != null) {
                            setViewState(currentViewState.copy(isFavoritePlaylist = isFavorite))
                        }
                    }
            }
            val infoPlaylist = executor.executeSuspended(GetPlaylistInfoRequest(playlistId))
            val infoProfile =
                executor.executeSuspended(RtUserProfileRequest(infoPlaylist.userId.toString()))
            // url is non-null here because onGetUrl returned earlier for null or blank URLs.
            onGetPlaylistInfoResponses(infoPlaylist, infoProfile, url)
        }
    }

    private fun onGetPlaylistInfoResponses(
        infoPlaylist: PlaylistInfoResponse?,
        infoProfile: RtProfileResponse,
        url: String?,
    ) {
        // Both checks need both responses to be successful. If either one failed, no branch runs
        // and the state is left as it was.
        when {
            // The predicates have already checked infoPlaylist for null, so the !! conversions
            // here cannot throw.
            infoPlaylist.isSuccessAndVideosNotEmpty(infoProfile) ->
                onPlaylistLoadSuccess(infoPlaylist!!, infoProfile, url!!)
            infoPlaylist.isSuccessAndVideosIsEmpty(infoProfile) ->
                onPlaylistVideosEmpty(infoPlaylist!!, infoProfile)
        }
    }

    /**
     * Non-empty is decided by videosCount only, not by a list of videos; see videosIsNotEmpty.
     */
    private fun PlaylistInfoResponse?.isSuccessAndVideosNotEmpty(infoProfile: RtProfileResponse) =
        this != null &&
        this.isSuccess &&
        infoProfile.isSuccess &&
        videosIsNotEmpty()

    private fun PlaylistInfoResponse?.isSuccessAndVideosIsEmpty(infoProfile: RtProfileResponse) =
        this != null &&
        this.isSuccess &&
        infoProfile.isSuccess &&
        !videosIsNotEmpty()

    /**
     * Copies playlist and author fields into state. It then registers for subscription callbacks,
     * builds a fresh tab loader for this URL, and requests the first page. That page clears
     * loading and is sent as ShowVideos together with the playlist owner's id.
     */
    private fun onPlaylistLoadSuccess(
        infoPlaylist: PlaylistInfoResponse,
        infoProfile: RtProfileResponse,
        url: String,
    ) {
        // The avatar comes from avatarUrl first, then the appearance avatar image, then "".
        val avatarUrl = infoProfile.avatarUrl ?: infoProfile.appearance?.avatarImage ?: ""
        setViewState(
            currentViewState.copy(
                title = infoPlaylist.title ?: "",
                thumbnailUrl = infoPlaylist.thumbnailUrl ?: "",
                videoCount = "${infoPlaylist.videosCount ?: 0}",
                subscribeBlockVisibility = infoProfile.id.toString() != getUserId(),
                authorId = infoProfile.id ?: 0L,
                isOfficial = infoProfile.isOfficial,
                authorName = infoProfile.name ?: "",
                authorThumbnail = avatarUrl,
                subscribersCount = infoProfile.subscribersCount?.toLong() ?: 0,
            )
        )

        subscriptionsManager.addListener(this)
        tabLoader = PlaylistVideosTabLoader.newInstance(
            url,
            executor,
            networkClient,
            authManager,
            renritecHostProvider,
            infoPlaylist.title
        )
        tabLoader.loadMoreItems { videos ->
            setViewState(currentViewState.copy(loading = false))
            eventsChannel.send(PlaylistEvent.ShowVideos(videos, infoPlaylist.userId?.toString()))
        }

        if (!isScreenShowEventSent) {
            sendScreenShowAnalyticsEvent()
            isScreenShowEventSent = true
        }
    }

    /** Подгрузить еще видосы */
    fun onLoadMore() {
        // Requires a tabLoader created by onPlaylistLoadSuccess; before that, the lateinit read
        // throws. Returns early when nothing is left or a page is already loading, so requests
        // never overlap.
        if (!tabLoader.haveMore() || tabLoader.isWorking()) return
        setViewState(
            currentViewState.copy(
                loading = true,
            )
        )
        // Every finished page clears loading, but an empty or null page sends no AddMoreVideos
        // event.
        tabLoader.loadMoreItems { videos ->
            setViewState(currentViewState.copy(loading = false))
            if (!videos.isNullOrEmpty()) {
                eventsChannel.send(PlaylistEvent.AddMoreVideos(videos))
            }
        }
    }

    /**
     * Плейлист загружен, но видео в нём нет
     */
    private fun onPlaylistVideosEmpty(
        response: PlaylistInfoResponse,
        infoProfile: RtProfileResponse,
    ) {
        // Fills the same header fields as a full load and hides the error, but creates no tab
        // loader. onLoadMore and onPlayButtonClicked therefore cannot be used after this path.
        val avatarUrl = infoProfile.avatarUrl ?: infoProfile.appearance?.avatarImage ?: ""
        setViewState(
            currentViewState.copy(
                title = response.title ?: "",
                thumbnailUrl = response.thumbnailUrl ?: "",
                videoCount = "${response.videosCount ?: 0}",
                errorIsVisible = false,
                subscribeBlockVisibility = infoProfile.id.toString() != getUserId(),
                authorId = infoProfile.id ?: 0L,
                isOfficial = infoProfile.isOfficial,
                authorName = infoProfile.name ?: "",
                authorThumbnail = avatarUrl,
                subscribersCount = infoProfile.subscribersCount?.toLong() ?: 0,
            )
        )
        subscriptionsManager.addListener(this)
    }

    /**
     * Есть ли видео в плейлисте
     */
    private fun PlaylistInfoResponse.videosIsNotEmpty() =
        videosCount.let { count -> count != null && count > 0 }

    private fun getUserId(): String {
        // Returns "" when no user is signed in, which no author id string matches.
        val user = authManager.getCurrentUser().value
        return user?.userId?.toString() ?: ""
    }

    /** Нажат по элементу ленты */
    fun onFeedItemClicked(feedItem: FeedItem, fromPlayButton: Boolean = false) {
        (feedItem as? DefaultFeedItem)
            ?.let { feedItem -> onDefaultFeedItemClicked(feedItem, fromPlayButton) }
    }

    /**
     * Feed-type resources open a showcase instead of the player. checkForFeed returns a nullable
     * value, so only an explicit true takes that route.
     */
    private fun onDefaultFeedItemClicked(feedItem: DefaultFeedItem, fromPlayButton: Boolean) {
        if (checkForFeed(feedItem, renritecHostProvider) == true) {
            toShowcase(feedItem.resource.getFeedUrl(endpointUrl))
            return
        }

        // Items that cannot be turned into a valid RtVideo are ignored silently, and no analytics
        // event is sent for them.
        val video = feedItem.toRtVideo(endpointUrl)?.takeIf { it.isValid() } ?: return
        if (fromPlayButton) {
            // The play button and a tap on a cell send different analytics events for the same
            // video hash.
            sendPlayButtonAnalyticsEvent(video.videoHash)
        } else {
            sendPlayVideoAnalyticsEvent(video.videoHash)
        }
        // Only the single video is passed to the player; the playlist context travels as
        // playlistId with a null video list.
        toPlayer(video, null, playlistId)
    }

    /**
     * Builds a synthetic channel feed item from the author fields in state and routes it through
     * the normal click handling before reporting the channel click.
     */
    fun onChannelClicked() {
        val channelUrl =
            "${renritecHostProvider.hostWithApiPath}$AUTHOR_PATH${currentViewState.authorId}"
        val resource = RtResourceResult(
            url = channelUrl,
            subscribersCount = currentViewState.subscribersCount,
            subscribeUrl = getSubscribeUrl(),
            author = RtResourceAuthor(
                currentViewState.authorId.toInt(),
                currentViewState.authorName,
                channelUrl,
            ),
        )
        val feedItem =
            DefaultFeedItem(resource, null, RtApp.component.cellStyleProvider.channel())
        onFeedItemClicked(feedItem)
        channelClickEventTracker.onChannelClick(feedItem, null)
    }

    /**
     * Shared by the subscribe button and the confirmed unsubscribe alert.
     */
    private fun toggleSubscriptions() {
        // Signed-out users are sent to authorization first. After a successful login the method
        // runs again on the main dispatcher, and this time it passes the login check.
        if (!authManager.isLoggedIn()) {
            viewModelScope.launch {
                val authResult = router.toAuthorization(
                    sourceTitle = resourcesProvider.getString(MR.strings.favorite_playlist_authorization_title),
                    sourceAnalyticsName = "podpisatsya_cherez_playlist"
                )
                if (authResult.isAuthorized) {
                    viewModelScope.launch(Dispatchers.Main) { toggleSubscriptions() }
                }
            }
            return
        }
        // Must run before the optimistic setState below, because it derives the subscribe or
        // unsubscribe action from the state before the toggle.
        sendSubscribeAnalyticsEvent()
        // Captured as a string now so the callbacks report the author that was toggled, even if
        // the state changes before they run.
        val authorId = currentViewState.authorId.toString()
        subscriptionsManager.toggleSubscription(
            subscriptionUrl = getSubscribeUrl(),
            onSubscribed = {
                playlistEventTracker.onSuccessChannelSubscribe(
                    authorId,
                    playlistId.orEmpty()
                )
            },
            onUnSubscribed = {
                playlistEventTracker.onSuccessChannelUnsubscribe(
                    authorId,
                    playlistId.orEmpty()
                )
            },
        )

        // Optimistic flip of the displayed state. While the state is LOADING it is left unchanged.
        when (currentViewState.subscribableState) {
            SubscribableState.SUBSCRIBED -> SubscribableState.UNSUBSCRIBED
            SubscribableState.UNSUBSCRIBED -> SubscribableState.SUBSCRIBED
            SubscribableState.LOADING -> null
        }?.also { setState(it) }
    }

    fun onPlayButtonClicked() {
        // Plays the first loaded item. This requires a tab loader, and first() throws when no
        // items have been loaded yet.
        onFeedItemClicked(tabLoader.items.first(), true)
    }

    fun toShowcase(url: String?) {
        router.toShowcase(url)
    }

    fun toPlayer(video: RtVideo, playlist: List<RtVideo>?, playlistId: String?) {
        router.openPlayer(video, playlist, playlistId)
    }

    /**
     * Subscribing happens right away, while unsubscribing in onUnsubscribeClick first asks for
     * confirmation through an alert.
     */
    fun onSubscribeClick() {
        val authorId = currentViewState.authorId.toString()
        playlistEventTracker.onChannelSubscribeClick(
            authorId,
            playlistId.orEmpty()
        )
        toggleSubscriptions()
    }

    fun onUnsubscribeClick() {
        val authorId = currentViewState.authorId.toString()
        playlistEventTracker.onChannelUnsubscribeClick(
            authorId,
            playlistId.orEmpty()
        )
        // The actual toggle happens only when the alert reports success; see observeOnAlertResult.
        toUnsubscribeAlert(currentViewState.authorName)
    }

    private fun toUnsubscribeAlert(channelName: String) {
        router.toFullscreenAlert(AlertType.ENSURE_UNSUBSCRIBE, channelName, TAG)
    }

    private fun toRemoveFavoriteAlert() {
        router.toFullscreenAlert(
            AlertType.ENSURE_REMOVE_FAVORITE_PLAYLIST,
            fromScreen = TAG
        )
    }

    fun onComplainButtonClicked() {
        router.toPersonTypeMenu(
            contentType = ContentType.PLAYLIST,
            contentId = playlistId.orEmpty(),
        )
        sendClickComplainEvent()
    }

    /**
     * Three paths. Signed-out users authorize first, a playlist already saved goes to the removal
     * confirmation alert, and otherwise the playlist is added straight away.
     */
    fun onSavePlaylistClicked() {
        if (!authManager.isLoggedIn()) {
            sendClickSaveButtonEvent()
            viewModelScope.launch {
                val authResult = router.toAuthorization(
                    sourceTitle = resourcesProvider.getString(MR.strings.favorite_playlist_no_auth_notification_message),
                    sourceAnalyticsName = "sohranenie_pleilistov"
                )
                if (authResult.isAuthorized) {
                    // After login the favorite status is checked again rather than assumed,
                    // because the account may already contain this playlist.
                    toggleFavoritePlaylist()
                }
            }
        } else if (currentViewState.isFavoritePlaylist) {
            sendClickDeleteButtonEvent()
            toRemoveFavoriteAlert()
        } else if (!currentViewState.isFavoritePlaylist) {
            viewModelScope.launch {
                sendClickSaveButtonEvent()
                // Without a playlist id the add is skipped, although the click event has already
                // been sent.
                val currentPlaylistId = playlistId ?: return@launch
                val result = favoritePlaylistsRepository.addPlaylistToFavorite(currentPlaylistId)
                // The flag is flipped only after the repository confirms; a failure only shows a
                // notification.
                if (result.isSuccess) {
                    showSuccessNotification(isSave = true)
                    setViewState(
                        currentViewState.copy(
                            isFavoritePlaylist = !currentViewState.isFavoritePlaylist
                        )
                    )
                    sendSavePlaylistEvent()
                }
                if (result.isFailure) {
                    showFailureNotification(isSave = true)
                }
            }
        }
    }

    /**
     * Reads playlistUrl and authorId once, at attach time, so the tracker keeps whatever values
     * the state holds at that moment.
     */
    fun setupAnalyticsScrollListener(feedRecycler: FeedView) {
        feedRecycler.attachRenritecAnalyticsListTracker(
            feedUrl = playlistUrl,
            siteUrl = null,
            position = -1,
            authorId = currentViewState.authorId.toString(),
            channelId = null,
            screenName = analyticsScreenHolder.currentScreenName,
            isListInlined = false,
            analyticsManager = analyticsManager,
            infoProvider = feedRecycler.analyticsListItemInfoProvider,
            analyticsListSourceResolver = analyticsListSourceResolver,
            internalId = null
        )
    }

    /**
     * Used only after a fresh login. It syncs the flag with the server and adds the playlist only
     * when the server explicitly answers false, so it never removes anything.
     */
    private fun toggleFavoritePlaylist() {
        viewModelScope.launch {
            val isFavoritePlaylist = favoritePlaylistsRepository
                .isPlaylistsFavorite(playlistId.orEmpty())
                .getOrNull()

            // A failed lookup becomes null here and is shown as not favorite. Because of the ==
            // false check below, nothing is added in that case.
            setViewState(
                currentViewState.copy(
                    isFavoritePlaylist = isFavoritePlaylist ?: false
                )
            )

            if (isFavoritePlaylist == false) {
                val result = favoritePlaylistsRepository.addPlaylistToFavorite(playlistId.orEmpty())

                if (result.isSuccess) {
                    showSuccessNotification(isSave = true)
                    setViewState(
                        currentViewState.copy(
                            isFavoritePlaylist = true
                        )
                    )
                    sendSavePlaylistEvent()
                }
                if (result.isFailure) {
                    showFailureNotification(isSave = true)
                }
            }
        }
    }

    /**
     * The isSave flag picks the saved or removed message. Success uses the alert notification
     * style, while failures below use the plain style; both are placed at the bottom end.
     */
    internal fun showSuccessNotification(isSave: Boolean) {
        val messageId = if (isSave) {
            MR.strings.favorite_playlist_saved_notification_message
        } else {
            MR.strings.favorite_playlist_removed_notification_message
        }
        popupNotificationManager.showAlertNotification(
            message = resourcesProvider.getString(messageId),
            gravity = Gravity.BOTTOM or Gravity.END,
        )
    }

    internal fun showFailureNotification(isSave: Boolean) {
        val messageId = if (isSave) {
            MR.strings.favorite_playlist_save_failed_notification_message
        } else {
            MR.strings.favorite_playlist_remove_failed_notification_message
        }
        popupNotificationManager.showNotification(
            message = resourcesProvider.getString(messageId),
            gravity = Gravity.BOTTOM or Gravity.END
        )
    }

    /**
     * The ISubscribable members below give the subscriptions manager the source name, the author
     * and a constant video id of "0".
     */
    override fun analyticsSourceName(): String = "TV"

    override fun getAuthorId(): Int =
        currentViewState.authorId.toInt()

    override fun getVideoId(): String = "0"

    /**
     * Подписка/Отписка
     */
    override fun setState(state: SubscribableState) {
        // Mirrors the state reported by the subscriptions manager one to one into the view state.
        setViewState(
            currentViewState.copy(
                subscribableState = when(state) {
                    SubscribableState.SUBSCRIBED -> SubscribableState.SUBSCRIBED
                    SubscribableState.UNSUBSCRIBED -> SubscribableState.UNSUBSCRIBED
                    SubscribableState.LOADING -> SubscribableState.LOADING
                }
            )
        )
    }

    /**
     * Состояние колокольчика здесь не обрабатывается
     */
    override fun setBellState(type: SubscriptionType) {

    }

    /**
     * The subscription URL is built from the author id as a user channel. It is 0 until a profile
     * has loaded.
     */
    override fun getSubscribeUrl(): String {
        return RtUrlUtils.createSubscriptionUrl(
            currentViewState.authorId.toInt(),
            ChannelType.USER_CHANNEL,
            endpointUrl,
        )
    }

    private fun observeOnAlertResult() {
        screenResultDispatcher.observe(viewModelScope) { result ->
            when {
                // A cancelled unsubscribe alert is ignored; only confirmation runs the toggle.
                result is AlertScreenUnsubscribeResult
                    && result.success
                    && result.requestObject == TAG -> {
                    toggleSubscriptions()
                }

                result is AlertScreenRemoveFavoriteResult
                    && result.requestObject == TAG -> {
                    viewModelScope.launch {
                        // Cancel and confirm send different popup analytics events; only
                        // confirmation calls the repository.
                        if (!result.success) {
                            sendClickAlertCancelButtonEvent()
                            return@launch
                        }
                        sendClickAlertDeleteButtonEvent()
                        val currentPlaylistId = playlistId ?: return@launch
                        val removeResult = favoritePlaylistsRepository
                            .removePlaylistFromFavorite(currentPlaylistId)

                        // The flag is cleared only after the repository confirms the removal; on
                        // failure it stays true and a failure notification is shown.
                        if (removeResult.isSuccess) {
                            showSuccessNotification(isSave = false)
                            setViewState(
                                currentViewState.copy(
                                    isFavoritePlaylist = false
                                )
                            )
                        }
                        if (removeResult.isFailure) {
                            showFailureNotification(isSave = false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returning from the player sends the screen-show event again, regardless of
     * isScreenShowEventSent.
     */
    fun onPlayerClosed() {
        sendScreenShowAnalyticsEvent()
    }

    fun onScreenShown() = playlistEventTracker.onScreenShown(playlistId.orEmpty())

    // ANALYTIC SECTION START
    fun sendScreenShowAnalyticsEvent() {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.SCREEN_SHOW,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
                AnalyticsKeys.CHANNEL_ID to currentViewState.authorId,
                AnalyticsKeys.CHANNEL_NAME to currentViewState.authorName,
                AnalyticsKeys.PLAYLIST_ID to playlistId
            )
        )
    }

    private fun onUserAuthorisation() {
        // Does nothing before the first onGetUrl. A null favorite answer or a failure leaves the
        // flag unchanged.
        playlistId?.let { nonNullPlaylistId ->
            viewModelScope.launch {
                favoritePlaylistsRepository
                    .isPlaylistsFavorite(nonNullPlaylistId)
                    .onSuccess { isFavorite ->
                        if (isFavorite != null) {
                            setViewState(currentViewState.copy(isFavoritePlaylist = isFavorite))
                        }
                    }
            }
        }
    }

    private fun sendPlayButtonAnalyticsEvent(videoId: String) {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAYLIST,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK_BUTTON_PLAY,
                AnalyticsKeys.VIDEO_ID to videoId,
                AnalyticsKeys.PLAYLIST_ID to playlistId
            )
        )
    }

    /**
     * The action reflects the state before the toggle, so SUBSCRIBED reports an unsubscribe.
     */
    private fun sendSubscribeAnalyticsEvent() {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.SUBSCRIBE,
            params = mapOf(
                AnalyticsKeys.ACTION to when (currentViewState.subscribableState) {
                    SubscribableState.SUBSCRIBED -> AnalyticsActions.UNSUBSCRIBE
                    SubscribableState.UNSUBSCRIBED -> AnalyticsActions.SUBSCRIBE
                    // This return exits sendSubscribeAnalyticsEvent itself, so no event is sent
                    // while the state is LOADING.
                    SubscribableState.LOADING -> return
                },
                AnalyticsKeys.CHANNEL_ID to currentViewState.authorId,
                AnalyticsKeys.CHANNEL_NAME to currentViewState.authorName,
                AnalyticsKeys.PLAYLIST_ID to playlistId
            )
        )
    }

    private fun sendPlayVideoAnalyticsEvent(videoId: String) {
        analyticsProvider.sendEvent(
            event = TvAnalyticsEventsEnum.PLAY_VIDEO,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
                AnalyticsKeys.CHANNEL_ID to currentViewState.authorId,
                AnalyticsKeys.CHANNEL_NAME to currentViewState.authorName,
                AnalyticsKeys.PLAYLIST_ID to playlistId,
                AnalyticsKeys.VIDEO_ID to videoId
            )
        )
    }

    private fun sendClickComplainEvent() {
        sendAnalyticsEvent(TvAnalyticsEventsEnum.PLAYLIST_COMPLAIN, AnalyticsActions.CLICK_COMPLAIN_PLAYLIST)
    }

    private fun sendClickSaveButtonEvent() {
        sendAnalyticsEvent(TvAnalyticsEventsEnum.PLAYLIST_SAVE, AnalyticsActions.CLICK_SAVE_PLAYLIST)
    }

    private fun sendClickDeleteButtonEvent() {
        sendAnalyticsEvent(TvAnalyticsEventsEnum.PLAYLIST_DELETE, AnalyticsActions.CLICK_DELETE_FROM_SAVE_PLAYLIST)
    }

    internal fun sendClickAlertDeleteButtonEvent() {
        sendAnalyticsEvent(TvAnalyticsEventsEnum.POPUP_DELETE, AnalyticsActions.CLICK_DELETE_PLAYLIST)
    }

    internal fun sendClickAlertCancelButtonEvent() {
        sendAnalyticsEvent(TvAnalyticsEventsEnum.POPUP_DELETE, AnalyticsActions.CLICK_CANCEL_DELETE_PLAYLIST)
    }

    private fun sendSavePlaylistEvent() {
        sendAnalyticsEvent(TvAnalyticsEventsEnum.PLAYLIST, AnalyticsActions.SUCCESS_SAVE_PLAYLIST)
    }

    /**
     * Shared helper for the simple events, which carry only the action and the playlist id; the id
     * may be null.
     */
    private fun sendAnalyticsEvent(event: TvAnalyticsEventsEnum, action: AnalyticsActions) {
        analyticsProvider.sendEvent(
            event = event,
            params = mapOf(
                AnalyticsKeys.ACTION to action,
                AnalyticsKeys.PLAYLIST_ID to playlistId
            )
        )
    }

    // ANALYTIC SECTION END

    /**
     * Начальное состояние экрана.
     */
    private fun resolveInitialState(): PlaylistViewState {
        return PlaylistViewState()
    }

    /**
     * A null URL gives a null id without calling the parser.
     */
    private fun getPlaylistId(url: String?): String? =
        url?.let { PlaylistsHelper.parsePlaylistIdFromUrl(it, renritecHostProvider) }
}
