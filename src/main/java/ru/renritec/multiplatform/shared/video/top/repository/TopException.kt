/*
 * Sealed hierarchy separating authentication failures from response failures, each optionally
 * wrapping its underlying cause.
 */
package ru.renritec.multiplatform.shared.video.top.repository

sealed class TopException(cause: Throwable? = null) : Exception(cause) {

    class TopAuthException(cause: Throwable? = null) : TopException(cause)

    class TopResponseException(cause: Throwable? = null) : TopException(cause)

}
