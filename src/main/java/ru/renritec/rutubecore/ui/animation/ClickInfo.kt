/*
 * Serializable click point and window rect that centre a reveal animation.
 */
package ru.renritec.rutubecore.ui.animation

import java.io.Serializable

data class ClickInfo(
    val x: Int,
    val y: Int,
    val window: SerializableRect
) : Serializable
