package ru.renritec.tv.feature.legacyplayer.ui.view.playercontrols

/**
 * Two error kinds for the player controls: Default and Adult.
 */
enum class PlayerControlsErrorType {
    Default,
    Adult,
}
