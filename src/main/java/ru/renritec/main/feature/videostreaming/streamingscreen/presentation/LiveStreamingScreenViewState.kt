package ru.renritec.main.feature.videostreaming.streamingscreen.presentation

import ru.renritec.main.feature.videostreaming.core.data.api.request.StreamStatus

/**
 * Состояние экрана трансляции.
 */
data class LiveStreamingScreenViewState(
    val streamId: String = "",
    val shareLink: String = "",
    val streamKey: String = "",
    val chatEnabled: Boolean = false,
    val isLive: Boolean = false,
    val streamStatus: StreamStatus? = null,
    val showLoader: Boolean = false,
    val isWelcomeStreamDialogVisible: Boolean = true,
    val isStopStreamDialogVisible: Boolean = false,
)
