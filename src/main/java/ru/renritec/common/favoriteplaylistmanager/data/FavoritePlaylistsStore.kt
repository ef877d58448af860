package ru.renritec.common.favoriteplaylistmanager.data

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import ru.renritec.common.favoriteplaylistmanager.data.paginator.FavoritePlaylistsPaginator
import ru.renritec.multiplatform.shared.favoriteplaylists.domain.FavoritePlaylistsRepository

class FavoritePlaylistsStore(
    private val repository: FavoritePlaylistsRepository,
    private val errorResolver: FavoritePlaylistsErrorResolver,
    private val paginator: FavoritePlaylistsPaginator,
) {

    private val cachedIds = ConcurrentHashMap.newKeySet<String>()

    private val allFavoritesIds = MutableStateFlow<Set<String>?>(null)
    private val inProgressAddRemoveRequestsInternal = MutableStateFlow<Set<String>>(emptySet())

    /**
     * Добавляет плейлист в избранное.
     * Пока запрос выполняется, id плейлиста находится в [inProgressAddRemoveRequestsInternal].
     */
    suspend fun addPlaylistToFavorite(playlistId: String): Result<Unit> = coroutineScope {
        // Builds a new set instead of mutating in place, because a StateFlow only emits when it
        // gets a new value.
        inProgressAddRemoveRequestsInternal.update { ids -> ids.toMutableSet().apply { add(playlistId) } }
        try {
            // Suspends until the first page of the paginator has loaded or failed, and only then
            // sends the request.
            awaitOnFetchingAllFavoritePlaylistsIds()
            // getOrThrow sends a failed result to the catch block, so the cache changes only after
            // success.
            repository.addPlaylistToFavorite(playlistId).getOrThrow()
            cachedIds.add(playlistId)
            updateAllFavoritesIdsFromCache()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(errorResolver.resolve(e))
        } finally {
            // Runs on success, failure and cancellation, so the id never stays marked as in
            // progress.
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
        // A failed load leaves the cache as it is. Items with a null id are skipped, and ids are
        // only added, never removed.
        paginator.loadAll().getOrNull()?.let { ids ->
            cachedIds.addAll(ids.mapNotNull { it.id?.toString() }.toSet())
            updateAllFavoritesIdsFromCache()
        }
    }

    /**
     * Ждёт, пока первая страница пагинатора не загрузится или не завершится ошибкой.
     */
    private suspend fun awaitOnFetchingAllFavoritePlaylistsIds() {
        paginator.state.first { paginatorState ->
            !paginatorState.isFirstPageFetching && (paginatorState.isInited || paginatorState.errorOnLoadFirstPage != null)
        }
    }

    private fun updateAllFavoritesIdsFromCache() {
        // Publishes a snapshot, so later changes to the cache don't leak into the value already
        // emitted.
        allFavoritesIds.value = cachedIds.toSet()
    }
}
