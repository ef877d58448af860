package ru.renritec.rutubecore.ui.animation

import android.graphics.Rect
import java.io.Serializable

/**
 * A [Rect] kept as plain ints, so it can travel in a Serializable [ClickInfo].
 */
data class SerializableRect(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
) : Serializable {
    constructor(rect: Rect) : this(rect.left, rect.top, rect.right, rect.bottom)

    val rect: Rect
        get() = Rect(left, top, right, bottom)
}
