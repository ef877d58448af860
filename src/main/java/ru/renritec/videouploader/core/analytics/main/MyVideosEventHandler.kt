package ru.renritec.videouploader.core.analytics.main

import ru.renritec.videouploader.core.data.VideosRepository

internal class MyVideosEventHandler(
    private val analytics: UploadVideoAnalytics,
) {

    /**
     * Only UploadSucceeded and UploadFailed are handled. Every other event type is ignored.
     */
    suspend fun handle(event: VideosRepository.MyVideosEvent) {
        when (event) {
            is VideosRepository.MyVideosEvent.UploadSucceeded -> {
                event.videoId
                event.videoDescriptionModel
                TODO()
            }

            is VideosRepository.MyVideosEvent.UploadFailed -> {
                event.videoId
                event.videoDescriptionModel
                event.errorCode
                TODO()
            }

            else -> Unit
        }
    }
}
