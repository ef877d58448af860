/*
 * Counts down the time left before an ad starts and publishes it to the UI event bus. activate
 * emits the current leftMs, then starts a main-dispatcher ticker whose period is leftMs capped at
 * 250 ms. Each tick subtracts that period through onMsElapsed, emits the new value and calls
 * onCompleted whenever the count is zero. deactivate emits an empty event and kills the ticker, so
 * a later activate builds a fresh one.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.adwillstart

import kotlinx.coroutines.Dispatchers

import ru.renritec.adsdk.sdk.internal.common.clazz.base.Ticker
import ru.renritec.adsdk.sdk.internal.common.event.ui.output.AdWillStartEvent
import ru.renritec.adsdk.sdk.internal.common.event.ui.output.UiOutputEvent
import ru.renritec.adsdk.sdk.internal.common.eventbus.EventBusTx
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.common.util.asMs

internal class AdWillStartNotificationManager(
    parentLogTag: String,
    uiEventBusTx: EventBusTx<in UiOutputEvent>,
    leftMs: Long,
    private val onCompleted: () -> Unit,
) {

    @Suppress("UNCHECKED_CAST")
    private val uiEventBusTx = uiEventBusTx as EventBusTx<UiOutputEvent>
    private val tag: String = "$parentLogTag AdWillStartNotificationManager"

    var leftMs: Long = leftMs
        private set

    private var notificationUpdater: NotificationUpdater? = null

    fun activate() {
        Logger.d { "Стартуем уведомления" }

        // Zero or negative time completes at once, with no event emitted and no ticker started.
        if (leftMs <= 0) {
            onCompleted.invoke()
            return
        }

        uiEventBusTx.emit(
            AdWillStartEvent(
                leftMs = leftMs.asMs()
            )
        )

        // The period never exceeds the time left: leftMs = 1000 gives 250 and four ticks, while
        // leftMs = 100 gives a single 100 ms tick.
        val notificationUpdatePeriod = minOf(leftMs, MAX_NOTIFY_DELAY)
        notificationUpdater = NotificationUpdater(notificationUpdatePeriod)
        notificationUpdater?.start()
    }

    /**
     * The empty event clears what the UI shows, and dropping the updater lets the next activate
     * create a new one.
     */
    fun deactivate() {
        uiEventBusTx.emit(AdWillStartEvent.empty)

        notificationUpdater?.kill()
        notificationUpdater = null
    }

    fun onMsElapsed(elapsedMs: Long) {
        // Clamped at zero so the last tick can overshoot: with 300 ms left and a 250 ms period,
        // the ticks give 50 and then 0.
        leftMs = maxOf(leftMs - elapsedMs, 0L)

        Logger.d { "tick: leftMs = $leftMs" }

        uiEventBusTx.emit(
            AdWillStartEvent(
                leftMs = leftMs.asMs()
            )
        )

        if (leftMs == 0L) {
            onCompleted.invoke()
        }
    }

    inner class NotificationUpdater(
        private val periodMs: Long,
    ) : Ticker(
        interval = periodMs.asMs(),
        coroutineDispatcher = Dispatchers.Main,
    ) {
        override val tag: String = ""

        /**
         * Each tick counts as a full period of elapsed time, whatever the real delay was.
         */
        override fun onTick() {
            onMsElapsed(periodMs)
        }

        override fun onStart() {}

        override fun onStop() {}
    }

    private companion object {
        private const val MAX_NOTIFY_DELAY = 250L
    }
}
