package ru.renritec.player.downloadmanager.data

import android.content.Context
import ru.renritec.player.downloadmanager.data.source.LocalImageDataSource
import ru.renritec.player.downloadmanager.data.source.RemoteImageDataSource
import ru.renritec.player.downloadmanager.domain.model.Image

/**
 * Keeps remote images (posters, avatars) as local files for downloaded videos.
 */
class ImageRepository internal constructor(
    private val localImageDataSource: LocalImageDataSource,
    private val remoteImageDataSource: RemoteImageDataSource,
) {

    /** Saves the image at [url] and gives the local file path. */
    suspend fun saveImage(url: String, quality: Int, context: Context): Result<String> =
        runCatching { remoteImageDataSource.loadImage(url) }
            .mapCatching { localImageDataSource.saveImage(Image.ByteArrayImage(it)).getOrThrow() }
}
