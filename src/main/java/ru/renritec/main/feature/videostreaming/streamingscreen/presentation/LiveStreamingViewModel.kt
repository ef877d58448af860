/*
 * Holds the live-streaming screen's state and turns user actions into stream API calls, analytics
 * events and popup alerts. Every change goes through the viewState setter, which also pushes the
 * new value into a StateFlow that the UI collects. The init block follows the streaming service:
 * while it is started, isLive mirrors the service's own streaming flag, and when it is not
 * started, isLive is false. Server-backed operations show the loader, call StreamApi, show one
 * generic error alert on any exception, and then hide the loader.
 */
package ru.renritec.main.feature.videostreaming.streamingscreen.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.core.ResourcesProvider
import ru.renritec.main.feature.videostreaming.core.analytics.StreamEventLogger
import ru.renritec.main.feature.videostreaming.core.data.api.StreamApi
import ru.renritec.main.feature.videostreaming.core.data.api.request.StreamStatus
import ru.renritec.main.feature.videostreaming.core.data.api.request.StreamingSetInfoRequestModel
import ru.renritec.main.feature.videostreaming.runtime.VideoStreamingError
import ru.renritec.main.feature.videostreaming.runtime.service.StreamingServiceStateHolder
import ru.renritec.main.feature.videostreaming.streamingscreen.R
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.core.utils.coroutines.emitInScope

class LiveStreamingViewModel : ViewModel(), KoinComponent {

    val streamApi: StreamApi by inject()
    private val popupNotificationManager: PopupNotificationManager by inject()
    private val resourcesProvider: ResourcesProvider by inject()
    val streamLogger: StreamEventLogger by inject()

   /**
    * Assign a whole new copy rather than changing a field in place, because only the setter emits
    * to viewStateFlow. The emit is launched in viewModelScope, so collectors may see the value
    * slightly after the assignment.
    */
   var viewState: LiveStreamingScreenViewState = LiveStreamingScreenViewState()
        set(value) {
            field = value
            viewStateFlow.emitInScope(viewModelScope, value)
        }
    private val viewStateFlow = MutableStateFlow(viewState)
    val readOnlyViewStateFlow: StateFlow<LiveStreamingScreenViewState>
        get() = viewStateFlow.asStateFlow()

    init {
        // transformLatest cancels the previous inner observation whenever the service state
        // changes. This stops updates from an earlier session from touching isLive. NotStarted
        // emits a single null, which the onEach step maps to isLive = false.
        StreamingServiceStateHolder.observe()
            .transformLatest { state ->
                when (state) {
                    StreamingServiceStateHolder.State.NotStarted -> {
                        emitAll(flowOf(null))
                    }
                    is StreamingServiceStateHolder.State.Started -> {
                        emitAll(state.videoStreaming.observe())
                    }
                }
            }
            .onEach { state ->
                viewState = viewState.copy(
                    isLive = state?.isStreaming ?: false,
                )
            }
            .launchIn(viewModelScope)
    }

    fun hideWelcomeAlertDialog() {
        viewState = viewState.copy(
            isWelcomeStreamDialogVisible = false
        )
    }

    fun hideStopAlertDialog() {
        viewState = viewState.copy(
            isStopStreamDialogVisible = false
        )
    }

    fun onSubmitButtonClicked() {
        // When the stream is live, this only shows the stop dialog and logs the button press. The
        // stream is actually stopped later, by stopStream.
        if (viewState.isLive) {
            showStopStreamDialog()
            onStopStreamClicked(viewState.streamId)
        } else {
            startStream()
        }
    }

    fun onCloseClicked() {
        showStopStreamDialog()
    }

    /**
     * Only logs the click and sets isLive locally. No request is sent here, and the service
     * observer in init can overwrite isLive later.
     */
    fun startStream() {
        onStartStreamClicked(viewState.streamId)
        viewState = viewState.copy(
            isLive = true
        )
    }


    /**
     * changeStreamStatus launches a coroutine, so clearing streamKey and logging run before the
     * request finishes. The request reads streamId when that coroutine runs.
     */
    fun stopStream() {
        changeStreamStatus(StreamStatus.DONE)
        viewState = viewState.copy(
            streamKey = "",
        )
        onStreamStopSubmitted(viewState.streamId)
    }


    fun updateStreamInfo(streamId: String) {
        viewModelScope.launch {
            getStreamInfo(streamId)
        }
    }

    /**
     * On success, isLive is true for every status except DONE. On failure, isLive and streamStatus
     * keep their previous values. The loader is reset on both paths.
     */
    fun changeStreamStatus(streamStatus: StreamStatus) {
        viewModelScope.launch {
            viewState = viewState.copy(
                showLoader = true
            )
            try {
                val response = streamApi.setInfoRequest(
                    viewState.streamId,
                    StreamingSetInfoRequestModel(streamStatus.value),
                )
                viewState = viewState.copy(
                    isLive = streamStatus != StreamStatus.DONE,
                    streamStatus = statusFromString(response.streamStatus ?: "")
                )
            } catch (e: Exception) {
                showAlertMessage(resourcesProvider.getString(R.string.stream_creating_error_msg))
            }
            viewState = viewState.copy(
                showLoader = false
            )
        }
    }

    fun showAlertMessage(message: String) {
        popupNotificationManager.showAlertNotification(message)
    }

    fun onStreamingError(error: VideoStreamingError) {
        showAlertMessage(resourcesProvider.getString(R.string.stream_creating_error_msg))
    }

    fun showStopStreamDialog() {
        viewState = viewState.copy(
            isStopStreamDialogVisible = true
        )
    }

    /**
     * Suspends in the caller's coroutine, so the loader stays visible until the request returns or
     * fails.
     */
    suspend fun getStreamInfo(streamId: String) {
        viewState = viewState.copy(
            showLoader = true
        )
        try {
            // chatEnabled is true only when hideChat is exactly false, so a null hideChat disables
            // chat. A missing videoId or sourceUrl becomes an empty string.
            val response = streamApi.getInfoRequest(streamId)
            // Replaces the whole state except isLive, so dialog flags and streamStatus go back to
            // their defaults. streamKey joins server and key, e.g. primary "srv" and key "k1" give
            // "srv/k1". A null part is printed as "null".
            viewState = LiveStreamingScreenViewState(
                streamId = response.videoId ?: "",
                shareLink = response.sourceUrl ?: "",
                streamKey = "${response.inputServers?.primary}/${response.inputKeyGen}",
                chatEnabled = response.hideChat == false,
                isLive = viewState.isLive,
            )
        } catch (e: Exception) {
            showAlertMessage(resourcesProvider.getString(R.string.stream_creating_error_msg))
        }
        viewState = viewState.copy(
            showLoader = false
        )
    }

    fun onStartStreamClicked(streamId: String) {
        streamLogger.onStartStreamClicked(streamId)
    }

    /**
     * Logs the stop-button press made through onSubmitButtonClicked. The confirmed stop is logged
     * separately by onStreamStopSubmitted.
     */
    fun onStopStreamClicked(streamId: String) {
        streamLogger.onStopButtonClicked(streamId)
    }

    fun onStreamStopSubmitted(streamId: String) {
        streamLogger.onStopStreamClicked(streamId)
    }

    companion object {
        /**
         * Compares the string with each constant's value exactly and returns the first match. It
         * returns null when no constant matches.
         */
        fun statusFromString(str: String): StreamStatus? {
            return StreamStatus.values().firstOrNull { it.value == str }
        }
    }
}
