package ru.renritec.tv.feature.legacyplayer.player.controller

/**
 * Player settings of the host app: seek steps in seconds, a single fixed quality, the pmid macro
 * of URL templates and whether chapters are shown.
 */
data class ControllerConfig(
    val seekForwardSeconds: Int,
    val seekBackwardSeconds: Int,
    val useSingleQuality: Boolean,
    val pmid: String?,
    val showChapters: Boolean,
)

fun interface RtPlayerConfigProvider {
    fun provideControllerConfig(): ControllerConfig
}
