/*
 * Handles the answer from the remove-from-favorites alert. A cancel sends only the view model's
 * cancel event. A confirm sends the delete event, removes the playlist through the view model's
 * repository and shows a success or failure notification.
 */
package ru.renritec.app.ui.fragment.playlist

import ru.renritec.app.ui.fragment.alert.AlertScreenRemoveFavoriteResult
import ru.renritec.common.navigation.ScreenResultDispatcher

private class AlertResultHandler(
    private val result: ScreenResultDispatcher.Result,
    private val viewModel: TvPlaylistViewModel,
) {
    suspend fun handle() {
        if (!(result as AlertScreenRemoveFavoriteResult).success) {
            viewModel.sendClickAlertCancelButtonEvent()
        } else {
            viewModel.sendClickAlertDeleteButtonEvent()

            // If there is no playlist id, the delete event has already been sent, but nothing is
            // removed and no notification is shown.
            val playlistId = viewModel.playlistId ?: return
            val removeResult = viewModel.favoritePlaylistsRepository.removePlaylistFromFavorite(playlistId)
            removeResult
                .onSuccess {
                    // This inverts the current flag rather than setting it to false, so a true
                    // flag becomes false.
                    viewModel.setViewState(
                        viewModel.currentViewState.copy(
                            isFavoritePlaylist = !viewModel.currentViewState.isFavoritePlaylist
                        )
                    )
                    viewModel.showSuccessNotification(false)
                }
            // A failed Result holds an exception, so each removal attempt shows either this
            // notification or the success one, never both.
            if (removeResult.exceptionOrNull() != null) {
                viewModel.showFailureNotification(false)
            }
        }
    }
}
