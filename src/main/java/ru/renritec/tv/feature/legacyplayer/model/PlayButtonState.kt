/*
 * The two looks of the play or pause button.
 */
package ru.renritec.tv.feature.legacyplayer.model

enum class PlayButtonState {
    PLAY,
    PAUSE,
}
