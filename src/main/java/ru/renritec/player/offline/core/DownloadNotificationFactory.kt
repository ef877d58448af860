package ru.renritec.player.offline.core

import android.app.PendingIntent

/**
 * Фабрика для создания уведомлений о загрузке контента.
 */
interface DownloadNotificationFactory {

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
