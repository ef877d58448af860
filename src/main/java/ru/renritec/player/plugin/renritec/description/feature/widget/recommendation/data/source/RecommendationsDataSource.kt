/*
 * Ktorfit interface for the recommendation endpoint, built through
 * createRecommendationsDataSource.
 */
package ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.data.source

import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Path
import ru.renritec.multiplatform.shared.video.nextvideo.models.NextVideo

/**
 * The videos recommended under a video.
 */
internal interface RecommendationsDataSource {
    /**
     * The id goes into the path, and the answer is a bare JSON list.
     */
    @GET("api/video/recommendation/{video_id}/")
    suspend fun getRecommendations(@Path("video_id") videoId: String): List<NextVideo>
}
