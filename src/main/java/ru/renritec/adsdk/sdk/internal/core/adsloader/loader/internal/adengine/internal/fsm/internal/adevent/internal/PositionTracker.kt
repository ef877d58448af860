/*
 * Counts the quartiles already passed and reports each of the first three at most once per
 * startTracking. When the position jumps, it catches up in one call.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.adevent.internal

/**
 * Отмечает квартили показа рекламы, каждый по одному разу.
 */
internal class PositionTracker(
    private val listener: Listener,
) {
    interface Listener {
        fun onFirstQuartile()

        fun onMidpoint()

        fun onThirdQuartile()
    }

    private var duration = 0L

    private var passedQuartiles = 0

    fun startTracking(duration: Long) {
        this.duration = duration
        // Resetting the count lets one instance track the next ad.
        passedQuartiles = 0
    }

    fun onAdPositionChanged(position: Long) {
        // A zero or negative duration, including the initial 0 before startTracking, turns
        // tracking off.
        if (duration <= 0) return
        // Thresholds are duration*k/4 in integer math. For duration 10000, position 6000 passes
        // 2500 and 5000, so it fires first quartile and midpoint in one call; 7500 later fires
        // third quartile.
        while (passedQuartiles < 3 && position >= duration * (passedQuartiles + 1) / 4) {
            passedQuartiles++
            when (passedQuartiles) {
                1 -> listener.onFirstQuartile()
                2 -> listener.onMidpoint()
                else -> listener.onThirdQuartile()
            }
        }
    }
}
