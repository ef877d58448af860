/*
 * Models the current user's reaction to a video and converts it to and from its network forms:
 * response flags map in, and reactions to set map out to request strings.
 */
package ru.renritec.multiplatform.shared.video.reactions.model

import ru.renritec.multiplatform.shared.video.reactions.datasourse.response.GetUserReactionResponse

enum class UserReactionToVideo {

    POSITIVE,
    NEGATIVE,
    ABSENCE,
    ;

    internal fun mapToSetUserReactionNetworkRequestString() = when (this) {
        POSITIVE -> SET_POSITIVE_REACTION_NETWORK_REQUEST_STRING
        NEGATIVE -> SET_NEGATIVE_REACTION_NETWORK_REQUEST_STRING
        // ABSENCE has no request string, so callers must not pass it when setting a reaction.
        ABSENCE -> throw IllegalStateException("No reaction to set")
    }

    companion object {

        private const val SET_POSITIVE_REACTION_NETWORK_REQUEST_STRING = "like"
        private const val SET_NEGATIVE_REACTION_NETWORK_REQUEST_STRING = "dislike"

        internal fun fromResponse(response: GetUserReactionResponse) = when (response.isPositive) {
            true -> POSITIVE
            false -> NEGATIVE
            null -> ABSENCE
        }
    }
}
