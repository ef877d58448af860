package ru.renritec.multiplatform.shared.managers.favourites.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.renritec.multiplatform.core.paging.link.LinkPaginationPage

/**
 * Страница списка идентификаторов видео,
 * добавленных пользователем в понравившееся.
 */
@Serializable
data class FavouritesPageResponse(
    @SerialName("results")
    override val content: List<String>,
    @SerialName("has_next")
    override val hasNext: Boolean? = null,
    @SerialName("has_prev")
    override val hasPrev: Boolean? = null,
    @SerialName("next")
    override val nextPageUrl: String? = null,
    @SerialName("previous")
    override val prevPageUrl: String? = null,
) : LinkPaginationPage<String>
