package ru.renritec.multiplatform.shared.video.top.controller

/**
 * Whether the video is marked "top" by the user.
 */
data class TopState(
    val isTop: Boolean,
    val isLoading: Boolean,
)

sealed class TopEffect {
    /**
     * The mark could not be changed.
     */
    object Error : TopEffect()
}
