/*
 * One-shot watchdog on the main thread. start arms a timer; when it expires, the ad counts as
 * stuck unless the player is in an ad at a position above zero. Only the latest start counts, and
 * stop disarms the timer.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.playerstate.internal

import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms
import ru.renritec.adsdk.sdk.internal.common.eventbus.EventBusTx
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.playerstate.event.AdEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.media3.playerstate.event.AdStuckEvent

/**
 * Сторож паузы: если за [start]-овый adTimeout реклама в плеере не пошла, сообщает [AdStuckEvent].
 */
internal class AdStuckDataSource(
    private val tag: String,
    private val player: Player,
    private val stuffEventBusTx: EventBusTx<AdEvent>,
) {
    private val scope = CoroutineScope(Dispatchers.Main)

    private var job: Job? = null

    fun start(adTimeout: Ms) {
        // Cancelling the previous timer means a repeated start restarts the countdown with the new
        // adTimeout.
        job?.cancel()
        job = scope.launch {
            delay(adTimeout.value)
            // Both checks are needed: an ad that is loaded but still at position 0 when the
            // timeout expires is reported as stuck, just like content playing where the ad should
            // be.
            if (!(player.isPlayingAd && player.currentPosition > 0)) {
                Logger.d(tag) { "реклама не пошла за $adTimeout" }
                stuffEventBusTx.emit(AdStuckEvent())
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    /**
     * Unlike stop, this cancels the scope itself, so the timer of any later start never fires.
     */
    fun kill() {
        scope.cancel()
    }
}
