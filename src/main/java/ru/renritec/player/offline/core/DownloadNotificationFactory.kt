/*
 * Declares how a download progress notification is built: one call takes a context, a
 * ProgressNotificationConfig and an optional bitmap, and returns the Notification.
 */
package ru.renritec.player.offline.core

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap

/**
 * Фабрика для создания уведомлений о загрузке контента.
 */
interface DownloadNotificationFactory {

    /**
     * The cancel intent is required, while the content, the pause and resume intents and the
     * bitmap may all be null.
     */
    fun createProgressNotification(
        context: Context,
        config: ProgressNotificationConfig,
        bitmap: Bitmap?,
    ): Notification

    /**
     * Параметры уведомления о прогрессе загрузки.
     */
    data class ProgressNotificationConfig(
        val content: PlayerDownloadContent?,
        val requirements: PlayerDownloadContent.DownloadRequirements,
        val pauseIntent: PendingIntent?,
        val resumeIntent: PendingIntent?,
        val cancelIntent: PendingIntent,
        val maxProgress: Float,
        val currentProgress: Float,
        val isProgressUnset: Boolean,
    )
}
