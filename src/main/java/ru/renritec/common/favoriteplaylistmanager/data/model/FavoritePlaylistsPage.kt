package ru.renritec.common.favoriteplaylistmanager.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.renritec.multiplatform.core.paging.link.LinkPaginationPage

/**
 * One page of the saved playlists, read only for their ids.
 */
@Serializable
internal data class FavoritePlaylistsPage(
    @SerialName("results")
    override val content: List<FavoritePlaylistId>,
    @SerialName("has_next")
    override val hasNext: Boolean? = null,
    @SerialName("has_prev")
    override val hasPrev: Boolean? = null,
    @SerialName("next")
    override val nextPageUrl: String? = null,
    @SerialName("previous")
    override val prevPageUrl: String? = null,
) : LinkPaginationPage<FavoritePlaylistId>
