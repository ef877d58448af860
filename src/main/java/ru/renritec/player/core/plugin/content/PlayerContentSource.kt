package ru.renritec.player.core.plugin.content

import androidx.media3.common.MediaItem
import java.io.Serializable

/**
 * Различные обертки для работы с видео для плагинов.
 * Является частным случаем модели для передачи в плеер, соответсвенно может поддерживать
 * преобразование к [MediaItem].
 */
interface PlayerContentSource : Serializable, PlayerContentProviderPluginIdentifier {

    /**
     * Преобразует модель в [MediaItem].
     */
    open fun asMediaItem(): MediaItem = MediaItem.EMPTY

    /**
     * Stored in item extras, and used as the media URI when asMediaItem leaves none.
     */
    override val pluginId: String
}
