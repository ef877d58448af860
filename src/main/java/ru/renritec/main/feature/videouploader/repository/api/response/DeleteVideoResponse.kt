/*
 * Models a response with one optional id, which is null when the payload omits it.
 */
package ru.renritec.main.feature.videouploader.repository.api.response

import kotlinx.serialization.Serializable

@Serializable
data class DeleteVideoResponse(
    val id: String? = null,
)
