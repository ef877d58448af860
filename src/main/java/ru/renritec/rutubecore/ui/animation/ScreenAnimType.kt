package ru.renritec.rutubecore.ui.animation

/**
 * How a screen appears; [AnimationUtils.animate] maps each to an [AnimType].
 */
enum class ScreenAnimType {
    DEFAULT,
    AUTH_SCREEN,
    DIALOG,
}
