/*
 * Starts one processor per stat on the first start, collects each in its own coroutine on the
 * scope, and passes what they emit to onTiming; after that it pauses and resumes them all
 * together. Watch time is the stored played milliseconds plus the stretch open since the last
 * start, and the three public methods share one lock.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.timings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.multiplatform.shared.video.playeranalytics.timings.processor.RepeatInfiniteProcessor
import ru.renritec.multiplatform.shared.video.playeranalytics.timings.processor.RepeatedFiniteProcessor
import ru.renritec.multiplatform.shared.video.playeranalytics.timings.processor.TimingsProcessor

/**
 * Runs the timings of the stats while the video plays: [onTiming] gets each stat when its time
 * comes, and whether it was the stat's last. [stop] pauses them and the time played.
 */
class TimingsManager(private val scope: CoroutineScope) {
    var onTiming: suspend (stat: PlayerStat, isLastEvent: Boolean) -> Unit = { _, _ -> }

    private val processors = mutableListOf<TimingsProcessor>()
    private var playedMs = 0L
    private var playingSince: Long? = null

    @Synchronized
    fun startIntervals(stats: List<PlayerStat>) {
        // Processors are made only on the first call; later calls only resume them and ignore the
        // stats passed.
        if (processors.isEmpty()) {
            stats.forEach { stat ->
                val count = stat.count ?: 0
                // A null or non-positive count picks the infinite processor, while a count of 3
                // picks the finite one.
                val processor = if (count > 0) RepeatedFiniteProcessor() else RepeatInfiniteProcessor()
                processor.option = stat
                processors += processor
                scope.launch {
                    var sent = 0
                    // isLastEvent is true only on the emission numbered count, e.g. the third of
                    // three; with count 0 it is never true.
                    processor.process().collect { onTiming(it, ++sent == count) }
                }
            }
        }
        processors.forEach { it.isResumed.set(true) }
        if (playingSince == null) playingSince = System.currentTimeMillis()
    }

    @Synchronized
    fun stop() {
        processors.forEach { it.isResumed.set(false) }
        playingSince?.let { playedMs += System.currentTimeMillis() - it }
        playingSince = null
    }

    @Synchronized
    fun getParams(): Map<String, String> {
        // e.g. 4,000 ms stored plus 2,500 ms running gives 6,500 ms, reported as "6".
        val played = playedMs + (playingSince?.let { System.currentTimeMillis() - it } ?: 0)
        return mapOf("watchtime" to (played / 1000).toString())
    }
}
