package ru.renritec.player.offline.core

import androidx.media3.exoplayer.drm.DrmSession

/**
 * Sealed, so callers can handle every download failure in an exhaustive when. Message and cause
 * are exposed through these overrides, not passed to Exception(). Subclasses that take a cause
 * override it again with a narrower type. In DrmUnknownException a null cause message is embedded
 * as the text "null".
 */
sealed class PlayerDownloadException(
    override val cause: Throwable? = null,
    override val message: String? = null,
) : Exception() {

    /**
     * Trying to download live content
     */
    class LiveContentUnsupportedException : PlayerDownloadException(
        message = "Not supported downloading live content",
    )

    /**
     * The content has already been downloaded or is loading
     */
    class ContentAlreadyProcessedException : PlayerDownloadException(
        message = "Сontent has already been downloaded or is loading",
    )

    /**
     * An error occurred while creating the download task.
     */
    class FailedToPrepareDownloadException(
        override val cause: Throwable,
    ) : PlayerDownloadException(
        message = "Failed to start download",
    )

    /**
     * There is not enough free space for the download
     */
    class LowStorageException : PlayerDownloadException(
        message = "Not enough space to download content",
    )

    /**
     * No tracks were found for the download.
     */
    class TracksForDownloadingNotFoundException : PlayerDownloadException(
        message = "No tracks found for download",
    )

    /**
     * Track selection was cancelled
     */
    class TracksSelectionCancelled : PlayerDownloadException(
        message = "Track selection canceled",
    )

    /**
     * Wrapper for **DrmSession.DrmSessionException**
     */
    class DrmSessionException(
        override val cause: DrmSession.DrmSessionException,
    ) : PlayerDownloadException(
        message = "Failed to fetch offline DRM license",
    )

    /**
     * Unknown DRM exception
     */
    class DrmUnknownException(
        override val cause: Throwable,
    ) : PlayerDownloadException(
        message = "Unknown Drm Exception: ${cause.message}",
    )

    /**
     * Widevine scheme data is not located in the download manifest.
     * Download of such content is not supported
     */
    class DrmLicenseFromServerUnsupportedException : PlayerDownloadException(
        message = "Downloading content where DRM scheme data is not located in the manifest is not supported",
    )
}
