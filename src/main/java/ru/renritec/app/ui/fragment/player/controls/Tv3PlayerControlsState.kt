/*
 * Immutable snapshot of the TV player overlay: which layers, lists, loader, tint, error and
 * continue popup are shown, together with the control helper state.
 */
package ru.renritec.app.ui.fragment.player.controls

/**
 * playbackThumbnail and tuneList are nullable, so they can also be left unset rather than true or
 * false.
 */
data class Tv3PlayerControlsState(
    val newState: PlayerControlHelper.State,
    val playbackVisible: Boolean,
    val playbackThumbnail: Boolean?,
    val isPlayerContainerBackgroundVisible: Boolean,
    val isSuggestBackToPlaybackVisible: Boolean,
    val isLoaderVisible: Boolean,
    val playlistVisible: Boolean,
    val recommendationsVisible: Boolean,
    val serialContentVisible: Boolean,
    val tuneList: Boolean?,
    val darkTint: Boolean,
    val error: Boolean,
    val continueScreen: Boolean,
)
