/*
 * Defines the lifecycle every description feature follows: initialize with the loaded parameters,
 * then clear and release, all as suspending calls.
 */
package ru.renritec.player.plugin.renritec.description.core.component

import ru.renritec.player.playinfoprovider.PlayInfo
import ru.renritec.player.plugin.renritec.description.core.RenritecDescriptionParameters

interface DescriptionPluginFeature {

    val featureId: String

    /**
     * Идентификатор совпадает с идентификатором фичи.
     */
    val featureTestTag: String get() = featureId

    suspend fun initialize(
        params: RenritecDescriptionParameters
    )

    suspend fun clear()

    suspend fun release()

    /**
     * Receives a failed play info; the default does nothing, so implementing it is optional.
     */
    suspend fun onPlayInfoLoadFailed(
        videoId: String,
        pepper: String?,
        isDownloadedVideo: Boolean,
        playInfo: PlayInfo.Failed
    ) = Unit
}
