/*
 * Models a module-internal response with one optional id, which is null when the payload omits it.
 */
package ru.renritec.main.feature.videouploader.repository.api.response

import kotlinx.serialization.Serializable

@Serializable
internal data class FillDataVideoResponse(
    val id: String? = null,
)
