package ru.renritec.multiplatform.core.paging

/**
 * items is computed once per instance. copy() creates a new instance, so it is rebuilt after each
 * state change.
 */
data class PaginationState<Content, Page : PaginationPage<Content>>(

    /** Флаг готовности к работе. */
    val isInited: Boolean = false,

    //region IsLoading flags
    /** Флаг имеется ли не закрытая загрузка предыдущей страницы. */
    val isPrevPageFetching: Boolean = false,

    /** Флаг наличия не закрытой загрузки следующей страницы. */
    val isNextPageFetching: Boolean = false,

    /** Флаг наличия не закрытой загрузки первой страницы. */
    val isFirstPageFetching: Boolean = false,
    //endregion

    //region Errors
    /** Исключительная ситуация во время первоначальной загрузки контента. */
    val errorOnLoadFirstPage: Throwable? = null,

    /** Исключительная ситуация во время загрузки контента для предыдущей страницы. */
    val errorOnLoadPrevPage: Throwable? = null,

    /** Исключительная ситуация во время загрузки контента для следующей страницы. */
    val errorOnLoadNextPage: Throwable? = null,

    //endregion
    /** Последняя загруженная следующая страница. */
    val lastLoadedNextPage: Page? = null,

    /** Последняя загруженная предыдущая страница. */
    val lastLoadedPrevPage: Page? = null,

    /** Список загруженных страниц. */
    val pages: List<Page> = emptyList(),
) {
    //region Items data
    val items: List<Content> by lazy { pages.flatMap { it.content } }
    //endregion

    /**
     * Возвращает items без дубликатов, используя [selector] для выбора уникального поля.
     *
     * @param selector функция выборки идентификатора/поля из элемента.
     * @return список элементов без повторов (первое вхождение сохраняется).
     */
    fun <T> getItemsWithoutRepetitions(selector: (Content) -> T): List<Content> {
        // A null key is kept once like any other.
        val seen = HashSet<T?>()
        val result = mutableListOf<Content>()
        for (item in items) {
            val key = selector(item)
            // add returns false for a key already seen, so the first item per key is kept in
            // order. For example, keys 1, 2, 1, 3 keep items 0, 1 and 3.
            if (seen.add(key)) {
                result.add(item)
            }
        }
        return result
    }
}
