/*
 * Turns player volume changes into onMute and onUnmute calls. It reports only crossings of zero
 * volume and only between startTracking and stopTracking.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.adevent.internal

import android.content.Context
import androidx.media3.common.Player

/**
 * Следит за звуком рекламы: громкость плеера 0 — звук выключен.
 */
internal class AudioTracker(
    private val player: Player,
    private val listener: Listener,
    application: Context,
) {
    interface Listener {
        fun onMute()

        fun onUnmute()
    }

    /**
     * Read at construction; startTracking reads it again, so a volume change made before tracking
     * starts fires no call.
     */
    private var isMuted = player.volume == 0f

    private val playerListener = object : Player.Listener {
        override fun onVolumeChanged(volume: Float) {
            val muted = volume == 0f
            // Changes that stay on one side of zero are ignored: 0.5 to 0.8 fires nothing, while
            // 0.5 to 0 fires onMute.
            if (muted == isMuted) return
            isMuted = muted
            if (muted) listener.onMute() else listener.onUnmute()
        }
    }

    fun startTracking() {
        isMuted = player.volume == 0f
        player.addListener(playerListener)
    }

    fun stopTracking() {
        player.removeListener(playerListener)
    }
}
