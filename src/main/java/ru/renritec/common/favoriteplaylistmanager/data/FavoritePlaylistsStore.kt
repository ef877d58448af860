/*
 * Keeps the set of favorite playlist ids and gives each playlist a status flow. loadAllFavoriteIds
 * adds one paginator page of ids to a concurrent cache, and each cache change is published as a
 * fresh snapshot in allFavoritesIds. Add and remove mark the id as in progress, wait until the
 * first page has settled, call the repository and then update the cache. Each status flow combines
 * the snapshot with the in-progress set, so it reacts to both loads and requests.
 */
package ru.renritec.common.favoriteplaylistmanager.data

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import ru.renritec.common.favoriteplaylistmanager.domain.models.FavoritePlaylistStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import ru.renritec.common.favoriteplaylistmanager.data.paginator.FavoritePlaylistsPaginator
import ru.renritec.multiplatform.shared.favoriteplaylists.domain.FavoritePlaylistsRepository

internal class FavoritePlaylistsStore(
    private val repository: FavoritePlaylistsRepository,
    private val errorResolver: FavoritePlaylistsErrorResolver,
    private val paginator: FavoritePlaylistsPaginator,
) {

    /**
     * Mutable source set. Readers never see it directly, only the copies made by
     * updateAllFavoritesIdsFromCache.
     */
    private val cachedIds = ConcurrentHashMap.newKeySet<String>()

    /**
     * Null until something is published, and again after clear. statusOf reads null as
     * NotFavorite.
     */
    private val allFavoritesIds = MutableStateFlow<Set<String>?>(null)
    private val inProgressAddRemoveRequestsInternal = MutableStateFlow<Set<String>>(emptySet())

    /**
     * Because of the SupervisorJob, a failure in one status flow's coroutine does not cancel the
     * others in this scope.
     */
    private val storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Entries are never removed, not even by clear.
     */
    private val statusFlows = ConcurrentHashMap<String, StateFlow<FavoritePlaylistStatus>>()

    /**
     * Добавляет плейлист в избранное.
     * Пока запрос выполняется, id плейлиста находится в [inProgressAddRemoveRequestsInternal].
     */
    suspend fun addPlaylistToFavorite(playlistId: String): Result<Unit> = coroutineScope {
        inProgressAddRemoveRequestsInternal.update { ids -> ids.toMutableSet().apply { add(playlistId) } }
        try {
            // The predicate also accepts a first-page error, so a failed load lets the request go
            // on.
            awaitOnFetchingAllFavoritePlaylistsIds()
            // getOrThrow turns a failed result into an exception for the catch below, so the cache
            // changes only on success.
            repository.addPlaylistToFavorite(playlistId).getOrThrow()
            cachedIds.add(playlistId)
            updateAllFavoritesIdsFromCache()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(errorResolver.resolve(e))
        } finally {
            // This runs on both success and failure, so the id always leaves Processing.
            inProgressAddRemoveRequestsInternal.update { ids -> ids.toMutableSet().apply { remove(playlistId) } }
        }
    }

    /**
     * Удаляет плейлист из избранного.
     * См. коммент [addPlaylistToFavorite]
     */
    suspend fun removePlaylistFromFavorite(playlistId: String): Result<Unit> = coroutineScope {
        inProgressAddRemoveRequestsInternal.update { ids -> ids.toMutableSet().apply { add(playlistId) } }
        try {
            awaitOnFetchingAllFavoritePlaylistsIds()
            repository.removePlaylistFromFavorite(playlistId).getOrThrow()
            cachedIds.remove(playlistId)
            updateAllFavoritesIdsFromCache()
            Result.success(Unit)
        } catch (e: Exception) {
            errorResolver.resolveResult(e)
        } finally {
            inProgressAddRemoveRequestsInternal.update { ids -> ids.toMutableSet().apply { remove(playlistId) } }
        }
    }

    /**
     * Загружает id всех избранных плейлистов и кладёт их в кэш.
     */
    suspend fun loadAllFavoriteIds() = coroutineScope {
        // Each call takes only the next page. A failed page is dropped by getOrNull, and items
        // whose id is null are skipped.
        paginator.loadNext().getOrNull()?.let { ids ->
            cachedIds.addAll(ids.mapNotNull { it.id?.toString() }.toSet())
            updateAllFavoritesIdsFromCache()
        }
    }

    /**
     * Ждёт, пока первая страница пагинатора не загрузится или не завершится ошибкой.
     */
    private suspend fun awaitOnFetchingAllFavoritePlaylistsIds() {
        // first suspends until the predicate holds. For example, isFirstPageFetching=false with a
        // non-null errorOnLoadFirstPage returns at once.
        paginator.stateAsFlow.first { paginatorState ->
            !paginatorState.isFirstPageFetching && (paginatorState.isInited || paginatorState.errorOnLoadFirstPage != null)
        }
    }

    /**
     * The status of one playlist: in progress while a request for it runs, otherwise whether its
     * id is among the saved ones. One flow per id is kept for the store's lifetime.
     */
    fun getFavoritePlaylistStatusForId(playlistId: String): StateFlow<FavoritePlaylistStatus> =
        statusFlows.getOrPut(playlistId) {
            // SharingStarted.Eagerly and a synchronously computed initial value give the flow a
            // correct value as soon as it is returned.
            combine(allFavoritesIds, inProgressAddRemoveRequestsInternal) { ids, inProgress ->
                statusOf(playlistId, ids, inProgress)
            }.stateIn(
                storeScope,
                SharingStarted.Eagerly,
                statusOf(playlistId, allFavoritesIds.value, inProgressAddRemoveRequestsInternal.value),
            )
        }

    /**
     * Forgets every saved id, e.g. after logout.
     */
    fun clear() {
        cachedIds.clear()
        // The in-progress set and the cached flows stay, so statuses fall back to NotFavorite.
        allFavoritesIds.value = null
    }

    /**
     * Processing wins over the other states. An id found in both inProgress and ids gives
     * Processing.
     */
    private fun statusOf(playlistId: String, ids: Set<String>?, inProgress: Set<String>) = when {
        playlistId in inProgress -> FavoritePlaylistStatus.Processing
        ids?.contains(playlistId) == true -> FavoritePlaylistStatus.Favorite
        else -> FavoritePlaylistStatus.NotFavorite
    }

    private fun updateAllFavoritesIdsFromCache() {
        // toSet copies the cache, so the published value is a fresh set that later cache changes
        // do not alter.
        allFavoritesIds.value = cachedIds.toSet()
    }
}
