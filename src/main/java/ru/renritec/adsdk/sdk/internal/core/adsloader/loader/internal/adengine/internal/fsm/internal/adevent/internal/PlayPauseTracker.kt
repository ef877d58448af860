/*
 * Forwards each playWhenReady change of the player to onPause or onResume while the listener is
 * registered between startTracking and stopTracking.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.adevent.internal

import androidx.media3.common.Player

/**
 * Следит за паузой и возобновлением рекламы по playWhenReady плеера.
 */
internal class PlayPauseTracker(
    private val player: Player,
    private val listener: Listener,
) {
    interface Listener {
        fun onPause()

        fun onResume()
    }

    private val playerListener = object : Player.Listener {
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // The reason is not checked and repeats are not filtered, so the listener gets one
            // call for each change, whatever caused it.
            if (playWhenReady) listener.onResume() else listener.onPause()
        }
    }

    fun startTracking() {
        player.addListener(playerListener)
    }

    fun stopTracking() {
        player.removeListener(playerListener)
    }
}
