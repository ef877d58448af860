/*
 * Holds one page of a paginated comment list decoded from JSON with kotlinx.serialization, mapping
 * snake_case keys to properties and carrying an optional pinned comment beside the page results.
 */
package ru.renritec.multiplatform.shared.video.comments.data.models.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only next, previous and pinnedComment have defaults, so those keys may be absent; any other
 * missing key makes decoding fail.
 */
@Serializable
internal data class GetCommentsResponse (

    @SerialName("has_next")
    val hasNext: Boolean,
    @SerialName("comments_count")
    val commentsCount: Long,
    val next: String? = null,
    val previous: String? = null,
    val page: Int,
    @SerialName("per_page")
    val perPage: Int,
    @SerialName("num_pages")
    val numPages: Int,
    val results: List<CommentResponse>,
    @SerialName("pinned_comment")
    val pinnedComment: CommentResponse? = null
)
