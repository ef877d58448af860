package ru.renritec.player.offline.utils

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes

/**
 * The track's bitrate in bits per second: the average one when known, else the declared one; an
 * HLS audio rendition without either gets [hlsAudioBitrate], anything else without one 0.
 */
internal fun Format.getFixedBitrate(hlsAudioBitrate: Int): Int = when {
    averageBitrate != Format.NO_VALUE -> averageBitrate
    bitrate != Format.NO_VALUE -> bitrate
    MimeTypes.isAudio(sampleMimeType ?: containerMimeType) -> hlsAudioBitrate
    else -> 0
}

/** Bytes the track takes for [durationMs] at its fixed bitrate. */
internal fun Format.calculateSizeByFixedBitrate(durationMs: Long, hlsAudioBitrate: Int): Long =
    getFixedBitrate(hlsAudioBitrate).toLong() * durationMs / 1000 / 8

/** The smaller side of the picture (the "p" of 720p in either orientation); 0 when unknown. */
internal fun Format.smallestHeightPx(): Int = when {
    width != Format.NO_VALUE && height != Format.NO_VALUE -> minOf(width, height)
    height != Format.NO_VALUE -> height
    else -> 0
}
