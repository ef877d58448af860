/*
 * Serializable holder for state, progress and saved; each defaults to null when its key is missing
 * from the decoded input.
 */
package ru.renritec.main.feature.videouploader.repository.api.response

import kotlinx.serialization.Serializable

@Serializable
data class UploadingVideoProgressResponse(
    val state: String? = null,
    val progress: Float? = null,
    val saved: Long? = null
)
