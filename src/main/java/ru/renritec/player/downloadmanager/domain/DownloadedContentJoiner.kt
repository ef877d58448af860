package ru.renritec.player.downloadmanager.domain

import ru.renritec.player.downloadmanager.data.model.DownloadedVideoMetadata
import ru.renritec.player.downloadmanager.domain.model.DownloadContentWithMetaData
import ru.renritec.player.offline.core.PlayerDownloadContent

// Pairs each metadata entry with the downloaded content of the same video id; entries without content are skipped.
private fun joinDownloadedContent(
    userDownloadContent: List<DownloadedVideoMetadata>,
    userVideosMetaData: List<PlayerDownloadContent>,
): List<DownloadContentWithMetaData> {
    // Output keeps the order of userDownloadContent, and the first content with a matching id
    // wins. Example: metadata ids [a, b] with contents [b] gives one pair, for b.
    return userDownloadContent.mapNotNull { userVideo ->
        userVideosMetaData
            .firstOrNull { it.id == userVideo.videoId }
            ?.let { DownloadContentWithMetaData(it, userVideo) }
    }
}
