/*
 * Models one schedule entry, identified by start time and title and ordered by start.
 */
package ru.renritec.rutubeapi.network.request.schedule

import kotlinx.serialization.Serializable

@Serializable
class ScheduleItem(
    var start: Long? = null,
    var stop: Long? = null,
    var description: String? = null,
    var title: String? = null,
    val video: ScheduleVideo? = null
): Comparable<ScheduleItem> {
    override fun equals(other: Any?): Boolean {
        if (other != null && other is ScheduleItem) {
            return other.start == start && other.title == title
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        // Hashes only start, which equal items share; a null start hashes to -1.
        return start?.toInt() ?: -1
    }

    override fun compareTo(other: ScheduleItem): Int {
        // A null start counts as -1, sorting before any non-negative start.
        val otherStart = other.start ?: -1L
        val thisStart = start ?: -1L

        return thisStart.compareTo(otherStart)
    }
}
