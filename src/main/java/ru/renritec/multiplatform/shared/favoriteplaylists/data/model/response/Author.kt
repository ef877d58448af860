package ru.renritec.multiplatform.shared.favoriteplaylists.data.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Автор плейлиста
 */
@Serializable
data class Author(

    /**
     * Идентификатор автора
     */
    val id: Int,

    /**
     * Имя автора
     */
    val name: String,

    /**
     * Ссылка на фото автора
     */
    @SerialName("avatar_url")
    val avatarUrl: String,

    /**
     * Ссылка на профиль автора
     */
    @SerialName("site_url")
    val siteUrl: String,
)
