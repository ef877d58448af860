package ru.renritec.player.core.plugin.content

import androidx.media3.common.MediaItem
import ru.renritec.player.core.plugin.PlayerServicePlugin
import ru.renritec.player.core.utls.getReloadFlag

/**
 * Серверный плагин, который предоставляет контент для плеера.
 * Как правило служит для добавление серверной конфигурации источников контента.
 */
abstract class PlayerContentProviderPluginForService<T : PlayerContentSource>(
    pluginIdentifier: PlayerContentProviderPluginIdentifier,
    private val sourceClazz: Class<T>,
) : PlayerServicePlugin(),
    PlayerContentProviderPluginIdentifier by pluginIdentifier {

    /**
     * Проверяет, поддерживает ли данный [MediaItem] текущий плагин для возможности его
     * трансформации с помощью [provideMediaItems].
     */
    fun isSupportedMediaItem(mediaItem: MediaItem) =
        mediaItem.isSupportedByPlugin(this)

    /**
     * Основной метод преобразования контента в плеере.
     */
    suspend fun provideMediaItems(mediaItem: MediaItem): List<MediaItem> {
        // Throws IllegalStateException when the item is tagged for another plugin or has no source
        // extra. Call isSupportedMediaItem first to avoid that.
        val source = mediaItem.takeIf(::isSupportedMediaItem)?.getPluginSource(sourceClazz)
            ?: throw IllegalStateException("$this not supported current media item")

        val isReload = mediaItem.getReloadFlag()
        // Every returned item is stamped with this plugin's id and the original source, so the
        // client can match and extract it again.
        return provideMediaItemsBySource(source, isReload).map {
            it.toItemWithServicePluginMetadata(source)
        }
    }

    abstract suspend fun provideMediaItemsBySource(
        source: T,
        isReload: Boolean,
    ): List<MediaItem>
}
