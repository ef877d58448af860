/*
 * Keeps picture-in-picture state in a singleton: a writable flag, a read-only view of it, and a
 * signal derived from the streaming service's state.
 */
package ru.renritec.main.feature.videostreaming.streamingscreen.presentation.streaming

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

import ru.renritec.main.feature.videostreaming.runtime.service.StreamingServiceStateHolder
import ru.renritec.multiplatform.core.utils.coroutines.asUnitFlow

internal object LiveStreamingPictureInPictureHelper {

    val inPictureInPictureMode = MutableStateFlow(false)

    /**
     * flatMapLatest drops the old stream's observation when the service state changes.
     * distinctUntilChanged fires only when the flag flips, so false, true, true, false gives three
     * Unit emissions.
     */
    val requiredPipModeChangedEvent: Flow<Unit> =
        StreamingServiceStateHolder.observe().flatMapLatest { item ->
            when (item) {
                is StreamingServiceStateHolder.State.NotStarted -> {
                    flowOf(false)
                }

                is StreamingServiceStateHolder.State.Started -> {
                    item.videoStreaming
                        .observe()
                        .map { it.isStreaming }
                }
            }
        }.distinctUntilChanged().asUnitFlow()

    /**
     * Read-only view of the same flag, so collectors cannot write to it.
     */
    fun observeOnPipMode(): StateFlow<Boolean> = inPictureInPictureMode.asStateFlow()
}
