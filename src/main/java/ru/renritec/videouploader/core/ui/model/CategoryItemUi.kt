/*
 * Pairs a category's numeric id with its display name for the UI.
 */
package ru.renritec.videouploader.core.ui.model

data class CategoryItemUi(
    val id: Int,
    val name: String,
)
