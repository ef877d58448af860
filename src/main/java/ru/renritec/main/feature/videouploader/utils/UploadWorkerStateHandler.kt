package ru.renritec.main.feature.videouploader.utils

import ru.renritec.main.feature.videouploader.notifications.UploadVideoNotificationManager

class UploadWorkerStateHandler {

    /**
     * Must be assigned before any subscriber handles a state, or reading it throws.
     */
    internal lateinit var notificationManager: UploadVideoNotificationManager

    fun subscribe(videoId: String) {
        throw NullPointerException()
    }
}
