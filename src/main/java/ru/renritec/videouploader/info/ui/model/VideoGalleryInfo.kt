/*
 * Serializable gallery video entry that holds the duration both as display text and in
 * milliseconds, with a nullable size.
 */
package ru.renritec.videouploader.info.ui.model

import java.io.Serializable

data class VideoGalleryInfo(
    val contentPath: String,
    val duration: String,
    val displayName: String,
    val durationInMs: Long,
    val size: Long?,
) : Serializable
