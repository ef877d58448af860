/*
 * Finds a download notification's image by looking up the download's stored metadata in the
 * download manager and turning its saved preview path into a file URI string.
 */
package ru.renritec.player.downloadmanager.utils

import java.io.File
import ru.renritec.player.downloadmanager.RenritecVideoDownloadManager
import ru.renritec.player.offline.core.PlayerDownloadContent
import ru.renritec.player.offline.impls.notifications.RemoteNotificationBitmapPreloader

/**
 * The lookup yields null when there is no download with the content's id, no metadata or no
 * preview path.
 */
internal class RenritecDownloadNotificationBitmapPreloader : RemoteNotificationBitmapPreloader() {

    // The poster saved with the video's metadata, as a file URL.
    override suspend fun resolveRemoteUrl(content: PlayerDownloadContent): String? =
        RenritecVideoDownloadManager.getInstance()
            .getDownloadWithMetadataById(content.id)
            ?.downloadVideoMetadata
            ?.previewUrl
            ?.let { File(it).toURI().toString() }
}
