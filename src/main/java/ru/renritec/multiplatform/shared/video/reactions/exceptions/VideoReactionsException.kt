/*
 * Closed set of failures for video reaction calls, where all but one of them wrap an optional
 * underlying cause.
 */
package ru.renritec.multiplatform.shared.video.reactions.exceptions

import ru.renritec.multiplatform.shared.video.reactions.model.UserReactionToVideo

sealed class VideoReactionsException private constructor(cause: Throwable? = null) : Exception(cause) {

    class NotAuthorized(cause: Throwable? = null) : VideoReactionsException(cause)

    class InitializeVideoReactionsFailed(
        cause: Throwable? = null,
    ) : VideoReactionsException(cause)

    class SetUserReactionFailed(
        cause: Throwable? = null,
        val userReaction: UserReactionToVideo? = null,
    ) : VideoReactionsException(cause)

    /**
     * A single shared instance with no cause, so it carries no details of the underlying failure.
     */
    object CancelUserReactionFailed : VideoReactionsException()
}
