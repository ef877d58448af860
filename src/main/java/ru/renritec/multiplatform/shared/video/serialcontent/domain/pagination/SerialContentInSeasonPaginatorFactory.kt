/*
 * Builds a new link paginator on each call, starting from the season's URL and loading pages
 * through the serial content repository. The URL is the pangolin path with host followed directly
 * by "serial/...", so that path must end with a slash; e.g. video "abc", season 2 ends in
 * "serial/abc/season/2/".
 */
package ru.renritec.multiplatform.shared.video.serialcontent.domain.pagination

import ru.renritec.multiplatform.core.networkclient.utils.PangolinPathProvider
import ru.renritec.multiplatform.core.paging.Paginator
import ru.renritec.multiplatform.core.paging.link.LinkPaginator
import ru.renritec.multiplatform.shared.video.serialcontent.data.SerialContentRepository
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContentItem
import ru.renritec.multiplatform.shared.video.serialcontent.domain.model.SerialContentPage

/**
 * A paginator of one season's episodes: "{pangolin}serial/{videoId}/season/{season}/".
 */
class SerialContentInSeasonPaginatorFactory(
    private val pangolinPathProvider: PangolinPathProvider,
    private val serialContentRepository: SerialContentRepository,
) {
    fun create(videoId: String, season: Int): Paginator<SerialContentItem, SerialContentPage> =
        LinkPaginator(
            initialUrl = "${pangolinPathProvider.pangolinPathWithHost}serial/$videoId/season/$season/",
            dataSource = serialContentRepository,
        )
}
