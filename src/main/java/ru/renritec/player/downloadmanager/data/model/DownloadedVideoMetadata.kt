/*
 * Holds the stored description of one downloaded video: its ids, author details, preview URL,
 * duration, rating and the stat lists from PlayOptions.Video, with its date and timestamp kept as
 * strings.
 */
package ru.renritec.player.downloadmanager.data.model

import ru.renritec.player.playoptionsprovider.PlayOptions

data class DownloadedVideoMetadata(
    val metaId: String,
    val dateWhenAdded: String,
    val videoId: String,
    val userId: String,
    val title: String,
    val description: String,
    val authorId: Int,
    val authorName: String,
    val authorAvatar: String,
    val authorSiteUrl: String,
    val isOfficial: Boolean,
    val previewUrl: String,
    val publicationTs: String,
    val duration: Int,
    val pgRating: Int,
    val stats: List<PlayOptions.Video.VideoStat>,
    val statsApi: List<PlayOptions.Video.VideoStatApi>,
)
