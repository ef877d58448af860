/*
 * Pairs a download entry with its stored metadata; videoId defaults to the entry's id unless given
 * explicitly.
 */
package ru.renritec.player.downloadmanager.domain.model

import ru.renritec.player.downloadmanager.data.model.DownloadedVideoMetadata
import ru.renritec.player.offline.core.PlayerDownloadContent

data class DownloadContentWithMetaData(
    val playerDownloadContent: PlayerDownloadContent,
    val downloadVideoMetadata: DownloadedVideoMetadata,
    val videoId: String = playerDownloadContent.id,
)
