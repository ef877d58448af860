/*
 * Bundles what a description feature is initialized with: video and playlist ids, pepper,
 * successful play info, download flag, and optional text, links, published date and hashtags.
 */
package ru.renritec.player.plugin.renritec.description.core

import ru.renritec.player.playinfoprovider.PlayInfo

data class RenritecDescriptionParameters(
    val videoId: String,
    val playlistId: String?,
    val pepper: String?,
    val playInfo: PlayInfo.Success,
    val isDownloadedVideo: Boolean,
    val description: String = "",
    val videoUrl: String? = null,
    val shareUrl: String? = null,
    val shortShareUrl: String? = null,
    val embedUrl: String? = null,
    val publishedDate: String? = null,
    val hashtags: List<String> = emptyList(),
)
