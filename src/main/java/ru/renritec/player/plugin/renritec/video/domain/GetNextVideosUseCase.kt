package ru.renritec.player.plugin.renritec.video.domain

import ru.renritec.multiplatform.shared.video.entity.OriginType
import ru.renritec.multiplatform.shared.video.nextvideo.domain.GetNextVideoUseCase
import ru.renritec.player.plugin.renritec.video.model.NextVideo

/**
 * The videos to queue after a video: the app's next-video recommendation for it, if any.
 */
class GetNextVideosUseCase(
    private val getNextVideoUseCase: GetNextVideoUseCase,
) {
    suspend fun getNextVideos(id: String): List<NextVideo>? =
        getNextVideoUseCase(id)?.let { next ->
            listOf(NextVideo(id = next.id, originType = OriginType.fromRemoteOriginType(next.originType)))
        }
}
