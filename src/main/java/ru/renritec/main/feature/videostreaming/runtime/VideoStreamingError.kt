/*
 * Kinds of streaming failure: a connection failure with its reason, a MediaCodec exception, or a
 * start failure with its cause.
 */
package ru.renritec.main.feature.videostreaming.runtime

import android.media.MediaCodec

sealed interface VideoStreamingError {
    data class ConnectionFailed(val reason: String) : VideoStreamingError
    data class MediaCodecError(val exception: MediaCodec.CodecException) : VideoStreamingError
    data class StreamStartingFailed(val throwable: Throwable) : VideoStreamingError
}
