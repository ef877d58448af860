/*
 * Immutable store snapshot: the user's current reaction, the positive count, a loading flag and an
 * immediacy flag that defaults to false.
 */
package ru.renritec.multiplatform.shared.video.reactions.store

import ru.renritec.multiplatform.core.mvicore.State
import ru.renritec.multiplatform.shared.video.reactions.model.UserReactionToVideo

data class VideoReactionsStoreState(
    val userReactionToVideo: UserReactionToVideo,
    val positiveCount: Int,
    val loading: Boolean,
    val isSetReactionImmediate: Boolean = false
) : State {
    /**
     * Computed on every read, so it always follows userReactionToVideo and is true only for
     * ABSENCE.
     */
    val isNoReactionSelected: Boolean get() = userReactionToVideo == UserReactionToVideo.ABSENCE
}
