/*
 * Runs the playlist panel next to a video player as a reducer. Each PlaylistFeedAction passed to
 * dispatch turns the previous PlaylistFeedState into a new one. Loading runs in coroutines on this
 * main-dispatcher scope and reports back by dispatching further actions. Results reach the UI two
 * ways: persistent state through a MutableStateFlow, and one-off commands such as scrolling
 * through a MutableSharedFlow. All loads share one loaderJob slot, and playlistLoader exists only
 * after loadPlaylistInfo has succeeded, so actions that read it need a loaded playlist first.
 */
package ru.renritec.rutubecore.ui.fragment.video.playlist

import java.util.Objects
import kotlin.coroutines.resume
import kotlin.properties.Delegates
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.core.ResourcesProvider
import ru.renritec.core.coroutines.DispatchersProvider
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.playlist.GetPlaylistInfoRequest
import ru.renritec.rutubeapi.network.request.playlist.PlaylistInfoResponse
import ru.renritec.rutubeapi.network.request.playlist.PlaylistsHelper
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.PlaylistVideoFeedItem
import ru.renritec.rutubecore.network.executeCancellableSuspended
import ru.renritec.rutubecore.network.tab.main.PlaylistVideosTabLoader
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

/**
 * Presenter calls not overridden here are forwarded to feedPresenter. Coroutines launched here
 * start on the main dispatcher unless a block switches context.
 */
class PlaylistPlayerFeedStore(
    private val feedPresenter: PlaylistPlayerFeedPresenter,
    private val networkExecutor: RtNetworkExecutor,
    private val networkClient: NetworkClient,

    private val resourcesProvider: ResourcesProvider,
    private val authorizationManager: AuthorizationManager,
    private val dispatchers: DispatchersProvider,
    private val renritecHostProvider: RenritecHostProvider,
) : CoroutineScope by CoroutineScope(dispatchers.main), PlaylistPlayerFeedPresenter by feedPresenter {

    /**
     * Holds the single in-flight load. Starting a new load (LoadPlaylistInfo, LoadMore, the
     * SelectItem fallback) or resetting with a null playlist id cancels the previous load first.
     */
    private var loaderJob: Job? = null

    private val state = MutableStateFlow(PlaylistFeedState())

    /**
     * Has no replay, so an effect emitted while nobody collects is lost. Emits happen inside
     * launched coroutines so that dispatch itself never suspends.
     */
    private val effect = MutableSharedFlow<PlaylistFeedSideEffect>()

    fun observeState() = state
    fun observeSideEffect() = effect

    /**
     * Assigned only in loadPlaylistInfo and replaced for each playlist. Reading it earlier throws
     * IllegalStateException.
     */
    private var playlistLoader: PlaylistVideosTabLoader by Delegates.notNull()
    
    /**
     * Hands the current loader to the presenter factory, so calling this before a playlist has
     * loaded throws.
     */
    override fun providePresenter(position: Int): BaseResourcePresenter<out BaseResourceView>? {
        return feedPresenter.getOrCreatePresenter(position, playlistLoader)
    }
    
    /**
     * Reads state, computes newState and publishes it only if it changed. Internal callers run on
     * this scope's main dispatcher; loadToVideoAndSelect dispatches only after its withContext
     * block returns.
     */
    fun dispatch(action: PlaylistFeedAction) {
        Objects.toString(action)
        val prevState = state.value
        var newState = prevState

        // Follow-up actions are dispatched through launch rather than called directly. That way
        // they run after this call has written newState; a nested call would reduce from a stale
        // prevState, and its result would then be overwritten by this one.
        when (action) {
            is PlaylistFeedAction.InitPlaylist -> {
                val playlistId = action.params.playlistId
                when {
                    playlistId == null -> {// no playlist
                        loaderJob?.cancel()
                        newState = PlaylistFeedState()
                    }
                    // Same playlist, no error stub and no forced reload: the loaded list is kept
                    // and only the video is reselected. For example, moving from video A to video
                    // B inside one playlist yields SelectItem(B) and a refreshed author.
                    playlistId == prevState.playlistInfo?.playlistId && !prevState.errorStub && !action.forceReload -> {// playlist already inited
                        launch { dispatch(PlaylistFeedAction.SelectItem(action.params.video.videoHash)) }
                        // The !! holds because playlistId is non-null here and equal to
                        // prevState.playlistInfo?.playlistId, which is only possible when
                        // playlistInfo is set.
                        newState =
                            prevState.copy(playlistInfo = prevState.playlistInfo!!.copy(playlistAuthor = action.params.videoDescriptionResponse?.authorName ?: ""))
                    }
                    else -> {// new playlist
                        launch {
                            dispatch(
                                PlaylistFeedAction.LoadPlaylistInfo(
                                    playlistId = playlistId,
                                    playlistAuthor = action.params.videoDescriptionResponse?.authorName ?: "",
                                    playlistStartedVideoId = action.params.video.videoHash,
                                )
                            )
                        }
                        // A fresh state wipes the old playlist's content and info while the new
                        // info loads.
                        newState = PlaylistFeedState(progress = true)
                    }
                }
            }

            is PlaylistFeedAction.LoadPlaylistInfo -> {
                loaderJob?.cancel()
                loaderJob = launchWithExceptionHandler(this) {
                    loadPlaylistInfo(
                        playlistId = action.playlistId, playlistStartedVideoId = action.playlistStartedVideoId, playlistAuthor = action.playlistAuthor
                    )
                }
                // Unlike InitPlaylist, this keeps the previous content and only raises progress.
                newState = prevState.copy(progress = true)
            }

            is PlaylistFeedAction.PlaylistInfoLoaded -> {
                // The fresh state has no content. SelectItem then looks for the start video among
                // the loader's items and, if it is absent and more pages exist, loads toward it.
                launch { dispatch(PlaylistFeedAction.SelectItem(action.playlistStartedVideoId)) }
                newState = PlaylistFeedState(
                    playlistInfo = PlaylistFeedState.PlaylistInfo(
                        type = action.type,
                        counts = action.counts,
                        playlistId = action.playlistId,
                        playlistName = action.playlistName,
                        playlistAuthor = action.playlistAuthor,
                    )
                )
            }

            is PlaylistFeedAction.SelectItem -> {
                // The presenter is told about the selection even when no playlist is loaded.
                feedPresenter.selectView(action.videoId)
                // The index counts only PlaylistVideoFeedItem entries, so it matches positions in
                // the content list built by Content.
                val selectedViewIndex = if (prevState.playlistInfo == null) null else getIndexByVideoId(playlistLoader.items, action.videoId)
                when {
                    prevState.playlistInfo == null -> {
                        newState = prevState
                    }
                    // Example: if the video is the third video item, the index is 2 and the
                    // counter is built from 3 and the total. For FUTURE playlists,
                    // loadPlaylistInfo stores counts as 0, so the total is the number of video
                    // items loaded so far.
                    selectedViewIndex != null -> {
                        launch {
                            effect.emit(
                                PlaylistFeedSideEffect.ScrollTo(
                                    position = selectedViewIndex
                                )
                            )
                        }
                        newState = prevState.copy(
                            playlistInfo = prevState.playlistInfo.copy(
                                playlistVideoCount = resourcesProvider.getString(
                                    R.string.playlist_video_counters,
                                    selectedViewIndex + 1,
                                    if (prevState.playlistInfo.type == PlaylistsHelper.PlaylistType.FUTURE) playlistLoader.items.filterIsInstance<PlaylistVideoFeedItem>().size else prevState.playlistInfo.counts
                                ),
                                playlistStartedVideoId = action.videoId,
                                playlistStartedVideoIndex = selectedViewIndex
                            )
                        )
                    }
                    // The video is not in the list and nothing more can load, so the counter is
                    // cleared and the start index is -1.
                    !playlistLoader.haveMore() -> {
                        newState = prevState.copy(
                            playlistInfo = prevState.playlistInfo.copy(playlistVideoCount = "", playlistStartedVideoId = action.videoId, playlistStartedVideoIndex = -1),
                            progress = false,
                        )
                    }
                    else -> {
                        // The video may be on a later page. Content is cleared and pages are
                        // loaded until it appears; then loadToVideoAndSelect dispatches Content
                        // and SelectItem again.
                        loaderJob?.cancel()
                        loaderJob = launchWithExceptionHandler(this) { loadToVideoAndSelect(action.videoId) }
                        newState = prevState.copy(
                            playlistInfo = prevState.playlistInfo.copy(playlistVideoCount = "", playlistStartedVideoId = action.videoId, playlistStartedVideoIndex = -1),
                            content = emptyList(),
                            progress = true,
                        )
                    }
                }
            }

            // Re-emits the stored start index without changing state. The index is -1 when the
            // selected video was not found.
            PlaylistFeedAction.PlaylistRedrawn -> {
                prevState.playlistInfo?.let { playlistInfo ->
                    launch {
                        effect.emit(
                            PlaylistFeedSideEffect.ScrollTo(
                                position = playlistInfo.playlistStartedVideoIndex
                            )
                        )
                    }
                }
            }

            is PlaylistFeedAction.Content -> {
                // The action's payload is ignored. Content is rebuilt from every item the loader
                // holds, and all flags other than playlistInfo return to the constructor defaults,
                // which also ends progress and loadMore.
                val playlistItems = playlistLoader.items.filterIsInstance<PlaylistVideoFeedItem>()
                newState = PlaylistFeedState(
                    playlistInfo = prevState.playlistInfo, content = playlistItems
                )
            }

            PlaylistFeedAction.LoadMore -> {
                // Skipped while a playlist load or another page load is running, before any
                // playlist exists, or when the loader reports no more pages.
                if (prevState.playlistInfo != null && !prevState.progress && !prevState.loadMore && playlistLoader.haveMore()) {
                    loaderJob?.cancel()
                    loaderJob = launchWithExceptionHandler(this) {
                        val loaded = loadNextElements(playlistLoader)
                        // A null page is turned into an empty list, but Content rebuilds from the
                        // loader's items anyway.
                        dispatch(PlaylistFeedAction.Content(loaded ?: emptyList()))
                    }
                    newState = prevState.copy(
                        loadMore = true,
                    )
                }
            }

            is PlaylistFeedAction.Error -> {
                // A failed page load only clears loadMore and keeps the shown content. Any other
                // failure replaces content with the error stub, keeping playlistInfo. The stub
                // later makes InitPlaylist reload even the same playlist id.
                newState = if (prevState.loadMore) {
                    prevState.copy(loadMore = false)
                } else {
                    PlaylistFeedState(
                        playlistInfo = prevState.playlistInfo, errorStub = true
                    )
                }
            }
        }

        // PlaylistFeedState is compared structurally, so an action whose reduction yields an equal
        // state publishes nothing and emits no content effect.
        if (newState != prevState) {
            Objects.toString(newState)
            state.value = newState
            // Fires after every Content that changes state while a start video is set, not only
            // the first time.
            if (action is PlaylistFeedAction.Content) {
                newState.playlistInfo?.run {
                    playlistStartedVideoId?.run {
                        launch {
                            effect.emit(
                                PlaylistFeedSideEffect.PlaylistContentInitialized(
                                    playlistUrl = feedPresenter.playlistUrl,
                                    videoId = this@run
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the position among video items only, or null when none has that id.
     */
    private fun getIndexByVideoId(items: List<FeedItem?>, videoHash: String): Int? {
        return items.asSequence()
            .filterIsInstance<PlaylistVideoFeedItem>()
            .indexOfFirst { it.resource.id == videoHash }
            .takeIf {
                it != -1
            }
    }

    /**
     * Resolves the playlist's name and count, builds its loader and dispatches either
     * PlaylistInfoLoaded or Error. Exceptions escape to launchWithExceptionHandler, which turns
     * them into Error.
     */
    private suspend fun loadPlaylistInfo(
        playlistId: String,
        playlistStartedVideoId: String,
        playlistAuthor: String,
    ) {
        val type = PlaylistsHelper.resolvePlaylistType(playlistId)
        val resolvedData = when (type) {
            // Resolved locally without a request, with a count of 0.
            PlaylistsHelper.PlaylistType.FUTURE -> {
                resourcesProvider.getString(R.string.watch_later) to 0
            }

            PlaylistsHelper.PlaylistType.CUSTOM -> {
                val response = networkExecutor.executeCancellableSuspended(
                    GetPlaylistInfoRequest(playlistId)
                ) as PlaylistInfoResponse

                // Yields null, which becomes an Error, when the response failed or has no title. A
                // missing videosCount becomes 0.
                response.takeIf { it.isSuccess && it.title != null }?.let {
                    (it.title ?: "") to (it.videosCount ?: 0)
                }
            }
        }
        dispatch(
            if (resolvedData == null) {
                PlaylistFeedAction.Error(Exception())
            } else {
                val playlistUrl = PlaylistsHelper.resolvePlaylistUrl(playlistId, renritecHostProvider)
                // Set before PlaylistInfoLoaded is dispatched, so presenters created afterwards
                // and PlaylistContentInitialized see the new playlist's URL.
                feedPresenter.playlistUrl = playlistUrl
                playlistLoader = PlaylistVideosTabLoader.newInstance(
                    url = playlistUrl,
                    networkExecutor = networkExecutor,
                    networkClient = networkClient,
                    auth = authorizationManager,
                    renritecHostProvider = renritecHostProvider,
                    playlistName = resolvedData.first,
                )
                PlaylistFeedAction.PlaylistInfoLoaded(
                    type = type,
                    playlistId = playlistId,
                    playlistName = resolvedData.first,
                    playlistAuthor = playlistAuthor,
                    counts = resolvedData.second,
                    playlistStartedVideoId = playlistStartedVideoId
                )
            }
        )
    }

    /**
     * Loads pages on the io dispatcher until the video appears or the loader runs out. A null or
     * empty page while more are reported throws, which ends as Error. If the video is never found,
     * the final SelectItem lands in the branch that sets index -1.
     */
    private suspend fun loadToVideoAndSelect(videoId: String) {
        withContext(dispatchers.io) {
            if (getIndexByVideoId(playlistLoader.items, videoId) != null) return@withContext
            while (playlistLoader.haveMore()) {
                val loaded = loadNextElements(playlistLoader)
                if (loaded.isNullOrEmpty()) throw Exception()
                if (getIndexByVideoId(loaded, videoId) != null) return@withContext
            }
        }
        // Runs back on the main dispatcher once withContext returns.
        dispatch(PlaylistFeedAction.Content(emptyList()))
        dispatch(PlaylistFeedAction.SelectItem(videoId))
    }

    /**
     * Cancellation is rethrown so that a replaced or cancelled load does not surface as an Error
     * state. Every other exception becomes an Error action.
     */
    private fun launchWithExceptionHandler(scope: CoroutineScope, action: suspend () -> Unit): Job {
        return scope.launch {
            try {
                action()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                dispatch(PlaylistFeedAction.Error(e))
            }
        }
    }

    /**
     * Turns the loader's callback into a suspend call. A callback arriving after cancellation is
     * ignored by the isActive check, and cancelling the caller stops the loader.
     */
    private suspend fun loadNextElements(loader: PlaylistVideosTabLoader, skipCache: Boolean = false): List<FeedItem>? {
        return suspendCancellableCoroutine { cont ->
            loader.loadMoreItems(skipCache) {
                if (cont.isActive) cont.resume(it)
            }
            cont.invokeOnCancellation { loader.stopAndClearCompatible() }
        }
    }
}
