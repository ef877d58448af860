package ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.data

import ru.renritec.multiplatform.shared.video.entity.OriginType
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.domain.VideoRecommendation

/**
 * The videos recommended under a video; the host's recommendations source implements it.
 */
interface RecommendationsRepository {
    suspend fun loadRecommendations(videoId: String, playInfoOriginType: OriginType): Result<List<VideoRecommendation>>
}
