package ru.renritec.player.plugin.renritec.playlist.player.client

import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.multiplatform.shared.video.playlist.presentation.PlaylistState

/**
 * The state of the playlist being watched, as the playlist screen publishes it; the playlist
 * plugin takes the videos around the current one and the switches between them from here.
 */
internal object RenritecGetUrlsForPlaylistUseCase {
    val playlistState: MutableStateFlow<PlaylistState> = MutableStateFlow(PlaylistState())
}
