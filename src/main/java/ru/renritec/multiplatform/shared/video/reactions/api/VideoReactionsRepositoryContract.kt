package ru.renritec.multiplatform.shared.video.reactions.api

import ru.renritec.multiplatform.shared.video.reactions.model.UserReactionToVideo

/**
 * Likes and dislikes of a video on the server. Failures come as VideoReactionsException.
 */
interface VideoReactionsRepository {
    suspend fun getPositiveReactionsCount(videoId: String): Result<Int>

    suspend fun getUserReaction(videoId: String): Result<UserReactionToVideo>

    suspend fun setUserReaction(reaction: UserReactionToVideo, videoId: String): Result<Unit>
}
