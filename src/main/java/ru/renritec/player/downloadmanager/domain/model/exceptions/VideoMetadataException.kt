/*
 * Sealed failures for video metadata work, each wrapping an optional cause so a when over them can
 * be exhaustive.
 */
package ru.renritec.player.downloadmanager.domain.model.exceptions

sealed class VideoMetadataException(cause: Throwable?) : Exception(cause) {
    /**
     * Thrown by getRequiredUserId when no user is authorized.
     */
    class NotAuthorizedException(cause: Throwable? = null) : VideoMetadataException(cause)
    class OnSaveMetaDataException(cause: Throwable? = null) : VideoMetadataException(cause)
    class OutOfMemoryException(cause: Throwable? = null) : VideoMetadataException(cause)
    class OnDeleteMetaDataException(cause: Throwable? = null) : VideoMetadataException(cause)
    class UnknownException(cause: Throwable? = null) : VideoMetadataException(cause)
}
