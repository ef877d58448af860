package ru.renritec.player.downloadmanager.domain

import kotlinx.coroutines.flow.Flow
import ru.renritec.player.downloadmanager.data.VideoMetadataRepository
import ru.renritec.player.downloadmanager.domain.model.DownloadContentWithMetaData

/**
 * As a function type, callers run it as useCase() and receive a stream of joined lists.
 */
internal class GetAllDownloadedContentUseCase(
    private val repository: VideoMetadataRepository,
) : () -> Flow<List<DownloadContentWithMetaData>> {

    override fun invoke(): Flow<List<DownloadContentWithMetaData>> {
        TODO("Not yet implemented")
    }
}
