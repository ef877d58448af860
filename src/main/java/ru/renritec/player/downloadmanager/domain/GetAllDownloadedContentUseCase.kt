/*
 * Builds a flow of downloads joined with their stored metadata. Each time the download manager's
 * content list emits, the repository list is read again and reduced to the first entry per
 * videoId. Each entry is then paired with the first content of matching id, so metadata [a, a, b]
 * with contents [b] yields one pair.
 */
package ru.renritec.player.downloadmanager.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.renritec.player.downloadmanager.data.VideoMetadataRepository
import ru.renritec.player.downloadmanager.domain.model.DownloadContentWithMetaData
import ru.renritec.player.offline.PlayerDownloadService

internal class GetAllDownloadedContentUseCase(
    private val repository: VideoMetadataRepository,
) : () -> Flow<List<DownloadContentWithMetaData>> {

    // Each download is paired with its saved metadata; downloads without metadata are left out.
    override fun invoke(): Flow<List<DownloadContentWithMetaData>> =
        PlayerDownloadService.getDownloadManager().downloadContentList.map { contents ->
            repository.getList()
                .distinctBy { it.videoId }
                .mapNotNull { metadata ->
                    contents.firstOrNull { it.id == metadata.videoId }
                        ?.let { DownloadContentWithMetaData(it, metadata) }
                }
        }
}
