/*
 * Maps upload-screen actions and upload outcomes to named analytics events with string-valued
 * parameters, sent through an analytics manager obtained from Koin. Every public method funnels
 * into send, which packs its pairs into a map; booleans and numbers are written with string
 * templates, and a missing category becomes an empty string.
 */
package ru.renritec.videouploader.core.analytics.main

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.analytics.old.core.manager.IAnalyticsManager
import ru.renritec.rutubeapi.network.request.profile.uploadvideo.ItemCategory
import ru.renritec.videouploader.core.analytics.UploadVideoAnalyticsLogger
import ru.renritec.videouploader.core.model.DeniedVideoReason
import ru.renritec.videouploader.core.model.UploadingVideoState
import ru.renritec.videouploader.core.model.VideoDescriptionModel

class UploadVideoAnalytics : UploadVideoAnalyticsLogger, KoinComponent {

    /**
     * Resolved lazily from Koin on the first send, so a definition for IAnalyticsManager must be
     * registered by then.
     */
    private val analyticsManager: IAnalyticsManager by inject()

    override fun onUploadVideoClicked() = send("upload_video_click")

    override fun onVideoStartUploading(isHidden: Boolean, isAdult: Boolean, category: ItemCategory?) =
        send(
            "upload_video_start",
            "is_hidden" to "$isHidden",
            "is_adult" to "$isAdult",
            "category" to category?.name.orEmpty(),
        )

    override fun onVideoEdited(id: String) = send("upload_video_edited", "video_id" to id)

    override fun onVideoEditClicked(id: String) = send("upload_video_edit_click", "video_id" to id)

    override fun onVideoShare(id: String) = send("upload_video_share", "video_id" to id)

    /**
     * The state is reported by its runtime class's simple name, or an empty string when that name
     * is null, as for anonymous classes.
     */
    override fun onVideoDeleteDialogOpen(id: String, state: UploadingVideoState) =
        send("upload_video_delete_dialog", "video_id" to id, "state" to state::class.simpleName.orEmpty())

    override fun onVideoDeleteDialogAction(id: String, state: UploadingVideoState, isDeleted: Boolean) =
        send(
            "upload_video_delete_action",
            "video_id" to id,
            "state" to state::class.simpleName.orEmpty(),
            "is_deleted" to "$isDeleted",
        )

    /**
     * Only the reason's id is sent, turned into text by the template.
     */
    override fun onDeniedReasonOpen(id: String, reason: DeniedVideoReason) =
        send("upload_video_denied_reason", "video_id" to id, "reason" to "${reason.id}")

    fun onVideoUploaded(id: String, description: VideoDescriptionModel) =
        send("upload_video_success", "video_id" to id, "category" to description.category?.name.orEmpty())

    /**
     * A null errorCode is sent as the text "null" because of the string template.
     */
    fun onVideoUploadFailed(id: String, description: VideoDescriptionModel, errorCode: Int?) =
        send(
            "upload_video_failed",
            "video_id" to id,
            "category" to description.category?.name.orEmpty(),
            "error_code" to "$errorCode",
        )

    /**
     * Builds the parameter map from the pairs in their given order; with no pairs the map is
     * empty.
     */
    private fun send(eventName: String, vararg params: Pair<String, String>) =
        analyticsManager.sendEvent(eventName, parameters = mapOf(*params))
}
