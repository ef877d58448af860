package ru.renritec.uikit.utils

interface ComposePaginationHelper {
    /**
     * Two directions in which a paged list can be loaded.
     */
    enum class Pagination {
        PREV, NEXT
    }
}
