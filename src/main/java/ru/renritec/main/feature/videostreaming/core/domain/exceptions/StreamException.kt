/*
 * Sealed family of stream errors, so a when over it is exhaustive; the missing-video-id case never
 * carries a cause.
 */
package ru.renritec.main.feature.videostreaming.core.domain.exceptions

internal sealed class StreamException(cause: Throwable? = null) : Exception(cause) {
    class MissingVideoIdException : StreamException()

    class TooManyRequestsException(cause: Throwable? = null) : StreamException(cause)

    class UnknownException(cause: Throwable? = null) : StreamException(cause)
}
