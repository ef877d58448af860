package ru.renritec.multiplatform.shared.video.playlist.domain.model

import ru.renritec.multiplatform.core.paging.link.LinkPaginationPage

/**
 * A page of a playlist's videos.
 */
public data class PlaylistPaginationPage(
    override val content: List<PlaylistVideo>,
    override val hasNext: Boolean?,
    override val hasPrev: Boolean?,
    override val nextPageUrl: String?,
    override val prevPageUrl: String?,
) : LinkPaginationPage<PlaylistVideo>
