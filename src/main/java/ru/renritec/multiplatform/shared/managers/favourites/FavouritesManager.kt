package ru.renritec.multiplatform.shared.managers.favourites

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import ru.renritec.multiplatform.shared.managers.favourites.legacy.IPlaylistable

/**
 * Интерфейс лишенный платформенно-специфичных зависимостей
 */
interface FavouritesManager {

    /**
     * Проверка, находится ли видео в плейлисте понравившихся
     *
     * @param videoId идентификатор видео для проверки
     * @return true если видео находится в плейлисте, false в противном случае
     */
    fun isVideoFavourite(videoId: String): Boolean

    /**
     * Флоу, выдающий пару, состоящую из двух полей:
     * Первое поле - идентификатор видео, второе поле - состояние (добавлено/убрано из понравившихся)
     */
    val playlistAddRemoveEvent: Flow<Pair<String, Boolean>>

    /**
     * Убрать/добавить в плейлист понравившихся
     *
     * @param videoId идентификатор видео
     * @param onError колбэк при ошибке
     * @param onSuccess колбэк при успехе операции, возвращает информацию о статусе "понравилось" для видео
     */
    fun toggleFavourite(
        videoId: String,
        onError: ((Reason) -> Unit)? = null,
        onSuccess: ((Boolean) -> Unit)? = null
    )

    /**
     * Deprecated callback registration for IPlaylistable; the deprecation message names the
     * state-flow replacement.
     */
    @Deprecated("Use getVideoFavouriteInfoAsStateFlow()")
    fun addListener(listener: IPlaylistable)

    /**
     * Counterpart of addListener; pass the same listener instance that was registered.
     */
    @Deprecated("Use getVideoFavouriteInfoAsStateFlow()")
    fun removeListener(listener: IPlaylistable)

    /**
     * Флоу, показывающий состояние, отправляется ли прямо сейчас запрос на лайк/убирание лайка на видео.
     *
     * @param videoId идентификатор видео
     * @param scope скоуп, в рамках которого нужно создать стейтфлоу
     */
    fun getVideoFavouriteIsNowProcessing(videoId: String, scope: CoroutineScope): StateFlow<Boolean>

    /**
     * Why a toggle failed.
     */
    sealed class Reason {
        object Unauthorized : Reason()

        object Unknown : Reason()
    }
}
