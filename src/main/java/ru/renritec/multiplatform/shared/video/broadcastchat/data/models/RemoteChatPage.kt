/*
 * Maps one JSON page of chat comments with kotlinx.serialization, plus paging fields telling
 * whether more pages follow and which page this is.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from the JSON: links become null, counts zero, results
 * empty.
 */
@Serializable
internal data class RemoteChatPage(
    @SerialName("has_next")
    val hasNext: Boolean,
    @SerialName("next")
    val nextPage: String? = null,
    @SerialName("previous")
    val prevPage: String? = null,
    @SerialName("num_pages")
    val pagesCount: Int,
    @SerialName("page")
    val pageNumber: Int,
    @SerialName("comments_count")
    val allCommentsCount: Long = 0L,
    @SerialName("per_page")
    val maxCommentsOnPage: Long = 0L,
    @SerialName("results")
    val messages: List<RemoteChatMessage> = emptyList(),
)
