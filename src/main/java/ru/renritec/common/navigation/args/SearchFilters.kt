package ru.renritec.common.navigation.args

import java.io.Serializable

/**
 * @param selectedOrderId порядок
 * @param selectedDateId период публикации
 * @param selectedDurationId длительность
 */
data class SearchFilters(
    val selectedOrderId: Int,
    val selectedDateId: Int,
    val selectedDurationId: Int
) : Serializable
