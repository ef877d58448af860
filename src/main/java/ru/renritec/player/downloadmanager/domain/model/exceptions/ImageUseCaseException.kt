/*
 * Sealed failures for image download, saving and deletion; a when over them can be exhaustive, and
 * each case wraps an optional cause.
 */
package ru.renritec.player.downloadmanager.domain.model.exceptions

sealed class ImageUseCaseException(cause: Throwable?) : Exception(cause) {
    class OnImageFailedToDownloadException(cause: Throwable? = null) :
        ImageUseCaseException(cause)

    /**
     * Only this case sets its own message rather than the one derived from the cause.
     */
    class OnImageSavingException(override val message: String?, cause: Throwable? = null) :
        ImageUseCaseException(cause)

    class OnImageDeletingException(cause: Throwable? = null) : ImageUseCaseException(cause)
    class OutOfMemoryException(cause: Throwable? = null) : ImageUseCaseException(cause)
    class UnknownException(cause: Throwable? = null) : ImageUseCaseException(cause)
}
