/*
 * The closed set of states that video streaming can be in. isAvailable is true only for Available,
 * and isStreaming is true for every nested Streaming state, whether it is prepared, preparing,
 * connecting, connected or reconnecting.
 */
package ru.renritec.main.feature.videostreaming.runtime

sealed interface VideoStreamingState {
    val isAvailable: Boolean get() = this is Available
    val isStreaming: Boolean get() = this is Streaming

    object NotPrepared : VideoStreamingState
    object Preparing : VideoStreamingState
    object NotAvailable : VideoStreamingState
    object Available : VideoStreamingState
    sealed interface Streaming: VideoStreamingState{
        object Prepared : Streaming
        object Preparing : Streaming
        object Connecting : Streaming
        object Connected : Streaming
        object Reconnecting : Streaming
    }
}
