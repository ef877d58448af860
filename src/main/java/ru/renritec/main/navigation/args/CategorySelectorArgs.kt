/*
 * Serializable arguments for a category selector: the current choice, which may be null, a result
 * request id, and a stream flag that defaults to false.
 */
package ru.renritec.main.navigation.args

import kotlinx.serialization.Serializable

@Serializable
data class CategorySelectorArgs(
    val selectedCategory: CategoryItemArgs?,
    val resultRequestId: String,
    val isStreamCategorySelector: Boolean = false
)
