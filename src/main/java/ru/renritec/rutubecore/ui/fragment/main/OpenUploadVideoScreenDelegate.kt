/*
 * Decides what happens when the user asks to upload a video or start a live stream, and passes the
 * outcome to RootPresenter. An upload request first asks the presenter whether another video is
 * allowed. If it is, a coroutine in the supplied scope asks the media picker for a video and sends
 * the result to the upload screen or an error dialog. If it is not, only a popup alert is shown.
 * Live streaming opens stream creation only while its feature flag is on.
 */
package ru.renritec.rutubecore.ui.fragment.main

import android.content.Context
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.renritec.common.mediapicker.MediaPickerManager
import ru.renritec.common.mediapicker.model.FailureGallery
import ru.renritec.common.mediapicker.model.MediaType
import ru.renritec.common.mediapicker.model.VideoItemGallery
import ru.renritec.core.ResourcesProvider
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter

class OpenUploadVideoScreenDelegate(
    private val context: Context,
    private val rootPresenter: RootPresenter,
    private val featureProvider: CoreFeatureProvider,
    private val mediaPickerManager: MediaPickerManager,
    private val scope: CoroutineScope,
    private val popupNotificationManager: PopupNotificationManager,
    private val resourcesProvider: ResourcesProvider,
) {

    /**
     * Если загружать новые видео нельзя, показываем сообщение с ошибкой.
     * Иначе пытаемся получить видео из галереи и открыть экран загрузки, при ошибке показываем диалог с ошибкой.
     */
    internal fun openUploadVideoScreen() {
        if (rootPresenter.canUploadNewVideos()) {
            try {
                tryToCreateMediaGalleryItemAndOpenUploadView()
            } catch (exception: Exception) {
                rootPresenter.viewState?.showErrorDialog(
                    context.getString(R.string.error_upload_title),
                    context.getString(R.string.error_upload_video),
                    true
                )
                exception.toString()
            }
        } else {
            popupNotificationManager.showAlertNotification(
                resourcesProvider.getString(R.string.upload_video_more_than_five_error)
            )
        }
    }

    internal fun openLiveStreamingScreen() {
        // With the flag off the call returns without any message to the user.
        if (featureProvider.isLiveStreamingFeatureEnabled) {
            rootPresenter.openStreamCreatingFragment()
        }
    }
    fun tryToCreateMediaGalleryItemAndOpenUploadView() {
        scope.launch {
            try {
                // A result that is neither VideoItemGallery nor FailureGallery matches no branch,
                // so nothing is opened or shown.
                when (val mediaGalleryItem = mediaPickerManager.getMediaGalleryOrNull(MediaType.VIDEO)) {
                    is VideoItemGallery -> rootPresenter.openUploadVideoFragment(mediaGalleryItem)
                    is FailureGallery -> rootPresenter.viewState?.showErrorDialog(mediaGalleryItem.title, mediaGalleryItem.message, false)
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                // Unexpected exceptions get the generic resource texts with true, while
                // picker-reported failures use their own title and message with false.
                rootPresenter.viewState?.showErrorDialog(
                    context.getString(R.string.error_upload_title),
                    context.getString(R.string.error_upload_video),
                    true
                )
            }
        }
    }
}
