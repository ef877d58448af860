/*
 * Holds the reaction state for one video. `dispatch` turns each action into a new immutable state
 * in a `StateFlow`, and some actions also launch main-dispatcher coroutines. Those coroutines call
 * the repository and dispatch follow-up actions. `Init` loads the user's reaction and the positive
 * count in parallel, then reports back through `OnInited`. `UpdateUserReaction` sends the change,
 * optionally applying it optimistically first, and on failure rolls back through `OnError`, which
 * also emits an error effect. A flag shared between the init and update paths makes updates fail
 * straight away after an unsuccessful load.
 */
package ru.renritec.multiplatform.shared.video.reactions.store

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.renritec.multiplatform.shared.video.reactions.api.VideoReactionsRepository
import ru.renritec.multiplatform.shared.video.reactions.exceptions.VideoReactionsException
import ru.renritec.multiplatform.shared.video.reactions.model.UserReactionToVideo

internal class VideoReactionsStoreInternal(
    private val videoReactionsRepository: VideoReactionsRepository
) : VideoReactionsStore, CoroutineScope {

    /**
     * Backs `coroutineContext`, so every `launch` in this class runs on `Dispatchers.Main`.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)

    private val stateFlow = MutableStateFlow(initialState())
    /**
     * Has no replay, so an effect emitted while nobody collects is lost.
     */
    private val effect = MutableSharedFlow<VideoReactionsStoreEffect>()

    /**
     * Set by `initStore` when a load request fails, except a `NotAuthorized` user-reaction lookup.
     * Read by `UpdateUserReaction`.
     */
    private var hasFailedRequestsInInit: Boolean = false

    private var initJob: Job? = null

    override fun dispatch(action: VideoReactionsStoreAction) {
        val prevState = stateFlow.value
        val newState = when (action) {
            is VideoReactionsStoreAction.Init -> {
                hasFailedRequestsInInit = false

                // Cancelling the previous load stops a slower request for an earlier `videoId`
                // from dispatching `OnInited` over the new video.
                initJob?.cancel()
                initJob = launch {
                    initStore(action.videoId)
                }

                // Resets everything to zero or absent while the new load runs.
                initialState().copy(
                    loading = true
                )
            }

            is VideoReactionsStoreAction.OnInited -> {
                // Only the loaded fields change; the rest of the previous state is kept.
                prevState.copy(
                    positiveCount = action.positiveReactionsCount,
                    loading = false,
                    userReactionToVideo = action.userReactionToVideo
                )
            }

            is VideoReactionsStoreAction.UpdateUserReaction -> {
                launch {
                    // A failed load means the server's starting values are unknown, so the change
                    // is rejected without calling the repository.
                    if (hasFailedRequestsInInit) {
                        dispatch(
                            VideoReactionsStoreAction.OnError(
                                exception = VideoReactionsException.SetUserReactionFailed()
                            )
                        )
                    } else {
                        // `prevState` is the state before this action. It is the baseline for both
                        // the count arithmetic and any rollback.
                        updateUserReaction(prevState, action, action.isImmediate)
                    }
                }
                // Loading is shown only when a request will actually be made.
                prevState.copy(loading = hasFailedRequestsInInit.not())
            }

            is VideoReactionsStoreAction.OnUpdateUserReactionSucceed -> {
                getStateWithUpdatedCount(
                    prevState,
                    action.newUserReactionToVideo,
                    action.prevUserReactionToVideo
                )
            }

            is VideoReactionsStoreAction.OnError -> {
                launch {
                    effect.emit(VideoReactionsStoreEffect.Error(action.exception))
                }

                proceedError(prevState, action.exception)
            }
        }

        // Every branch yields a complete state, which replaces the current value outright.
        stateFlow.update { newState }
    }

    /**
     * Both requests run concurrently, and both results are awaited before any decision is made.
     */
    private suspend fun initStore(videoId: String) = coroutineScope {
        val requestUserReactionAsync = async { videoReactionsRepository.getUserReaction(videoId) }
        val requestPositiveReactionsCountAsync = async {
            videoReactionsRepository.getPositiveReactionsCount(videoId)
        }

        val requestUserReactionDeferred = requestUserReactionAsync.await()
        val requestPositiveReactionsCountDeferred = requestPositiveReactionsCountAsync.await()

        // Being unauthorized is not a failure: the user simply has no reaction, and updates stay
        // allowed.
        val notAuthExceptionCase =
            requestUserReactionDeferred.exceptionOrNull() is VideoReactionsException.NotAuthorized

        if (notAuthExceptionCase.not() && requestUserReactionDeferred.exceptionOrNull() != null) {
            hasFailedRequestsInInit = true
        }

        if (requestPositiveReactionsCountDeferred.exceptionOrNull() != null) {
            hasFailedRequestsInInit = true
        }

        // Failed lookups fall back to `ABSENCE` and a count of 0.
        dispatch(
            VideoReactionsStoreAction.OnInited(
                userReactionToVideo = requestUserReactionDeferred.getOrNull() ?: UserReactionToVideo.ABSENCE,
                positiveReactionsCount = requestPositiveReactionsCountDeferred.getOrNull() ?: 0
            )
        )
    }

    private suspend fun updateUserReaction(
        prevState: VideoReactionsStoreState,
        action: VideoReactionsStoreAction.UpdateUserReaction,
        isImmediate: Boolean
    ) {
        // With an immediate update, the UI changes before the network call, using the same count
        // logic as a confirmed success.
        if (isImmediate) {
            dispatch(
                VideoReactionsStoreAction.OnUpdateUserReactionSucceed(
                    newUserReactionToVideo = action.userReactionToVideo,
                    prevUserReactionToVideo = prevState.userReactionToVideo
                )
            )
        }

        val result =
            videoReactionsRepository.setUserReaction(action.userReactionToVideo, action.videoId)

        if (result.isSuccess) {
            if (isImmediate.not()) {
                dispatch(
                    VideoReactionsStoreAction.OnUpdateUserReactionSucceed(
                        newUserReactionToVideo = action.userReactionToVideo,
                        prevUserReactionToVideo = prevState.userReactionToVideo
                    )
                )
            }
        }

        if (result.exceptionOrNull() != null) {
            // Choosing the reaction already held means cancelling it, since equal reactions turn
            // into `ABSENCE` in `getStateWithUpdatedCount`.
            val exception = if (action.userReactionToVideo == prevState.userReactionToVideo) {
                if (isImmediate) {
                    // Undoes an optimistic cancel. For example, `POSITIVE` with count 10 became
                    // `ABSENCE` with 9. Here new=`POSITIVE` and prev=`ABSENCE` give +1 and
                    // `POSITIVE`, restoring 10.
                    dispatch(
                        VideoReactionsStoreAction.OnUpdateUserReactionSucceed(
                            newUserReactionToVideo = prevState.userReactionToVideo,
                            prevUserReactionToVideo = UserReactionToVideo.ABSENCE
                        )
                    )
                }
                VideoReactionsException.CancelUserReactionFailed
            } else {
                // An immediate update carries the original reaction so `proceedError` can restore
                // it. A non-immediate one applied nothing, so there is nothing to restore.
                VideoReactionsException.SetUserReactionFailed(
                    userReaction = if (isImmediate) {
                        prevState.userReactionToVideo
                    } else {
                        null
                    }
                )
            }

            dispatch(
                VideoReactionsStoreAction.OnError(
                    exception = exception
                )
            )
        }
    }

    private fun getStateWithUpdatedCount(
        state: VideoReactionsStoreState,
        newReaction: UserReactionToVideo,
        prevReaction: UserReactionToVideo,
    ): VideoReactionsStoreState {
        // Examples: `ABSENCE` to `POSITIVE` gives +1; `POSITIVE` to `POSITIVE` (cancel) gives -1;
        // `POSITIVE` to `NEGATIVE` gives -1; `NEGATIVE` to `NEGATIVE` or `NEGATIVE` to `ABSENCE`
        // gives 0.
        val newPositiveCountDiff = when {
            prevReaction != newReaction && newReaction == UserReactionToVideo.POSITIVE -> 1
            prevReaction == newReaction && newReaction == UserReactionToVideo.POSITIVE -> -1
            prevReaction == UserReactionToVideo.POSITIVE && newReaction == UserReactionToVideo.NEGATIVE -> -1
            else -> 0
        }

        val newCount = state.positiveCount + newPositiveCountDiff
        // Equal reactions mean a cancel, so the result is `ABSENCE`.
        val newState = if (newReaction != prevReaction) newReaction else UserReactionToVideo.ABSENCE

        return state.copy(
            userReactionToVideo = newState,
            positiveCount = newCount,
            loading = false
        )
    }

    private fun proceedError(
        state: VideoReactionsStoreState,
        exception: VideoReactionsException?
    ): VideoReactionsStoreState {
        // Reverts an optimistic set that failed. For example, the state shows `NEGATIVE` with
        // count 9 after leaving `POSITIVE`; `userReaction` `POSITIVE` adds 1, giving `POSITIVE`
        // with 10.
        return if (
            exception is VideoReactionsException.SetUserReactionFailed
            && exception.userReaction != null
        ) {
            state.copy(
                userReactionToVideo = exception.userReaction,
                positiveCount = state.positiveCount + when {
                    exception.userReaction == state.userReactionToVideo -> 0
                    exception.userReaction == UserReactionToVideo.POSITIVE -> 1
                    state.userReactionToVideo == UserReactionToVideo.POSITIVE -> -1
                    else -> 0
                },
                loading = false
            )
        } else {
            // Other errors change nothing but the loading flag.
            state.copy(loading = false)
        }
    }

    private fun initialState() = VideoReactionsStoreState(
        positiveCount = 0,
        loading = false,
        userReactionToVideo = UserReactionToVideo.ABSENCE
    )

    override fun observeState(): StateFlow<VideoReactionsStoreState> = stateFlow.asStateFlow()

    override fun observeSideEffect(): Flow<VideoReactionsStoreEffect> = effect.asSharedFlow()

    /**
     * Makes this class its own `CoroutineScope`, so the bare `launch` calls above use the main
     * scope's context.
     */
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext
}
