package ru.renritec.player.plugin.renritec.backgroundplayback.presentation.analytics

/**
 * Analytics of the background playback activation dialog; the host's analytics implements it.
 */
interface BackgroundPlaybackTracker {
    suspend fun onDialogAuthClick()

    suspend fun onDialogCloseClick()
}
