/*
 * Data class reporting a category selection outcome through the screen result dispatcher;
 * selectedCategory may be null, and resultRequestId must be given, unlike identifier.
 */
package ru.renritec.main.navigation.results

import java.io.Serializable

import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.main.navigation.args.CategoryItemArgs

data class CategorySelectorResult(
    override val success: Boolean,
    val selectedCategory: CategoryItemArgs?,
    val resultRequestId: Serializable,
    override val identifier: Serializable? = null,
): ScreenResultDispatcher.Result
