/*
 * Contract for a feed cell that shows one of the user's own videos. The presenter pushes the
 * access type, the upload status, the thumbnail, the upload time, the progress, the name, the
 * duration, the adult flag and the view count into it, and can ask it to open a remove dialog.
 */
package ru.renritec.rutubecore.ui.adapter.feed.myVideos

import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.shared.managers.favourites.legacy.PlaylistableState
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView
import ru.renritec.videouploader.core.model.AccessType
import ru.renritec.videouploader.core.model.UploadingVideoStatusModel

interface MyVideoResourceView : BaseResourceView {
    fun onAccessTypeChanged(accessType: AccessType)
    fun onUploadingVideoStateChanged(uploadingVideoStatusModel: UploadingVideoStatusModel)
    fun onUploadedTimeChanged(uploadedTime: String?)
    fun onThumbnailChanged(thumbnail: String?)
    fun setProgressValue(progress: Float)
    fun setVideoName(videoName: String)
    fun setMoreButtonState(state: PlaylistableState)
    fun setDuration(duration: Long?)
    fun onUpdateAdultWarning(isAdult: Boolean)
    fun openRemoveDialog(uploadingVideoStatusModel: UploadingVideoStatusModel)
    /**
     * The view count may be null and comes with a ResourcesProvider, so the implementation turns
     * it into text itself.
     */
    fun onViewsCountChanged(viewsCount: Long?, resourcesProvider: ResourcesProvider)
}
