/*
 * Loads the videos recommended under a given video and maps each NextVideo from the server into
 * the VideoRecommendation the widget shows. The factory function builds a Ktorfit client on the
 * app host with the network client's HTTP client, creates the data source from it and wraps that
 * source in the implementation. loadRecommendations calls the single GET endpoint and converts the
 * list item by item.
 */
package ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.data

import de.jensklingenberg.ktorfit.internal.RequestExecutor
import de.jensklingenberg.ktorfit.ktorfit
import ru.renritec.common.navigation.args.AuthorScreenArgs
import ru.renritec.common.navigation.args.MoreMenuScreenArgs
import ru.renritec.common.navigation.args.PlayerScreenArgs
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.video.entity.OriginType
import ru.renritec.multiplatform.shared.video.utils.formatTimeAsPlayerShow
import ru.renritec.multiplatform.shared.video.utils.hitsToString
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.data.source.RecommendationsDataSource
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.data.source.createRecommendationsDataSource
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.domain.VideoRecommendation

/**
 * The videos recommended under a video.
 */
interface RecommendationsRepository {
    suspend fun loadRecommendations(videoId: String, playInfoOriginType: OriginType): Result<List<VideoRecommendation>>
}

internal class RecommendationsRepositoryImpl(
    private val dataSource: RecommendationsDataSource,
) : RecommendationsRepository {
    /**
     * Any exception from the request or the mapping becomes Result.failure. On success the list
     * keeps the server's order.
     */
    override suspend fun loadRecommendations(videoId: String, playInfoOriginType: OriginType) = runCatching {
        // Missing fields get defaults: a null title or author name becomes empty text, null hits
        // count as 0 and hide the eye icon, and a null duration formats as zero. For example, 95
        // seconds become 95000 ms before formatting. originType comes from each item itself.
        dataSource.getRecommendations(videoId).map { video ->
            VideoRecommendation(
                videoId = video.id,
                videoTitle = video.title.orEmpty(),
                videoAdditionalInfo = hitsToString(video.hits ?: 0).orEmpty(),
                authorName = video.authorName.orEmpty(),
                authorAvatarUrl = video.author?.avatarUrl,
                previewImageUrl = video.thumbnailUrl,
                // duration comes in seconds, the formatter expects milliseconds
                videoDuration = formatTimeAsPlayerShow((video.duration ?: 0) * 1000L),
                isLivestream = video.isLivestream == true,
                isAdult = video.isAdult == true,
                isAuthorOfficial = video.isOfficial == true,
                isNeedShowEye = video.hits != null,
                moreScreenArgs = MoreMenuScreenArgs(),
                authorScreenArgs = AuthorScreenArgs(),
                playerScreenArgs = PlayerScreenArgs(),
                originType = video.originType,
            )
        }
    }
}

/**
 * The recommendations of the app's API host.
 */
fun RecommendationsRepository(
    networkClient: NetworkClient,
    hostProvider: RenritecHostProvider,
): RecommendationsRepository = RecommendationsRepositoryImpl(
    ktorfit {
        // The host is read once, when the repository is built.
        baseUrl(hostProvider.renritecHost)
        // The cast after this call requires the given NetworkClient to also be a RequestExecutor;
        // otherwise construction throws ClassCastException.
        httpClient(networkClient.httpClient)
    }.createRecommendationsDataSource(networkClient as RequestExecutor),
)
