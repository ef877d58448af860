/*
 * Forwards upload results from the repository's event stream to analytics: a success or a failure
 * becomes one analytics call carrying the video id and description, plus the error code for
 * failures, while any other event type is ignored.
 */
package ru.renritec.videouploader.core.analytics.main

import ru.renritec.videouploader.core.data.VideosRepository

internal class MyVideosEventHandler(
    private val analytics: UploadVideoAnalytics,
) {

    suspend fun handle(event: VideosRepository.MyVideosEvent) {
        when (event) {
            is VideosRepository.MyVideosEvent.UploadSucceeded -> {
                analytics.onVideoUploaded(event.videoId, event.videoDescriptionModel)
            }

            is VideosRepository.MyVideosEvent.UploadFailed -> {
                analytics.onVideoUploadFailed(event.videoId, event.videoDescriptionModel, event.errorCode)
            }

            else -> Unit
        }
    }
}
