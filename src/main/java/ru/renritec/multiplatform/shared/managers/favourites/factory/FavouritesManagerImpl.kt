/*
 * Keeps the set of favourite video ids for the current app user, loads it from the paginator's
 * first page at start and on every user change, and toggles single videos through the repository.
 * Toggles run in managerScope. While a toggle or the first-page fetch is in flight, the video
 * reports as updating. Results reach callers through the favourites and favouritesRequests state
 * flows, the onSuccess and onError callbacks, the add/remove event stream and the deprecated
 * IPlaylistable listeners. A listener is set to LOADING or READY from the same two conditions.
 */
package ru.renritec.multiplatform.shared.managers.favourites.factory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.core.utils.coroutines.events.SharedEventSender
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager
import ru.renritec.multiplatform.shared.managers.favourites.VideoFavouriteInfo
import ru.renritec.multiplatform.shared.managers.favourites.data.FavouritesRepository
import ru.renritec.multiplatform.shared.managers.favourites.domain.FavoritesPaginator
import ru.renritec.multiplatform.shared.managers.favourites.legacy.IPlaylistable
import ru.renritec.multiplatform.shared.managers.favourites.legacy.PlaylistableState

internal class FavouritesManagerImpl(
    private val managerScope: CoroutineScope,
    private val repository: FavouritesRepository,
    private val favouritesPaginator: FavoritesPaginator,
    private val authorizationManager: AuthorizationManager,
) : FavouritesManager {

    /**
     * Holds the current load so that a newer loadFavourites cancels it before its result can
     * overwrite the newer one.
     */
    private var paginatorJob: Job? = null

    private val listeners = mutableListOf<IPlaylistable>()
    /**
     * The favourite ids known locally; it changes only after a successful repository call or a
     * completed load.
     */
    private val favourites = MutableStateFlow<Set<String>>(emptySet())
    /**
     * The ids with a toggle in progress; a video counts as updating while its id is here.
     */
    private val favouritesRequests = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Each event is the video id with its favourite state before the toggle, so ("a", true) means
     * "a" was removed.
     */
    private val playlistAddRemoveItemEventSender = SharedEventSender<Pair<String, Boolean>>(managerScope)

    init {
        loadFavourites()

        // Any new value from onAppUserChanged reloads, which drops the previous user's favourites
        // first.
        authorizationManager.onAppUserChanged
            .onEach {
                loadFavourites()
            }
            .launchIn(managerScope)
    }

    fun getVideoFavouriteInfo(videoId: String): VideoFavouriteInfo {
        return VideoFavouriteInfo(
            videoId = videoId,
            isFavourite = videoId in favourites.value,
            isUpdatingInfo = favouritesPaginator.state.isFirstPageFetching
                    || videoId in favouritesRequests.value,
        )
    }

    /**
     * The inner combine and the outer combine reduce every change to Unit, and map then reads the
     * current values again. Any change to favourites, favouritesRequests or the paginator state
     * therefore recomputes the flag. StateFlow passes on only changed booleans.
     */
    override fun getVideoFavouriteIsNowProcessing(videoId: String, scope: CoroutineScope): StateFlow<Boolean> {
        return combine(
            combine(favourites, favouritesRequests) { _, _ -> },
            favouritesPaginator.stateAsFlow,
        ) { _, _ -> }
            .map { getVideoFavouriteInfo(videoId).isUpdatingInfo }
            .stateIn(
                scope = scope,
                started = SharingStarted.WhileSubscribed(),
                initialValue = getVideoFavouriteInfo(videoId).isUpdatingInfo,
            )
    }

    override fun isVideoFavourite(videoId: String): Boolean {
        return videoId in favourites.value
    }

    override val playlistAddRemoveEvent: Flow<Pair<String, Boolean>>
        get() = playlistAddRemoveItemEventSender.observe()

    override fun toggleFavourite(
        videoId: String,
        onError: ((FavouritesManager.Reason) -> Unit)?,
        onSuccess: ((Boolean) -> Unit)?,
    ) {

        if (!authorizationManager.isLoggedIn()) {
            onError?.invoke(FavouritesManager.Reason.Unauthorized)
            return
        }

        //  если тоглим одно и то же достаточно быстро
        // While the id is in favouritesRequests, further toggles of the same video are ignored
        // and the video reports as updating.
        val pendingBefore = favouritesRequests.getAndUpdate { it + videoId }
        if (videoId in pendingBefore) return

        // Listeners for this video are refreshed here so they show LOADING, because the id is
        // already pending.
        managerScope.launch {

            updateAllListenersWithVideo(videoId)

            // Waits for the first page, so the add-or-remove choice below is based on the loaded
            // set rather than the empty set used during loading.
            favouritesPaginator.stateAsFlow.first {
                !it.isFirstPageFetching
            }

            // For example, with favourites {"a"}, toggling "a" removes it; on success the set
            // becomes empty, onSuccess gets false and the event is ("a", true).
            val prevFavourite = videoId in favourites.value

            val result = when {
                prevFavourite -> repository.removeFromFavourites(videoId = videoId)
                else -> repository.addToFavourites(videoId = videoId)
            }

            // The pending mark is cleared for both success and failure, so the same video can be
            // toggled again even after an error.
            favouritesRequests.updateSet { it.remove(videoId) }
            updateAllListenersWithVideo(videoId)

            when {
                result.isSuccess && prevFavourite -> {
                    // Убрали из избранного
                    onSuccess?.invoke(!prevFavourite)
                    favourites.updateSet { it.remove(videoId) }
                    playlistAddRemoveItemEventSender.send(Pair(videoId, prevFavourite))
                }

                result.isSuccess && !prevFavourite -> {
                    // Добавили в избранное
                    onSuccess?.invoke(!prevFavourite)
                    favourites.updateSet { it.add(videoId) }
                    playlistAddRemoveItemEventSender.send(Pair(videoId, prevFavourite))
                }

                // On failure favourites is left as it was.
                !result.isSuccess -> {
                    // Неизвестная ошибка
                    onError?.invoke(FavouritesManager.Reason.Unknown)
                }
            }
        }
    }

    @Deprecated("Use getVideoFavouriteInfoAsStateFlow()")
    override fun addListener(listener: IPlaylistable) {
        // The duplicate check and the initial state update run inside managerScope.
        managerScope.launch {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
                updateListener(listener)
            }
        }
    }

    @Deprecated("Use getVideoFavouriteInfoAsStateFlow()")
    override fun removeListener(listener: IPlaylistable) {
        managerScope.launch {
            listeners.remove(listener)
        }
    }

    private fun loadFavourites() {
        paginatorJob?.cancel()
        paginatorJob = managerScope.launch {
            // The set is emptied and the listeners refreshed before the login check, so a
            // logged-out user ends up with no favourites.
            favourites.update { emptySet() }
            favouritesPaginator.clear()
            updateListeners()

            if (!authorizationManager.isLoggedIn()) return@launch

            // Only one page is requested. If that request fails, getOrNull and orEmpty turn the
            // failure into an empty set.
            favouritesPaginator
                .loadNext()
                .getOrNull()
                ?.toSet()
                .orEmpty()
                .let { next ->
                    favourites.update { next }
                    updateListeners()
                }
        }
    }

    @Deprecated("Use getVideoFavouriteInfoAsStateFlow()")
    private fun updateListeners() {
        listeners.forEach { updateListener(it) }
    }

    @Deprecated("Use getVideoFavouriteInfoAsStateFlow()")
    private fun updateAllListenersWithVideo(videoId: String) {
        listeners
            .filter { it.getVideoId() == videoId }
            .forEach { updateListener(it) }
    }

    @Deprecated("Use getVideoFavouriteInfoAsStateFlow()")
    private fun updateListener(listener: IPlaylistable) {
        listener.setState(
            state = if (
                favouritesPaginator.state.isFirstPageFetching ||
                listener.getVideoId() in favouritesRequests.value
            ) {
                PlaylistableState.LOADING
            } else {
                PlaylistableState.READY
            }
        )
    }

    /**
     * The block works on a mutable copy, and the result replaces the stored set. update may run
     * the block more than once under contention.
     */
    private fun MutableStateFlow<Set<String>>.updateSet(
        block: (MutableSet<String>) -> Unit,
    ) {
        update {
            it.toMutableSet().apply(block)
        }
    }

}
