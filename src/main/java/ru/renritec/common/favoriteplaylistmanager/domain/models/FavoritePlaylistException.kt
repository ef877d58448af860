package ru.renritec.common.favoriteplaylistmanager.domain.models

/**
 * Sealed, so a when over these failures can be exhaustive. Each subtype passes its underlying
 * cause, which may be null, to Exception.
 */
sealed class FavoritePlaylistException(cause: Throwable? = null) : Exception(cause) {

    /**
     * Подключение к интернету отсутствует.
     */
    class NoInternetException(cause: Throwable?) : FavoritePlaylistException(cause)

    /**
     * Внутренняя ошибка сервиса.
     */
    class InternalServerException(cause: Throwable?) : FavoritePlaylistException(cause)

    /**
     * Неавторизованный запрос.
     */
    class UnauthorizedException(cause: Throwable?) : FavoritePlaylistException(cause)

    /**
     * Плейлист уже сохранён у пользователя.
     *
     * Серверная ошибка, клиентов ее быть не должно.
     */
    class AlreadySavedPlaylistException(cause: Throwable?) : FavoritePlaylistException(cause)

    /**
     * Плейлист не найден или удалён.
     */
    class NotFoundException(cause: Throwable?) : FavoritePlaylistException(cause)

    /**
     * Неизвестная ошибка (вообще не должна быть).
     */
    class UnknownException(cause: Throwable?) : FavoritePlaylistException(cause)
}
