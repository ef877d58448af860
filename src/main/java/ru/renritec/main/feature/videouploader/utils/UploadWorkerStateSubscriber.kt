/*
 * Maps each upload state of one video to a notification action through the handler's notification
 * manager. A failure or success shows a notification naming the video, and a cancel removes the
 * summary notification if needed.
 */
package ru.renritec.main.feature.videouploader.utils

import ru.renritec.main.feature.videouploader.api.UploadState

/** Shows or removes upload notifications for each reported upload state of one video. */
internal class UploadWorkerStateSubscriber(
    private val handler: UploadWorkerStateHandler,
    private val videoId: String,
    private val videoName: String,
) {

    fun handle(state: UploadState) {
        state.toString()
        // Uploading and any other state match no branch and cause no notification change.
        when {
            state is UploadState.Failed -> {
                handler.notificationManager.showFailedNotification(videoId, videoName)
            }

            // Cancelled is matched by equality rather than by type, unlike the Failed and
            // Succeeded branches.
            state == UploadState.Cancelled -> {
                handler.notificationManager.removeSummaryNotificationIfNeeded()
            }

            state is UploadState.Succeeded -> {
                handler.notificationManager.showSuccessNotification(videoId, videoName)
            }
        }
    }
}
