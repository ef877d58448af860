package ru.renritec.multiplatform.core.paging

/**
 * One loaded page of a list.
 */
interface PaginationPage<out T> {
    val content: List<T>
}

/**
 * A page that failed to load, by the direction it was loaded in.
 */
sealed class PaginationException(open val exception: Throwable) : Exception(exception) {
    val isFirstPage: Boolean
        get() = this is FirstPageLoadingException

    class FirstPageLoadingException(override val exception: Throwable) : PaginationException(exception)

    class NextPageLoadingException(override val exception: Throwable) : PaginationException(exception)

    class PreviousPageLoadingException(override val exception: Throwable) : PaginationException(exception)
}
