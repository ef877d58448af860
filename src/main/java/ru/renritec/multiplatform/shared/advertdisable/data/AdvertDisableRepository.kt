/*
 * Fetches the disable-ads offer for a video and author from the remote source and maps it to the
 * domain model. Failures propagate, and GetAdvertDisableInfoUseCase turns them into null.
 */
package ru.renritec.multiplatform.shared.advertdisable.data

import ru.renritec.multiplatform.shared.advertdisable.domain.model.AdvertDisable

public interface AdvertDisableRepository {
    public suspend fun getAdvertDisable(videoId: String, authorId: String): AdvertDisable
}

internal class AdvertDisableRepositoryImpl(
    private val remote: AdvertDisableDataRemoteSource,
) : AdvertDisableRepository {
    override suspend fun getAdvertDisable(videoId: String, authorId: String): AdvertDisable =
        remote.getAdvertDisable(videoId = videoId, authorId = authorId).toDomain()
}
