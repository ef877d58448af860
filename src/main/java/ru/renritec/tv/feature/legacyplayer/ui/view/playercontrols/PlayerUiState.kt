/*
 * Lists the distinct modes the player's on-screen layer can be in.
 */
package ru.renritec.tv.feature.legacyplayer.ui.view.playercontrols

enum class PlayerUiState {
    VIDEO_CONTROLS,
    AD,
    EMPTY,
    LOADING,
    ERROR,
    PLAY_AGAIN,
    NEXT_VIDEO
}
