package ru.renritec.rutubecore.ui.fragment.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * What a playlist screen asks of its view model: the state to render, one-off events, and the
 * playlist url to load.
 */
interface IPlaylistViewModel {
    fun getViewState(): StateFlow<PlaylistViewState>
    fun getEventsFlow(): Flow<PlaylistEvent>
    fun onGetUrl(url: String?)
    fun reloadPlaylist() = Unit
}
