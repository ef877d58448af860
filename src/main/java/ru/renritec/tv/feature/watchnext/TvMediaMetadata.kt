package ru.renritec.tv.feature.watchnext

import android.net.Uri

/**
 * One video as the launcher's Watch Next row shows it; positions and duration in milliseconds.
 */
data class TvMediaMetadata(
    val id: String,
    val title: String,
    val description: String?,
    val duration: Long,
    val position: Long,
    val posterArtUri: Uri?,
    val intentUri: String,
)
