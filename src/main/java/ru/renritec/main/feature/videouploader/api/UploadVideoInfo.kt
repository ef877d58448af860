package ru.renritec.main.feature.videouploader.api

/**
 * The data filled in for an uploaded video.
 */
data class UploadVideoInfo(
    val categoryId: Int?,
    val title: String,
    val description: String,
    val isHidden: Boolean,
    val isAdult: Boolean?,
)
