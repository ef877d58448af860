/*
 * Serializable per-screen choice of animation type, whether enter and exit animate, and the click
 * origin.
 */
package ru.renritec.rutubecore.ui.animation

import java.io.Serializable

data class TransitionAnimationParams(
    val animType: ScreenAnimType = ScreenAnimType.DEFAULT,
    val animateEnter: Boolean = true,
    val animateExit: Boolean = true,
    val clickInfo: ClickInfo?
): Serializable
