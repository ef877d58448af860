/*
 * Holds a swappable function that extracts a video id from a MediaItem.
 */
package ru.renritec.adsdk.sdk.internal.core.settings.repository

import androidx.media3.common.MediaItem

/**
 * Класс для хранения различных настроечных штук
 */
internal class SettingsRepositoryImpl : SettingsMutableRepository {

    /**
     * Volatile makes a replacement visible to other threads.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    @Volatile
    var videoIdExtractor: (MediaItem) -> String? = getDefaultVideoIdExtractor()

    /**
     * The default maps an empty mediaId to null and otherwise returns it unchanged.
     */
    private fun getDefaultVideoIdExtractor(): (MediaItem) -> String? = { mediaItem ->
        mediaItem.mediaId.ifEmpty { null }
    }
}
