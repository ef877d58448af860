/*
 * Serializable item for one favorite playlist; its id defaults to null.
 */
package ru.renritec.common.favoriteplaylistmanager.data.model

import kotlinx.serialization.Serializable

@Serializable
internal class FavoritePlaylistId(
    val id: Int? = null,
)
