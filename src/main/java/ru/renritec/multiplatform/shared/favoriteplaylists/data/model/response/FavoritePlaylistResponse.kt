/*
 * Decodes a reply whose JSON key favorite becomes the isFavorite flag.
 */
package ru.renritec.multiplatform.shared.favoriteplaylists.data.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FavoritePlaylistResponse(
    @SerialName("favorite")
    val isFavorite: Boolean,
)
