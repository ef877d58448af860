/*
 * Converts a colon-separated, three-part VAST time to milliseconds; null input, any other number
 * of parts or a non-numeric part gives null.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser.internal

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms

/**
 * Время VAST вида HH:MM:SS или HH:MM:SS.mmm.
 */
internal class DurationParser {
    fun parseDurationTime(value: String?): Ms? {
        val parts = value?.split(':')?.takeIf { it.size == 3 } ?: return null
        val hours = parts[0].toLongOrNull() ?: return null
        val minutes = parts[1].toLongOrNull() ?: return null
        val seconds = parts[2].toDoubleOrNull() ?: return null
        // Example: 00:01:30.5 gives 60000 + 30500 = 90500 ms; fractions under a millisecond are
        // truncated.
        return Ms((hours * 3600 + minutes * 60) * 1000 + (seconds * 1000).toLong())
    }
}
