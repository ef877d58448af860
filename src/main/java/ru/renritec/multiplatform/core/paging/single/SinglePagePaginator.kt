package ru.renritec.multiplatform.core.paging.single

import ru.renritec.multiplatform.core.paging.Paginator
import ru.renritec.multiplatform.core.paging.PaginationPage

/**
 * Абстракция над загрузчиком по единственной странице
 * На самом деле и это пагинация тоже, но с предельно простой логикой
 */
abstract class SinglePagePaginator<T> : Paginator<T, PaginationPage<T>> {

    /**
     * Subclasses supply all three loaders; this class adds no behaviour to the interface.
     */
    abstract suspend fun loadContent(): Result<List<T>>

    abstract override suspend fun loadNext(): Result<List<T>>

    abstract suspend fun loadPrev(): Result<List<T>>

}
