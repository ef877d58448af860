package ru.renritec.common.favoriteplaylistmanager.domain.models

enum class FavoritePlaylistStatus {
    /**
     * Плейлист не добавлен в избранное
     */
    NotFavorite,

    /**
     * Плейлист добавлен в избранное
     */
    Favorite,

    /**
     * Изменение cтатуса избранности плейлиста в процессе
     */
    Processing;

    /**
     * True only for Processing. Favorite and NotFavorite are both settled states.
     */
    val isInProgress: Boolean
        get() = this == Processing

    fun isFavorite(): Boolean = this == Favorite
}
