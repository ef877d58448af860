package ru.renritec.adsdk.sdk.internal.core.stuff

import ru.renritec.adsdk.sdk.internal.core.vast.repository.model.Vast

/**
 * Выбирает медиафайл рекламы: mp4, не выше [maxHeight], с наибольшим разрешением и битрейтом;
 * если таких нет — первый из списка.
 */
internal class MediaChooser(private val maxHeight: Int = 1080) {
    fun chooseMediaFileUrl(mediaFiles: List<Vast.MediaFile>): String? = mediaFiles
        .filter { it.mimeType == "video/mp4" && it.height <= maxHeight }
        .maxWithOrNull(compareBy<Vast.MediaFile>({ it.height }, { it.bitrate }))
        ?.url
        ?: mediaFiles.firstOrNull()?.url
}
