package ru.renritec.multiplatform.shared.video.nextvideo.data.api.response

import kotlinx.serialization.Serializable
import ru.renritec.multiplatform.shared.video.nextvideo.models.NextVideo

/**
 * The end-screen videos, the next one first.
 */
@Serializable
public data class NextVideoResponse(
    val results: List<NextVideo> = emptyList(),
)
