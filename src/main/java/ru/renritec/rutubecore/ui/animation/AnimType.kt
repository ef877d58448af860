/*
 * The animation kinds a screen change can use; ScreenAnimType values map onto these.
 */
package ru.renritec.rutubecore.ui.animation

enum class AnimType {
    NONE,
    REVEAL,
    FADE_IN,
    FADE_OUT,
    SLIDE_IN,
    SLIDE_OUT,
}
