/*
 * Maps a video height in pixels to a standard quality step: 144, 240, 360, 480, 720, 1080, 1440 or
 * 2160. There are two modes: round up to the next step, or round to the nearest step. Null maps to
 * 0. Heights below 0 or above the top range are returned unchanged.
 */
package ru.renritec.multiplatform.shared.video.utils

/**
 * Appends "p", so 1080 gives "1080p".
 */
public fun getRoundedQualityAsString(heightPixel: Int?, roundToNear: Boolean): String =
    "${getRoundedQuality(heightPixel, roundToNear)}p"

public fun getRoundedQuality(heightPixel: Int?, roundToNear: Boolean): Int = if (roundToNear) {
    getRoundedToNearQuality(heightPixel)
} else {
    getRoundedQuality(heightPixel)
}

/**
 * Each range ends at a step, so any height rounds up. For example, 250 gives 360.
 */
private fun getRoundedQuality(heightPixel: Int?): Int {
    return when (heightPixel) {
        in 0..144 -> 144
        in 145..240 -> 240
        in 241..360 -> 360
        in 361..480 -> 480
        in 481..720 -> 720
        in 721..1080 -> 1080
        in 1081..1440 -> 1440
        in 1441..2160 -> 2160
        else -> heightPixel ?: 0
    }
}

/**
 * Округляет высоту до ближайшего стандартного качества.
 */
private fun getRoundedToNearQuality(heightPixel: Int?): Int {
    // Range limits lie between neighbouring steps, so 250 gives 240 here but 360 in the round-up
    // mode.
    return when (heightPixel) {
        in 0..189 -> 144
        in 190..294 -> 240
        in 295..414 -> 360
        in 415..600 -> 480
        in 601..900 -> 720
        in 901..1260 -> 1080
        in 1261..1800 -> 1440
        in 1801..2700 -> 2160
        else -> heightPixel ?: 0
    }
}
