package ru.renritec.multiplatform.shared.managers.favourites.legacy

/**
 * A view or screen that shows one video's "watch later" state.
 */
interface IPlaylistable {
    fun getVideoId(): String

    fun setState(state: PlaylistableState)
}

enum class PlaylistableState {
    READY,
    LOADING,
}
