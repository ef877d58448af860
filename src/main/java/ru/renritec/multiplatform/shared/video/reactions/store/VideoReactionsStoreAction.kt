/*
 * Actions the video reactions store accepts: a load request for a video id, a request to change
 * the user's reaction, and result actions reporting a finished load, a successful update or an
 * error.
 */
package ru.renritec.multiplatform.shared.video.reactions.store

import ru.renritec.multiplatform.core.mvicore.Action
import ru.renritec.multiplatform.shared.video.reactions.exceptions.VideoReactionsException
import ru.renritec.multiplatform.shared.video.reactions.model.UserReactionToVideo

sealed class VideoReactionsStoreAction : Action {
    data class Init(
        val videoId: String,
    ) : VideoReactionsStoreAction()

    /**
     * Carries the video id alongside the reaction, unlike the result actions, which carry no id.
     */
    data class UpdateUserReaction(
        val userReactionToVideo: UserReactionToVideo,
        val videoId: String,
        val isImmediate: Boolean = false
    ) : VideoReactionsStoreAction()

    /**
     * Holds both the previous and the new reaction, so a handler can compare the two after a
     * successful update.
     */
    data class OnUpdateUserReactionSucceed(
        val newUserReactionToVideo: UserReactionToVideo,
        val prevUserReactionToVideo: UserReactionToVideo,
    ) : VideoReactionsStoreAction()

    data class OnInited(
        val userReactionToVideo: UserReactionToVideo,
        val positiveReactionsCount: Int
    ) : VideoReactionsStoreAction()

    /**
     * The exception is nullable and defaults to null, so an error can be reported without a cause.
     */
    data class OnError(
        val exception: VideoReactionsException? = null,
    ) : VideoReactionsStoreAction()
}
