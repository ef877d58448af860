/*
 * Holds one upload's description, progress, state and server identifiers, with a live progress
 * flow that is kept out of serialization.
 */
package ru.renritec.videouploader.core.model

import java.io.Serializable
import kotlinx.coroutines.flow.StateFlow

data class UploadingVideoStatusModel(
    var uploadVideoDescriptionModel: VideoDescriptionModel,
    var progress: Float,
    var uploadingState: UploadingVideoState,
    var resourceId: String,
    var sid: String? = null,
    var requestId: Long? = null,
    var uploadedTime: String? = null,
    var viewsCount:Long? = null,
    @Transient val progressFlow: StateFlow<Pair<UploadingVideoState, Float>>? = null
): Serializable
