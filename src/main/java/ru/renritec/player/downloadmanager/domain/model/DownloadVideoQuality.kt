/*
 * Each quality pairs a title string resource with a height in pixels; the constants are declared
 * in order of rising height.
 */
package ru.renritec.player.downloadmanager.domain.model

import androidx.annotation.StringRes
import ru.renritec.player.downloadmanager.R

/**
 * Качество загрузки видео с сервера.
 */
enum class DownloadVideoQuality(
    @StringRes val titleResId: Int,
    val heightPx: Int,
) {
    /**
     * Int.MIN_VALUE gives Min a lower height than any other constant, and Int.MAX_VALUE at Max
     * gives it a higher one.
     */
    Min(R.string.download_quality_min, Int.MIN_VALUE),
    Q144(R.string.download_quality_144p, 144),
    Q240(R.string.download_quality_240p, 240),
    Q360(R.string.download_quality_360p, 360),
    Q480(R.string.download_quality_480p, 480),
    Q720(R.string.download_quality_720p, 720),
    Q1080(R.string.download_quality_1080p, 1080),
    Max(R.string.download_quality_max, Int.MAX_VALUE),
}
