/*
 * Runs a playlist screen. It takes a playlist URL, fetches the playlist info and then its author's
 * profile, and folds both into one PlaylistViewState exposed as a StateFlow. One-off
 * PlaylistEvents go out through a separate flow. The first successful load creates the
 * PlaylistVideosTabLoader that the feed reads through getTabLoader and onFirstPageLoaded, so a
 * load must succeed before the feed uses it. Subscription events for the shown author adjust the
 * subscriber count, and the ISubscribable callbacks store subscribe and bell states in the same
 * view state.
 */
package ru.renritec.rutubecore.ui.fragment.playlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.common.navigation.args.SourceFrom
import ru.renritec.core.ResourcesProvider
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender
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
import ru.renritec.rutubeapi.network.utils.ChannelType
import ru.renritec.rutubeapi.network.utils.RtUrlUtils
import ru.renritec.rutubeapi.network.utils.formatHtml
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.manager.subscriptions.updateSubscribers
import ru.renritec.rutubecore.model.ResourceClickInfo
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.network.executeSuspended
import ru.renritec.rutubecore.network.source.LoadInfo
import ru.renritec.rutubecore.network.tab.main.PlaylistVideosTabLoader
import ru.renritec.rutubecore.network.tab.main.reload
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter
import ru.renritec.rutubecore.ui.adapter.feed.base.TabInfoProvider
import ru.renritec.rutubecore.ui.fragment.base.IFeedFragmentParentPresenter

class PlaylistViewModel : ViewModel(), IFeedFragmentParentPresenter, IPlaylistViewModel,
    KoinComponent, ISubscribable, TabInfoProvider {

    // резолвим зависимости
    val resourcesProvider: ResourcesProvider = get()
    val executor: RtNetworkExecutor = get()
    val rootPresenter: RootPresenter = get()
    val networkClient: NetworkClient = get()
    val authManager: AuthorizationManager = get()
    val renritecHostProvider: RenritecHostProvider = get()
    val subscriptionsManager: SubscriptionsManager = get()

    /**
     * Carries one-off events such as ShowVideos; getEventsFlow drops null values before they reach
     * collectors.
     */
    private val eventsChannel = SingleEventSender<PlaylistEvent>()
    private val viewStateFlow = MutableStateFlow(PlaylistViewState())
    /**
     * Holds the authoritative copy of the state. Every update copies from this field, not from the
     * flow, so several copies made in one call keep each other's changes. Each assignment launches
     * a coroutine to emit the value, so the StateFlow can lag the field until that coroutine runs.
     */
    private var viewState = PlaylistViewState()
        set(value) {
            field = value
            viewModelScope.launch {
                viewStateFlow.emit(value)
            }
        }

    /**
     * Assigned only in initTabLoader. Reading it earlier throws
     * UninitializedPropertyAccessException, which is why reloadPlaylist checks isInitialized
     * first.
     */
    private lateinit var tabLoader: PlaylistVideosTabLoader
    override fun getViewState(): StateFlow<PlaylistViewState> = viewStateFlow.asStateFlow()
    override fun getEventsFlow(): Flow<PlaylistEvent> = eventsChannel.observe().filterNotNull()

    /**
     * Last non-empty URL accepted by onGetUrl; reloadPlaylist and getScreenSlug read it.
     */
    private var cachedUrl: String? = null
    /**
     * Tracks only the load started by loadPlaylistInfoInternal; coroutines launched by
     * reloadPlaylist are not stored here.
     */
    private var getInfoJob: Job? = null

    init {
        // Starts collecting at construction, so subscription events are seen for as long as
        // viewModelScope lives.
        observeOnSubscriptionChanges()
    }

    override fun getScreenSlug(): String? {
        // For example, if the parser extracts "abc" from the cached URL, the slug is "/plst/abc".
        // It is null when no URL is cached or the parser returns null.
        return getPlaylistId(cachedUrl)?.let { "/plst/$it" }
    }

    override fun onGetUrl(url: String?) {

        // A null or empty URL shows the generic error and leaves cachedUrl untouched, so a later
        // reload still uses the previous URL, if there is one.
        if (url.isNullOrEmpty()) {
            onError()
        } else {
            cachedUrl = url
            viewState = viewState.copy(
                loading = true
            )
            // The callback ignores the profile and runs after every successful load from here. A
            // second URL therefore replaces tabLoader and registers this object with
            // subscriptionsManager again.
            loadPlaylistInfoInternal(playlistUrl = url) { infoPlaylist, _ ->
                initTabLoader(url, infoPlaylist.title, infoPlaylist.userId)
            }
        }
    }

    /**
     * Refetches the info for cachedUrl. A missing URL or a null result is thrown as
     * NullPointerException and ends in the generic error through the catch below.
     */
    override fun reloadPlaylist() {
        viewModelScope.launch {
            try {
                val playlistUrl = cachedUrl ?: throw NullPointerException()
                val info =
                    getPlaylistInfo(playlistUrl = playlistUrl) ?: throw NullPointerException()
                // Captured before the callback runs, so the callback builds a loader only when
                // none existed at the start of this reload. An existing loader is reloaded before
                // the new info is applied.
                val isLoaderExist = this@PlaylistViewModel::tabLoader.isInitialized
                if (isLoaderExist) {
                    tabLoader.reload()
                }
                onGetPlaylistInfoResponses(info.first, info.second) { _, _ ->
                    if (!isLoaderExist) {
                        initTabLoader(playlistUrl, info.first.title, info.first.userId)
                    }
                }
            } catch (e: Throwable) {
                onError()
            }
        }
    }

    // обновляем число подписчиков автора при изменении подписок
    private fun observeOnSubscriptionChanges() {
        // Keeps only events for the author currently in the view state. updateSubscribers derives
        // the new count from the count already shown.
        subscriptionsManager.subscriptionEvent
            .filter { event -> event.userId == getAuthorId() }
            .onEach { event ->
                val subscribersCount: Long = event.updateSubscribers(viewState.subscribersCount)
                viewState = viewState.copy(
                    subscribersCount = subscribersCount,
                )
            }
            .launchIn(viewModelScope)
    }

    /**
     * Writes playListId into the state before validating, so a URL that cannot be parsed leaves a
     * null id there. The two requests run in sequence because the profile request needs the userId
     * from the playlist response.
     */
    private suspend fun getPlaylistInfo(
        playlistUrl: String?,
    ): Pair<PlaylistInfoResponse, RtProfileResponse>? {
        val playlistId = getPlaylistId(playlistUrl)
        viewState = viewState.copy(
            playListId = playlistId
        )
        if (playlistUrl.isNullOrEmpty() || playlistId.isNullOrEmpty()) return null
        val infoPlaylistResponse = executor.executeSuspended(
            GetPlaylistInfoRequest(playlistId)
        )

        val profileResponse = executor.executeSuspended(
            RtUserProfileRequest("${infoPlaylistResponse.userId}")
        )
        // Runs regardless of either response's isSuccess; a missing subscriber count is pushed as
        // 0.
        subscriptionsManager.updateSubscribersCount(
            authorId = profileResponse.id?.toInt(),
            subscribers = profileResponse.subscribersCount?.toLong() ?: 0L
        )
        return infoPlaylistResponse to profileResponse
    }

    private fun loadPlaylistInfoInternal(
        playlistUrl: String,
        afterLoading: (PlaylistInfoResponse, RtProfileResponse) -> Unit,
    ) {
        // Cancels any load still running, so only the latest URL's result reaches the state.
        getInfoJob?.cancel()
        getInfoJob = viewModelScope.launch {
            try {
                val (infoPlaylist, infoProfile) = getPlaylistInfo(playlistUrl = playlistUrl)
                    ?: throw NullPointerException()

                tryToLogIfScreenFromDeeplink(infoPlaylist)

                // Publishes the playlist owner's id as a string to the root presenter before the
                // response is checked for success.
                rootPresenter.channelIdHolder.setValue("${infoPlaylist.userId}")
                onGetPlaylistInfoResponses(infoPlaylist, infoProfile, afterLoading)

            } catch (e: CancellationException) {
                // Rethrown so that a job cancelled by a newer onGetUrl ends quietly instead of
                // painting the error screen over the newer load.
                throw e
            } catch (e: Throwable) {
                onError()
            }
        }
    }

    private fun initTabLoader(
        playlistUrl: String,
        title: String?,
        userId: Int?,
    ) {
        eventsChannel.send(PlaylistEvent.ShowVideos(null, userId?.toString()))
        subscriptionsManager.addListener(this)
        tabLoader = PlaylistVideosTabLoader.newInstance(
            url = playlistUrl,
            networkExecutor = executor,
            networkClient = networkClient,
            auth = authManager,
            renritecHostProvider = renritecHostProvider,
            playlistName = title
        )
    }

    private fun tryToLogIfScreenFromDeeplink(infoPlaylist: PlaylistInfoResponse) {
        // Logs a playlist click with source "deeplink" only when the root presenter marks the
        // current screen as a playlist opened from a deep link.
        if (rootPresenter.isScreenFromDeepLinkHolder.getValue() == RootPresenter.Screen.PLAYLIST) {
            rootPresenter.mainAppAnalyticsLogger.playlistClick(
                channelId = "${infoPlaylist.userId}",
                source = "deeplink"
            )
        }
    }

    private fun onGetPlaylistInfoResponses(
        infoPlaylist: PlaylistInfoResponse?,
        infoProfile: RtProfileResponse,
        successLoadAction: (PlaylistInfoResponse, RtProfileResponse) -> Unit,
    ) {

        // Despite its name, the check looks only at both isSuccess flags. Empty playlists are
        // detected later, in onFirstPageLoaded.
        if (isSuccessAndVideosNotEmpty(infoPlaylist, infoProfile)) {
            onPlaylistLoadSuccess(requireNotNull(infoPlaylist), infoProfile, successLoadAction)
        } else {
            onGetPlaylistInfoError(infoPlaylist)
        }
    }

    private fun isSuccessAndVideosNotEmpty(
        infoPlaylist: PlaylistInfoResponse?,
        infoProfile: RtProfileResponse,
    ): Boolean {
        return infoPlaylist != null && infoPlaylist.isSuccess && infoProfile.isSuccess
    }

    private fun onPlaylistLoadSuccess(
        infoPlaylist: PlaylistInfoResponse,
        infoProfile: RtProfileResponse,
        successLoadAction: (PlaylistInfoResponse, RtProfileResponse) -> Unit,
    ) {
        // An empty formatted description hides the description block through descriptionIsVisible.
        val description = infoPlaylist.description.formatHtml().orEmpty()
        // Uses avatarUrl first, then the appearance avatar, then an empty string.
        val authorBackgroundUrl = infoProfile.avatarUrl ?: infoProfile.appearance?.avatarImage ?: ""
        // subscribeBlockVisibility is false when the profile id, as a string, equals the root
        // presenter's user id, which hides subscribing on one's own playlist. A missing profile id
        // leaves authorId at 0.
        viewState = viewState.copy(
            title = infoPlaylist.title ?: "",
            thumbnailUrl = infoPlaylist.thumbnailUrl ?: "",
            description = description,
            descriptionExpanded = false,
            descriptionIsVisible = description.isNotEmpty(),
            authorName = infoProfile.name ?: "",
            authorThumbnail = authorBackgroundUrl,
            authorId = infoProfile.id ?: 0L,
            subscribersCount = infoProfile.subscribersCount?.toLong() ?: 0L,
            loading = false,
            subscribeBlockVisibility = infoProfile.id.toString() != rootPresenter.getUserId(),
            errorIsVisible = false,
            videoCount = "${infoPlaylist.videosCount ?: 0}",
            isRefreshing = false,
            videosContainerIsVisible = true,
        )
        successLoadAction(infoPlaylist, infoProfile)
    }

    private fun onGetPlaylistInfoError(
        infoPlaylist: PlaylistInfoResponse?,
    ) {
        // 404 maps to the "does not exist" texts and 403 reuses the empty-playlist texts. Any
        // other code, including a null response, maps to the generic texts.
        val (title, message) = when (infoPlaylist?.code) {
            404 -> {
                R.string.playlist_does_not_exist_title to R.string.playlist_does_not_exist_subtitle
            }

            403 -> {
                R.string.playlist_videos_empty_title to R.string.playlist_videos_empty_subtitle
            }

            else -> R.string.something_wrong to R.string.something_wrong_description
        }

        viewState = viewState.copy(
            errorIsVisible = true,
            videosContainerIsVisible = false,
            errorIconIsVisible = false,
            loading = false,
            isRefreshing = false,
            errorTitle = resourcesProvider.getString(title),
            errorSubtitle = resourcesProvider.getString(message),
        )
    }

    private fun onError() {
        // Unlike onGetPlaylistInfoError, this leaves videosContainerIsVisible as it was.
        viewState = viewState.copy(
            errorIsVisible = true,
            errorIconIsVisible = false,
            loading = false,
            isRefreshing = false,
            errorTitle = resourcesProvider.getString(R.string.something_wrong),
            errorSubtitle = resourcesProvider.getString(R.string.something_wrong_description)
        )
    }

    override val sourceFrom: SourceFrom.Playlist
        get() = SourceFrom.Playlist

    override fun getTabLoader(tab: Tab): PlaylistVideosTabLoader {
        return tabLoader
    }

    override fun onResourceClick(info: ResourceClickInfo?) {
        // Keeps a source already set by the caller and fills in Playlist only when it is absent. A
        // null info is passed on unchanged.
        info?.sourceFrom = info?.sourceFrom ?: sourceFrom
        rootPresenter.onResourceClick(info)
    }

    /**
     * Chooses from the first page: any items show the header and videos. No items with the loader
     * reporting LoadInfo.Empty show the empty-playlist texts. Anything else, such as a failed
     * page, shows the generic error.
     */
    override fun onFirstPageLoaded(items: List<FeedItem>) {
        if (items.isNotEmpty()) {
            viewState = viewState.copy(
                errorIconIsVisible = true,
                videosContainerIsVisible = true,
                loading = false,
                headerIsVisible = true,
            )
        } else if (tabLoader.loadInfo == LoadInfo.Empty) {
            viewState = viewState.copy(
                errorIconIsVisible = true,
                headerIsVisible = false,
                videosContainerIsVisible = false,
                errorIsVisible = true,
                loading = false,
                errorTitle = resourcesProvider.getString(R.string.playlist_videos_empty_title),
                errorSubtitle = resourcesProvider.getString(R.string.playlist_videos_empty_subtitle),
            )
        } else {
            onError()
        }
    }

    override fun onCleared() {
        // Stops the subscription collector and any emits still pending from the viewState setter.
        viewModelScope.cancel()
    }

    override fun setState(state: SubscribableState) {
        viewState = viewState.copy(
            subscribableState = state
        )
    }

    /**
     * Builds the user-channel subscription URL from authorId, which is 0 until a profile with an
     * id has been applied.
     */
    override fun getSubscribeUrl(): String {
        return RtUrlUtils.createSubscriptionUrl(
            viewState.authorId.toInt(),
            ChannelType.USER_CHANNEL,
            renritecHostProvider.hostWithApiPath
        )
    }

    override fun analyticsSourceName(): String {
        return "Playlist"
    }

    override fun setBellState(type: SubscriptionType) {
        viewState = viewState.copy(
            subscriptionType = type
        )
    }

    override fun getAuthorId(): Int {
        return viewState.authorId.toInt()
    }

    override fun getVideoId(): String {
        return "0"
    }

    private fun getPlaylistId(url: String?): String? {

        // A null URL returns null without calling the parser.
        return url?.let {
            PlaylistsHelper.parsePlaylistIdFromUrl(
                url = it,
                renritecHostProvider = renritecHostProvider
            )
        }
    }

    companion object
}
