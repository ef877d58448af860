/*
 * Manages the signed-in user's favourite playlists. Add and remove requests run as coroutines in
 * managerScope and call the store. On success they notify the UI through eventNotifier, emit a
 * (playlistId, added) pair on the shared add/remove flow and record analytics; on failure they
 * only reach the notifier. Status queries read the store's per-playlist flow and depend on login.
 * Refresh requests for playlist tabs pass straight through a separate event sender, and every
 * lateinit dependency must be injected before any method runs.
 */
package ru.renritec.common.favoriteplaylistmanager.factory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import ru.renritec.common.favoriteplaylistmanager.FavoritePlaylistsManager
import ru.renritec.common.favoriteplaylistmanager.analytics.ActionSource
import ru.renritec.common.favoriteplaylistmanager.analytics.FavoritePlaylistsTracker
import ru.renritec.common.favoriteplaylistmanager.data.FavoritePlaylistsStore
import ru.renritec.common.favoriteplaylistmanager.domain.models.FavoritePlaylistException
import ru.renritec.common.favoriteplaylistmanager.domain.models.FavoritePlaylistStatus
import ru.renritec.common.favoriteplaylistmanager.utils.FavoritePlaylistAddRemoveEventNotifier
import ru.renritec.multiplatform.core.utils.coroutines.events.SharedEventSender
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager

internal class FavoritePlaylistsManagerImpl : FavoritePlaylistsManager {

    /**
     * Each lateinit property is assigned from outside, and calling any method before its
     * dependencies are set throws UninitializedPropertyAccessException.
     */
    lateinit var managerScope: CoroutineScope
    /**
     * Carries (playlistId, true) after a successful add and (playlistId, false) after a successful
     * remove.
     */
    lateinit var addOrRemovePlaylistEvent: MutableSharedFlow<Pair<String, Boolean>>
    lateinit var authorizationManager: AuthorizationManager
    lateinit var refreshPlaylistEvent: SharedEventSender<Pair<Boolean, Int?>>

    internal lateinit var favoritePlaylistsStore: FavoritePlaylistsStore
    lateinit var favoritePlaylistsTracker: FavoritePlaylistsTracker
    lateinit var eventNotifier: FavoritePlaylistAddRemoveEventNotifier

    override fun removePlaylist(
        playlistId: String,
        source: ActionSource
    ) {
        removePlaylistInner(playlistId, source)
    }

    override fun removePlaylistWithConfirmation(
        playlistId: String
    ) {
        // Always attributes the removal to ActionSource.SAVED_PLAYLISTS for analytics.
        removePlaylistInner(playlistId, ActionSource.SAVED_PLAYLISTS)
    }

    fun removePlaylistInner(
        playlistId: String,
        source: ActionSource,
    ) {
        // The call returns before the store finishes, and emit inside the success branch may
        // suspend this coroutine until the shared flow can accept the pair.
        managerScope.launch {
            favoritePlaylistsStore.removePlaylistFromFavorite(playlistId)
                .onSuccess {
                    eventNotifier.notifyPlaylistRemoved(playlistId)
                    addOrRemovePlaylistEvent.emit(playlistId to false)
                    // Analytics is recorded only after the store reports success, and only after
                    // the notifier call and the flow emission.
                    favoritePlaylistsTracker.trackPlaylistRemovedFromFavorite(
                        playlistId = playlistId,
                        source = source,
                    )
                }
                .onFailure {
                    eventNotifier.notifyPlaylistRemoveFailed(playlistId)
                }
        }
    }

    override fun addPlaylistToFavorite(
        playlistId: String,
        source: ActionSource,
    ) {
        managerScope.launch {
            favoritePlaylistsStore.addPlaylistToFavorite(playlistId)
                .onSuccess {
                    eventNotifier.notifyPlaylistAdded(playlistId)
                    addOrRemovePlaylistEvent.emit(playlistId to true)
                    favoritePlaylistsTracker.trackPlaylistAddedToFavorite(playlistId = playlistId)
                }
                .onFailure { error ->
                    // An already saved playlist is reported separately from other failures
                    if (error is FavoritePlaylistException.AlreadySavedPlaylistException) {
                        eventNotifier.notifyPlaylistAlreadySaved(playlistId)
                    } else {
                        eventNotifier.notifyPlaylistAddFailed(playlistId)
                    }
                }
        }
    }

    override fun isAddingPlaylistToFavoriteAllowedForAuthor(
        authorId: Int,
    ): Boolean {
        // Adding is allowed when logged out or when the author is someone else, so signed-in user
        // 42 may not save author 42's playlist but may save author 7's.
        return authorizationManager.isLoggedIn().not() || isAuthorIdTheSameWithUserId(authorId).not()
    }

    override fun getFavoritePlaylistStatusAsFlow(playlistId: String): Flow<FavoritePlaylistStatus> =
        favoritePlaylistsStore.getFavoritePlaylistStatusForId(playlistId)

    override fun getIsPlaylistFavorite(playlistId: String): Boolean {
        // Reads the status flow's current value synchronously instead of collecting it.
        return when {
            // Logged-out users never see a playlist as favourite, whatever the store still holds.
            authorizationManager.isLoggedIn().not() -> false
            else -> favoritePlaylistsStore.getFavoritePlaylistStatusForId(playlistId).value.isFavorite()
        }
    }

    override fun observeAddOrRemovePlaylistEvent(): SharedFlow<Pair<String, Boolean>> =
        addOrRemovePlaylistEvent.asSharedFlow()

    override fun refreshPlaylistsTabs(eventData: Pair<Boolean, Int?>) {
        // The pair is passed through unchanged, and its meaning is left to observers of
        // observeRefreshPlaylistsTabsEvent.
        refreshPlaylistEvent.send(eventData)
    }

    override fun observeRefreshPlaylistsTabsEvent(): Flow<Pair<Boolean, Int?>?> {
        return refreshPlaylistEvent.observe()
    }

    fun loadAllFavoritePlaylistsIdsOrClear() {
        if (authorizationManager.isLoggedIn().not()) {
            // When logged out, every coroutine still running in managerScope is cancelled before
            // the store is cleared, including pending add, remove and load calls.
            managerScope.coroutineContext.cancelChildren()
            favoritePlaylistsStore.clear()
        } else {
            managerScope.launch {
                favoritePlaylistsStore.loadAllFavoriteIds()
            }
        }
    }

    fun isAuthorIdTheSameWithUserId(authorId: Int): Boolean {
        val userInfo = authorizationManager.authorizedUser.value
        // userId is compared as a Long, so authorId is widened first. With no authorized user the
        // result is false, while author 5 with user 5 gives true.
        return userInfo != null && authorId.toLong() == userInfo.userId
    }
}
