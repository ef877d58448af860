/*
 * Gallery item for a video, carrying its duration, name and optional size.
 */
package ru.renritec.common.mediapicker.model

class VideoItemGallery(
    contentPath: String,
    val duration: String,
    val displayName: String,
    val durationInMs: Long,
    val size: Long?
) : BaseMediaGallery(contentPath)
