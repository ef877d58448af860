package ru.renritec.app.manager.videochapters

import android.content.Context
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern
import kotlin.math.pow
import ru.renritec.app.R
import ru.renritec.tv.feature.legacyplayer.model.RtChaptersInfo
import ru.renritec.tv.feature.legacyplayer.model.RtVideoChapter

class TvVideoChaptersProcessingHelper(val appContext: Context) {
    // timecodes and chapters info cached per video hash
    val mapOfMaps: MutableMap<String, MutableMap<String, Pair<Long, String>>> = ConcurrentHashMap()
    val mapOfInfo: MutableMap<String, RtChaptersInfo> = ConcurrentHashMap()

    val SECS_IN_MIN = 60.0

    val TIME_DELTA = 10L

    val TIME_DELTA_SECND = 150.0

    // one thread, so two runs for the same video never clear and refill its map and info at once.
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    val timelineDelta: Float = run {
        val density: Float = appContext.resources.displayMetrics.density
        // Screen width in pixels, rounded; the result is the doubled-and-a-half dimension as a
        // fraction of that width.
        val actionAreaWidth = density * appContext.resources.configuration.screenWidthDp + 0.5f
        appContext.resources.getDimension(R.dimen.player_timeline_chapter_delta) * 2.5f / actionAreaWidth
    }

    fun processChaptersAsync(
        fullDescription: String,
        duration: Long,
        videoHash: String,
        onChaptersProcessed: (RtChaptersInfo) -> Unit,
    ) {
        executor.execute {
            processChapters(fullDescription, duration, videoHash, onChaptersProcessed)
        }
    }

    fun processChapters(
        fullDescription: String,
        duration: Long,
        videoHash: String,
        onChaptersProcessed: (RtChaptersInfo) -> Unit
    ) {
        // Insertion order matters: processForTimelineSimple picks its start item by position among
        // the keys.
        val map = mapOfMaps.getOrPut(videoHash, { LinkedHashMap() })

        // The map is reused per video hash, so stale timecodes from an earlier call are dropped
        // here.
        map.clear()
        val pair = processTimecodesExtended(fullDescription, map)

        // two tasks to run
        val latch = CountDownLatch(2)
        // Both passes below write into this one cleared object: the filtered pass fills duration,
        // sorted and treeOfChapters; the full pass fills treeOfChaptersFull and indexedTreeSet.
        val info = mapOfInfo.getOrPut(videoHash, { RtChaptersInfo() })
        info.clear()

        // calculate full timeline for image preview
        val scheduler = Schedulers.newThread()
        // The unfiltered pass runs on its own thread while the filtered pass runs on the current
        // one.
        scheduler.scheduleDirect {
            val playerList =
                processForTimeline(duration, pair.first, pair.second, map, ignoreDelta = true)
            processChaptersInfo(
                videoHash, pair.first, duration, playerList, ignoreDelta = true
            )
            latch.countDown()
        }

        // calculate filtered timeline for player
        val playerList = processForTimeline(duration, pair.first, pair.second, map)
        processChaptersInfo(videoHash, pair.first, duration, playerList)
        latch.countDown()
        // Blocks the calling thread until both passes have counted down, so the callback never
        // sees a half-built info.
        latch.await()

        // After both are available - show chapters
        onChaptersProcessed.invoke(info)
    }

    /**
     * Collects timecodes found in the description together with the text following them.
     *
     * @return `Pair(zeroIdx, minIdx)` - first index of zero-second item and first index of minimal time value item
     */
    fun processTimecodesExtended(
        fullDescription: String,
        map: MutableMap<String, Pair<Long, String>>
    ): Pair<Int, Int> {
        // pattern loses text without properly written digits part
        val p = Pattern.compile("((\\d{1,2}:)?\\d{1,3}:\\d{2})([^\\p{L}\\p{N}\\n«]*)((?-s:.)*)")
        val m = p.matcher(fullDescription)

        var min = Long.MAX_VALUE
        // prevent searching second zero item
        var zeroIndexFound = -1
        var minItem = -1
        var globalIndex = 0

        while (m.find()) {
            try {
                val timeHash = m.group(1) ?: continue
                val time = timecodeToSeconds(timeHash)
                val text = m.group(4)

                // Non-zero values are always stored, a zero value only until the first zero is found
                if (time != 0L || zeroIndexFound == -1) {
                    map[timeHash] = Pair(time, text ?: "")
                }

                // Find minimal element.
                if (time < min) {
                    min = time
                    // It is locking first element with minimal value
                    minItem = globalIndex
                }

                // 1) If timecode is zero always prioritise the first zero one. Do not rewrite this value.
                if (time == 0L && zeroIndexFound == -1) {
                    zeroIndexFound = globalIndex
                }

                // 2) upper 1) rule works forward. Next 'zero' items do not count.

                globalIndex++
            } catch (ignore: Exception) {
            }
        }

        // Get zero second item or first minimal to highlight.
        return zeroIndexFound to minItem
    }

    /**
     * @param minIdx - index of first minimal element.
     * @param ignoreDelta - flag, that indicates, that we should ignore time delta and all rules
     * @return processed list of Pair<seconds, text> filtered with deltas.
     *         Contains first found zero value
     *         Contains first `00:00`-like value if exists
     */
    fun processForTimeline(
        duration: Long,
        zeroIdx: Int,
        minIdx: Int,
        map: MutableMap<String, Pair<Long, String>>,
        ignoreDelta: Boolean = false
    ): List<Pair<Long, String>> {
        return if (zeroIdx > -1) {
            // A real zero item exists, so no artificial (0, "") is prepended.
            processForTimelineSimple(duration, zeroIdx, map, false, ignoreDelta)

        } else if (zeroIdx == -1 && minIdx > -1) {
            processForTimelineSimple(duration, minIdx, map, true, ignoreDelta)

        } else {
            // Reached only when nothing matched; the result is then just (0, "").
            processForTimelineSimple(duration, 0, map, true, ignoreDelta)
        }
    }

    /**
     * @param initFirst - flag, that indicates, that we should init first(zero) value - (0L, "")
     * @param ignoreDelta - flag, that indicates, that we should ignore time delta and all rules
     *
     * @return processed list of Pair<seconds, text> filtered with deltas.
     */
    fun processForTimelineSimple(
        duration: Long,
        startIdx: Int,
        map: MutableMap<String, Pair<Long, String>>,
        initFirst: Boolean,
        ignoreDelta: Boolean
    ): List<Pair<Long, String>> {
        var lPrevious: Pair<Long, String>? = null
        val filtered = mutableListOf<Pair<Long, String>>()
        val timeDelta = getTimeDelta(duration)
        var index = 0

        // Let's not miss zero item if we added it artificially. This is important.
        if (initFirst) {
            filtered.add(0L to "")
        }

        for (timeHash in map.keys) {
            if (index < startIdx) {
                ++index
                continue
            }

            // The start item is added without the delta or duration checks.
            if (index == startIdx) {
                lPrevious = map[timeHash]
                lPrevious?.let { filtered.add(it) }
            } else {
                val lCurrent = map[timeHash]
                // The gap is measured from the last accepted item, not the previous key, so a run
                // of close timecodes keeps only its first.
                if (lCurrent != null && lPrevious != null
                    && (lCurrent.first - lPrevious.first >= timeDelta || ignoreDelta)
                    && lCurrent.first <= duration
                    && lPrevious.first <= duration
                ) {
                    filtered.add(lCurrent)
                    lPrevious = lCurrent
                }
            }
            ++index
        }

        return filtered
    }

    fun processChaptersInfo(
        videoHash: String,
        zeroIdx: Int,
        duration: Long,
        playerList: List<Pair<Long, String>>,
        ignoreDelta: Boolean = false
    ): RtChaptersInfo {
        // Relies on processChapters having created the entry for this hash.
        val info = mapOfInfo[videoHash]!!
        if (!ignoreDelta) {
            info.duration = duration
        }

        // Have to build chapters list if we found at least one chapter value.
        return if (zeroIdx != -1 && playerList.size >= 2 && playerList.size >= 2) {
            // Iterate up to the pre-last index (inclusive)
            for (i in 0..(playerList.size - 2)) {
                val item = playerList[i]
                val nextItem = playerList[i + 1]

                // Chapter bounds as fractions of the duration
                val start = item.first.toFloat() / duration
                val end = nextItem.first.toFloat() / duration

                if (!ignoreDelta) {
                    // do not mark the 0:0 position
                    if (start != 0.0f) {
                        // Zero is left out, so sorted holds only interior chapter starts plus the
                        // last start.
                        info.sorted.add(start)
                    }
                    info.treeOfChapters.add(RtVideoChapter(start, end, item.second, item.first))
                } else {
                    info.treeOfChaptersFull.add(RtVideoChapter(start, end, item.second, item.first))
                }
            }

            // The last chapter always runs to the end, 1.0.
            val lastItem = playerList.last()
            if (!ignoreDelta) {
                info.sorted.add(lastItem.first.toFloat() / duration)
                info.treeOfChapters.add(
                    RtVideoChapter(
                        lastItem.first.toFloat() / duration, 1.0f, lastItem.second, lastItem.first
                    )
                )
            } else {
                info.treeOfChaptersFull.add(
                    RtVideoChapter(
                        lastItem.first.toFloat() / duration, 1.0f, lastItem.second, lastItem.first
                    )
                )
                // Filled only after the full list is complete.
                info.indexedTreeSet.addAll(info.treeOfChaptersFull.toList())
            }
            info
        } else {
            info
        }
    }

    fun timecodeToSeconds(timecode: String?): Long {
        var seconds = 0L
        if (timecode == null) {
            return 0L
        }
        try {
            val timeParts = timecode.trim().split(":")
            // each part is worth 60 times the next one
            for (i in 0 until timeParts.size) {
                // Example: "1:02:03" gives 1*3600 + 2*60 + 3 = 3723. A part that fails to parse
                // stops the loop, and the sum so far is returned.
                seconds += timeParts[i].toInt().toLong() * SECS_IN_MIN.pow(timeParts.size - 1 - i).toLong()
            }
        } catch (ignored: Exception) {
        }
        return seconds
    }

    fun getTimeDelta(duration: Long): Float {
        // Example: a 600 s video gives 12 s as the minimum gap between kept chapters.
        return duration.toFloat() / WIDTH_DP
    }

    companion object {
        private const val WIDTH_DP = 50
    }
}
