package ru.renritec.multiplatform.core.paging.link

import ru.renritec.multiplatform.core.paging.PaginationPage

/**
 * A page that links to its neighbours.
 */
interface LinkPaginationPage<out T> : PaginationPage<T> {
    val hasNext: Boolean?
    val hasPrev: Boolean?
    val nextPageUrl: String?
    val prevPageUrl: String?
}

/**
 * Loads the page at a link.
 */
interface LinkPaginationDataSource<Content, Page> {
    suspend fun getContentPage(url: String): Page
}
