/*
 * Tracks whether the current video is in the top list, exposing that as a state flow plus a flow
 * of one-shot error effects. Assigning the private state field also publishes the value on the
 * coroutine scope. init stores the video metadata, then after a delay asks the repository for the
 * top flag, falling back to false on failure. Each true value from the top-show flow repeats that
 * lookup for the stored video, and each false value resets the flag.
 */
package ru.renritec.multiplatform.shared.video.top.controller

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.video.top.repository.TopRepository

class TopControllerImpl(
    private val topRepository: TopRepository,
    private val coroutineScope: CoroutineScope,
    topShowFlow: Flow<Boolean>,
) {

    companion object {
        /**
         * Delay in milliseconds, applied before the lookup in init and after each setTop call.
         */
        private const val DEFAULT_DEBOUNCE = 300
    }

    private val viewStateFlow = MutableStateFlow(TopState(false, false))

    /**
     * With no replay, an error emitted while nothing collects is not kept.
     */
    private val effectFlow = MutableSharedFlow<TopEffect>()

    @Suppress("MemberVisibilityCanBePrivate")
    val viewState: StateFlow<TopState> = viewStateFlow

    @Suppress("MemberVisibilityCanBePrivate")
    val effect: Flow<TopEffect> = effectFlow

    // every new state is also published to the view state flow
    private var state: TopState = viewStateFlow.value
        set(value) {
            field = value
            // Readers of state see the new value at once, while viewState changes only when this
            // coroutine runs.
            coroutineScope.launch {
                viewStateFlow.emit(value)
            }
        }

    private var videoId: String? = null
    private var originType: String? = null
    private var streamType: String? = null
    private var isLiveStream: Boolean? = null
    private var isAudio: Boolean? = null
    private var isInited = false
    private var isPendingToggleTop: (() -> Unit)? = null

    init {
        // Collection starts at construction, before init; a true value that arrives earlier skips
        // the lookup because videoId is still null.
        topShowFlow
            .onEach { onTopStateChanged(it) }
            .launchIn(coroutineScope)
    }

    fun init(
        videoId: String,
        originType: String?,
        streamType: String?,
        isLiveStream: Boolean?,
        isAudio: Boolean?,
    ) {
        this.videoId = videoId
        this.originType = originType
        this.streamType = streamType
        this.isLiveStream = isLiveStream
        this.isAudio = isAudio

        coroutineScope.launch {
            delay(DEFAULT_DEBOUNCE.toLong())

            topRepository.isTop(videoId)
                .onSuccess { isTop -> state = state.copy(isTop) }
                .onFailure {
                    isInited = true
                    state = state.copy(false)
                }
        }
    }

    private fun onTopStateChanged(isTopShow: Boolean) {
        if (isTopShow) {
            videoId?.let { videoId ->
                init(videoId, originType, streamType, isLiveStream, isAudio)
            }

            // выполняем отложенное переключение, если оно было
            isPendingToggleTop?.invoke()
            isPendingToggleTop = null

        } else {
            state = state.copy(false)
        }
    }

    private fun sendEvent(event: TopEffect) {
        coroutineScope.launch {
            effectFlow.emit(event)
        }
    }

    private fun setTopAction(id: String) {
        coroutineScope.launch {
            topRepository.setTop(id)
                .onSuccess { isTop -> onSetTopSuccess(isTop, id) }
                .onFailure { onSetTopFailure() }

            delay(DEFAULT_DEBOUNCE.toLong())
        }
    }

    private fun onSetTopSuccess(isTop: Boolean, id: String) {
        // A reply for a video other than the one currently stored is ignored, for example after
        // init switched videos while setTop was pending.
        if (id == videoId) {
            state = state.copy(isTop)
        }
    }

    private fun onSetTopFailure() {
        sendEvent(TopEffect.Error)
    }
}
