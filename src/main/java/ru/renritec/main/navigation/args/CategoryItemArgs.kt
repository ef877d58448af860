/*
 * Serializable navigation argument holding a category's numeric id and its name.
 */
package ru.renritec.main.navigation.args

import kotlinx.serialization.Serializable

@Serializable
data class CategoryItemArgs(
    val id: Int,
    val name: String,
)
