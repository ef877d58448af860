/*
 * Serializable holder for the optional strings video and sid, each null when absent from the
 * input.
 */
package ru.renritec.main.feature.videouploader.repository.api.response

import kotlinx.serialization.Serializable

@Serializable
data class VideoSessionResponse(
    val video: String? = null,
    val sid: String? = null
)
