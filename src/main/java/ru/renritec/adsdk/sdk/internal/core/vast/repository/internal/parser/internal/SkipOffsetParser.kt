/*
 * Converts a VAST skip offset to milliseconds, either as a percent of the duration or through
 * DurationParser for times; null input gives null.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser.internal

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms

/**
 * skipoffset VAST: время HH:MM:SS(.mmm) или процент от [duration] (мс).
 */
internal class SkipOffsetParser(
    private val durationParser: DurationParser = DurationParser(),
) {
    fun parseSkipOffsetTime(offset: String?, duration: Long): Ms? {
        offset ?: return null
        if (offset.endsWith("%")) {
            val percent = offset.dropLast(1).trim().toDoubleOrNull() ?: return null
            // Example: "25%" with duration 20000 gives 20000 * 25 / 100 = 5000 ms; a non-numeric
            // percent gives null.
            return Ms((duration * percent / 100).toLong())
        }
        return durationParser.parseDurationTime(offset)
    }
}
