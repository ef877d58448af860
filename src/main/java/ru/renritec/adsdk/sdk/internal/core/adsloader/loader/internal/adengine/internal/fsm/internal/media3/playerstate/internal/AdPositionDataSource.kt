/*
 * Polls the player on the main thread while started. A Ticker fires every adPositionPeriod and,
 * only while the player is playing an ad, emits the current position and duration. A Ticker cannot
 * be started again, so stop kills and drops it and start builds a fresh one; this lets start and
 * stop alternate.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.playerstate.internal

import androidx.media3.common.Player
import kotlinx.coroutines.Dispatchers
import ru.renritec.adsdk.sdk.internal.common.clazz.base.Ticker
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms
import ru.renritec.adsdk.sdk.internal.common.eventbus.EventBusTx
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.playerstate.event.AdEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.playerstate.event.AdPositionEvent

/**
 * Пока играет реклама, каждые [adPositionPeriod] сообщает её позицию и длительность.
 */
internal class AdPositionDataSource(
    private val tag: String,
    private val player: Player,
    private val stuffEventBusTx: EventBusTx<AdEvent>,
    private val adPositionPeriod: Ms,
) {
    private var ticker: PositionTicker? = null

    fun start() {
        // A second start while running is ignored, so it never creates a second ticker.
        if (ticker != null) return
        ticker = PositionTicker().apply { start() }
    }

    fun stop() {
        ticker?.kill()
        ticker = null
    }

    /**
     * kill is the same as stop, so the instance can be started again afterwards.
     */
    fun kill() = stop()

    /**
     * As an inner class it reads the outer player, bus and tag directly.
     */
    private inner class PositionTicker : Ticker(adPositionPeriod, Dispatchers.Main) {
        override val tag: String = this@AdPositionDataSource.tag

        override fun onTick() {
            if (player.isPlayingAd) {
                // Player.duration is C.TIME_UNSET while the duration is unknown; it is passed on
                // as is.
                stuffEventBusTx.emit(AdPositionEvent(player.currentPosition, player.duration))
            }
        }

        override fun onStart() = Unit

        override fun onStop() = Unit
    }
}
