/*
 * A process-wide singleton for service data. It holds a plain configuration value and a state flow
 * that starts as NotStarted and becomes Started, carrying the active VideoStreaming, when set.
 */
package ru.renritec.main.feature.videostreaming.runtime.service

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import ru.renritec.main.feature.videostreaming.runtime.StreamConfiguration
import ru.renritec.main.feature.videostreaming.runtime.VideoStreaming

internal object StreamingServiceStateHolder {
    /**
     * This is a plain var, not a flow. Readers get whatever value is current when they call
     * getConfiguration and receive no notice when it changes.
     */
    private var configuration = StreamConfiguration("")

    private val state: MutableStateFlow<State> = MutableStateFlow(State.NotStarted)

    internal fun getConfiguration(): StreamConfiguration {
        return configuration
    }

    fun observe(): StateFlow<State> {
        return state.asStateFlow()
    }

    fun setConfiguration(configuration: StreamConfiguration) {
        this.configuration = configuration
    }

    internal fun setState(state: State) {
        this.state.update { state }
    }

    sealed interface State {
        object NotStarted : State
        data class Started(val videoStreaming: VideoStreaming) : State
    }
}
