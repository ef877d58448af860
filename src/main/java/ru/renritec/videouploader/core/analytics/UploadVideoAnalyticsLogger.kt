/*
 * Each callback reports one user action. The ones about a specific video take its id, and the
 * delete-dialog ones also take its UploadingVideoState. The upload start takes the hidden and
 * adult flags and an optional category.
 */
package ru.renritec.videouploader.core.analytics

import ru.renritec.rutubeapi.network.request.profile.uploadvideo.ItemCategory
import ru.renritec.videouploader.core.model.DeniedVideoReason
import ru.renritec.videouploader.core.model.UploadingVideoState

/**
 * Analytics of the user's own videos: upload, edit, share, removal and denial reasons.
 */
interface UploadVideoAnalyticsLogger {
    fun onUploadVideoClicked()
    fun onVideoStartUploading(isHidden: Boolean, isAdult: Boolean, category: ItemCategory?)
    fun onVideoEdited(id: String)
    fun onVideoEditClicked(id: String)
    fun onVideoShare(id: String)
    fun onVideoDeleteDialogOpen(id: String, state: UploadingVideoState)
    fun onVideoDeleteDialogAction(id: String, state: UploadingVideoState, isDeleted: Boolean)
    fun onDeniedReasonOpen(id: String, reason: DeniedVideoReason)
}
