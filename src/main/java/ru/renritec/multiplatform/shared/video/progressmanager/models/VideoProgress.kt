/*
 * Holds a saved watch position and derives both the watched fraction and an end-adjusted position.
 */
package ru.renritec.multiplatform.shared.video.progressmanager.models

import ru.renritec.mutliplatform.core.platformutils.getSystemTimeInSec

public data class VideoProgress(
    public val videoId: String,
    public val positionSec: Long,
    public val durationSec: Long,
    public val currentTimeSec: Long = getSystemTimeInSec()
) {
    // A position within the last seconds of the video is reset to the start
    internal val positionSecCalculatedByEndingDelta: Long = when {
        // For example, duration 600 and position 596 leave 4 seconds, within 5, so the result is
        // 0. A duration of 0 keeps the position as it is.
        durationSec != 0L && durationSec - positionSec <= END_VIDEO_SECONDS -> ZERO_PROGRESS_SECONDS
        else -> positionSec
    }

    /**
     * Uses the raw position. A zero duration gives NaN or Infinity from float division, not an
     * exception.
     */
    public val progress: Float
        get() = positionSec.toFloat() / durationSec

    private companion object {
        const val ZERO_PROGRESS_SECONDS = 0L
        const val END_VIDEO_SECONDS = 5L
    }
}
