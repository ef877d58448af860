package ru.renritec.player.downloadmanager

import ru.renritec.player.downloadmanager.domain.model.DownloadContentWithMetaData

/**
 * The app's downloads of videos with their metadata and images.
 */
interface RenritecVideoDownloadManager {

    /** Downloads kept for the current user, each with its saved metadata. */
    suspend fun getVideos(): List<DownloadContentWithMetaData>

    suspend fun getDownloadWithMetadataById(videoId: String): DownloadContentWithMetaData?

    sealed interface DeleteResult {
        data class Success(val videoId: String) : DeleteResult

        data class Failed(val videoId: String) : DeleteResult

        /** Every video removed at once: each id with whether its removal succeeded. */
        data class AllRemoved(val videos: List<Pair<String, Boolean>>) : DeleteResult
    }

    sealed class StartDownloadException(cause: Throwable? = null) : Exception(cause) {
        class LowStorageException : StartDownloadException()

        class UnknownException(cause: Throwable?) : StartDownloadException(cause)
    }

    companion object {
        @Volatile
        internal var instance: RenritecVideoDownloadManager? = null

        /** The manager the host created; the expiry worker reaches it through here. */
        fun getInstance(): RenritecVideoDownloadManager =
            checkNotNull(instance) { "RenritecVideoDownloadManager is not created" }
    }
}
