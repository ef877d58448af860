package ru.renritec.tv.feature.legacyplayer.model

import java.util.TreeSet

/**
 * A chapter: [start] and [end] are fractions of the duration, [time] its start in seconds.
 */
data class RtVideoChapter(
    val start: Float,
    val end: Float,
    val name: String,
    val time: Long,
) : Comparable<RtVideoChapter> {
    override fun compareTo(other: RtVideoChapter): Int = start.compareTo(other.start)
}

class RtChaptersInfo {
    var duration: Long = 0
    val sorted: TreeSet<Float> = TreeSet()
    val treeOfChapters: TreeSet<RtVideoChapter> = TreeSet()
    val treeOfChaptersFull: TreeSet<RtVideoChapter> = TreeSet()
    val indexedTreeSet: TreeSet<RtVideoChapter> = TreeSet()

    /**
     * The chapter of the full tree holding the position [seconds], given as a fraction of the duration.
     */
    fun findContaining(seconds: Float): RtVideoChapter? =
        indexedTreeSet.lastOrNull { it.start <= seconds }?.takeIf { seconds <= it.end }

    fun clear() {
        duration = 0
        sorted.clear()
        treeOfChapters.clear()
        treeOfChaptersFull.clear()
        indexedTreeSet.clear()
    }
}
