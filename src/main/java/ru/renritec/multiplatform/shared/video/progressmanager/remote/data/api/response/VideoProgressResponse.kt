/*
 * Decodes a JSON object with "pos" and "etc" number fields into two non-null longs; neither has a
 * default, so a missing field fails decoding.
 */
package ru.renritec.multiplatform.shared.video.progressmanager.remote.data.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VideoProgressResponse(
    @SerialName("pos")
    val positionSec: Long,

    @SerialName("etc")
    val timestampInSec: Long,
)
