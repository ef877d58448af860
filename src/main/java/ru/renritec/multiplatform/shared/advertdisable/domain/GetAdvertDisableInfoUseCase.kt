package ru.renritec.multiplatform.shared.advertdisable.domain

import ru.renritec.multiplatform.shared.advertdisable.data.AdvertDisableRepository
import ru.renritec.multiplatform.shared.advertdisable.domain.model.AdvertDisable

/**
 * The offer for a video; null when there is none or it could not be loaded.
 */
class GetAdvertDisableInfoUseCase(
    private val repository: AdvertDisableRepository,
) {
    suspend fun getAdvertDisableInfo(videoHash: String, uid: String): AdvertDisable? =
        runCatching { repository.getAdvertDisable(videoId = videoHash, authorId = uid) }.getOrNull()
}
