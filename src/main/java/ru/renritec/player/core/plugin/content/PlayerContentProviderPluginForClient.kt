package ru.renritec.player.core.plugin.content

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import ru.renritec.player.core.player.CorePlayer
import ru.renritec.player.core.plugin.PlayerClientPlugin

/**
 * Плагин, который предоставляет контент для плеера на стороне клиента.
 */
abstract class PlayerContentProviderPluginForClient<T : PlayerContentSource>(
    pluginIdentifier: PlayerContentProviderPluginIdentifier,
    private val sourceClazz: Class<T>,
) : PlayerClientPlugin(),
    PlayerContentProviderPluginIdentifier by pluginIdentifier {

    /**
     * Null when there is no current item, or when the item's identifier extra does not equal this
     * plugin's pluginId.
     */
    val currentSource: T?
        get() = player.currentMediaItem?.extractSource()

    override fun onInit() {
        super.onInit()
        player.addPlayerListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                mediaItem?.extractSource()?.let(::onContentTransition)
            }
        })
    }

    /**
     * Called when the player moves to an item of this plugin.
     */
    open fun onContentTransition(source: T) {}

    /**
     * Запуск видео на клиенте (автоматически создаёт новую сессию)
     */
    public fun startVideoInternal(
        source: T,
        playWhenReady: Boolean = true,
    ) {
        with(player) {
            // The new session starts before the item is built, so the item is tagged with the
            // session id current after the switch.
            startNewPlayingSession()
            setMediaItem(source.toItemWithPluginConfiguration())
            prepare(playWhenReady)
        }
    }

    /**
     * Добавить видео на клиенте
     */
    public fun addVideoInternal(
        source: T,
        index: Int = C.INDEX_UNSET,
    ) {
        val item = source.toItemWithPluginConfiguration()
        when {
            // C.INDEX_UNSET is -1, so an index of 0 or more inserts at that position. The default,
            // or any other negative value, appends to the end.
            index > C.INDEX_UNSET -> player.addMediaItem(index, item)
            else -> player.addMediaItem(item)
        }
    }

    /**
     * Добавить несколько видео разом
     */
    public fun addVideosInternal(
        sources: List<T>,
        index: Int = C.INDEX_UNSET,
    ) {
        val items = sources.toItemsWithPluginConfiguration()
        when {
            // Same index rule as addVideoInternal. Each item is tagged with the same current
            // session id.
            index > C.INDEX_UNSET -> player.addMediaItems(index, items)
            else -> player.addMediaItems(items)
        }
    }

    /**
     * Управление очередью воспроизведения
     *
     * Замена [MediaItem] в Playlist.
     * Замена по умолчанию не запускает воспроизведение.
     * Если указать [withAutoPlay] = true и заменяется текущий элемент, то будет произведено
     * проигрывание с позиции по умолчанию
     */
    public fun replaceMediaItemInternal(
        source: T,
        index: Int,
        withAutoPlay: Boolean,
    ) {
        val currentIndex = player.currentMediaItemIndex
        // Autoplay applies only when the replaced slot is the one now playing. The index is read
        // before the replacement.
        val isCurrentReplace = withAutoPlay && index == currentIndex
        player.replaceMediaItem(
            index,
            source.toMediaItemWithPluginConfiguration(player.currentSessionId)
        )
        if (isCurrentReplace) {
            // C.TIME_UNSET seeks to the new item's default position, so it restarts instead of
            // keeping the old item's position.
            player.seekTo(currentIndex, C.TIME_UNSET)
            player.play()
        }
    }

    /**
     * Извлекает [PlayerContentSource] из [MediaItem] по индексу
     */
    fun getContentSourceAt(index: Int): T? =
        player.getMediaItemAt(index).extractSource()

    /**
     * Извлекает [PlayerContentSource] из следующего [MediaItem]
     */
    fun getNextContentSource(): T? =
        takeIf { player.hasNextMediaItem() }?.getContentSourceAt(player.nextMediaItemIndex)

    /**
     * Если плагин хочет переопределить механизм запуска воспроизведения в плеере
     * Например, указать конкретную позицию проигрывания или добавить другую аналитику
     */
    open fun CorePlayer.prepare(
        playWhenReady: Boolean
    ) {
        // The flag is set before prepare() so it is in place when preparation begins.
        this.playWhenReady = playWhenReady
        prepare()
    }

    /**
     * Извлекает [PlayerContentSource] из [MediaItem]
     */
    private fun MediaItem.extractSource(): T? =
        takeIf { isSupportedByPlugin(this@PlayerContentProviderPluginForClient) }
            ?.getPluginSource(sourceClazz)

    /**
     * Оборачивает все элементы списка c помощью [toItemWithPluginConfiguration]
     */
    private fun List<T>.toItemsWithPluginConfiguration(): List<MediaItem> =
        map { source -> source.toItemWithPluginConfiguration() }

    /**
     * Преобразует [PlayerContentSource] в [MediaItem] c помощью расширения
     * [PlayerContentSource.toMediaItemWithPluginConfiguration]
     */
    private fun T.toItemWithPluginConfiguration() =
        toMediaItemWithPluginConfiguration(player.currentSessionId)

    /**
     * Custom команды, которые требуют оповещения плагина для совершения какого-либо действия.
     */
    open override fun customCommandsSupported(): List<String> = listOf()
}
