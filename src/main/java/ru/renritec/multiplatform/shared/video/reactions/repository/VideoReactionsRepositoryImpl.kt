/*
 * Implements the video reactions repository on top of a data source and turns each remote call
 * into a Result. Every operation runs through runCatchingWithRecover, so any thrown exception
 * comes back as a failure. That failure holds a VideoReactionsException subtype, with the original
 * exception as its cause.
 */
package ru.renritec.multiplatform.shared.video.reactions.repository

import io.ktor.client.plugins.ResponseException
import io.ktor.http.HttpStatusCode
import ru.renritec.multiplatform.shared.video.reactions.api.VideoReactionsRepository
import ru.renritec.multiplatform.shared.video.reactions.datasourse.SetUserReactionRequestBody
import ru.renritec.multiplatform.shared.video.reactions.datasourse.VideoReactionsDataSource
import ru.renritec.multiplatform.shared.video.reactions.exceptions.VideoReactionsException
import ru.renritec.multiplatform.shared.video.reactions.model.UserReactionToVideo

class VideoReactionsRepositoryImpl(
    val dataSource: VideoReactionsDataSource,
) : VideoReactionsRepository {

    override suspend fun getPositiveReactionsCount(videoId: String): Result<Int> {
        return runCatchingWithRecover(
            exceptionMapper = { VideoReactionsException.InitializeVideoReactionsFailed(it) },
        ) {
            // A missing positive count is reported as zero rather than as a failure.
            dataSource.getReactionsCount(videoId).positive ?: 0
        }
    }

    override suspend fun getUserReaction(videoId: String): Result<UserReactionToVideo> {
        return runCatchingWithRecover(
            exceptionMapper = {
                if (it is ResponseException &&
                    it.response.status == HttpStatusCode.Unauthorized
                ) {
                    // An HTTP 401 response from the client is reported as NotAuthorized, and any
                    // other failure becomes InitializeVideoReactionsFailed.
                    VideoReactionsException.NotAuthorized(it)
                } else {
                    VideoReactionsException.InitializeVideoReactionsFailed(it)
                }
            },
        ) {
            UserReactionToVideo.fromResponse(dataSource.getUserReaction(videoId))
        }
    }

    override suspend fun setUserReaction(reaction: UserReactionToVideo, videoId: String): Result<Unit> {
        return runCatchingWithRecover(
            exceptionMapper = { VideoReactionsException.SetUserReactionFailed(it) },
        ) {
            // The reaction is mapped inside the block, so passing ABSENCE throws there and
            // surfaces as SetUserReactionFailed instead of escaping the call.
            dataSource.setUserReaction(
                SetUserReactionRequestBody(videoId = videoId, reaction = reaction.mapToSetUserReactionNetworkRequestString())
            )
        }
    }

    /**
     * Runs [block] and, if it fails, replaces the failure with the exception built by [exceptionMapper].
     */
    suspend fun <T, R : Throwable> runCatchingWithRecover(
        exceptionMapper: (Throwable) -> R,
        block: suspend () -> T,
    ): Result<T> {
        // recoverCatching catches the mapped exception thrown here and returns it as a failed
        // Result, while a successful Result passes through unchanged.
        return runCatching { block() }.recoverCatching { throw exceptionMapper(it) }
    }
}
