/*
 * Derives a live favorite status for one playlist id from stored processing ids, stored favorite
 * ids and the authorization state, and re-evaluates whenever any of them emits. Checks run in
 * order: login first, then processing, then favorite membership.
 */
package ru.renritec.common.favoriteplaylistmanager.domain.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import ru.renritec.common.favoriteplaylistmanager.domain.models.FavoritePlaylistStatus
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager

class GetFavoritePlaylistStatusUseCase(
    private val authorizationManager: AuthorizationManager,
) : (String) -> Flow<FavoritePlaylistStatus> {

    override operator fun invoke(playlistId: String): Flow<FavoritePlaylistStatus> {
        // No status is emitted until all three flows have emitted at least once.
        return combine(
            FavoritePlaylistProfilePreferences.processingPlaylistIds.asFlow(),
            FavoritePlaylistProfilePreferences.playlistIds.asFlow(),
            authorizationManager.authorizationState,
        ) { processingPlaylistIds, playlistIds, _ ->
            if (!authorizationManager.isLoggedIn()) {
                FavoritePlaylistStatus.NotFavorite
            } else if (processingPlaylistIds.contains(playlistId)) {
                // Processing wins over Favorite while a change is under way.
                FavoritePlaylistStatus.Processing
            } else if (playlistIds.contains(playlistId)) {
                FavoritePlaylistStatus.Favorite
            } else {
                FavoritePlaylistStatus.NotFavorite
            }
        }
    }
}
