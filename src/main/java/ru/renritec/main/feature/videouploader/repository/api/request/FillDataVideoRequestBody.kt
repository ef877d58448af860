/*
 * Carries category, title, description and the hidden and adult flags as a kotlinx.serialization
 * request body, with snake_case wire names.
 */
package ru.renritec.main.feature.videouploader.repository.api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * isAdult defaults to null, so callers may leave it unset.
 */
@Serializable
internal data class FillDataVideoRequestBody(
    val category: String,
    val title: String,
    val description: String,
    @SerialName("is_hidden")
    val isHidden: Boolean,
    @SerialName("is_adult")
    val isAdult: Boolean? = null,
)
