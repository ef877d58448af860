package ru.renritec.player.offline.core

import ru.renritec.player.offline.impls.notifications.DefaultDownloadNotificationFactory

/**
 * Конфиг для сервиса загрузки контента.
 */
class DownloadServiceConfig {
    /**
     * Интервал времени в миллисекундах для обновления уведомления foreground серфиса.
     */
    var notificationForegroundUpdateIntervalMs: Long = 0

    /**
     * Идентификатор уведомления foreground сервиса.
     */
    var notificationForegroundId: Int = 0

    /**
     * Ресурс строки для имени канала уведомлений.
     */
    var notificationChannelNameResourceId: Int = 0

    /**
     * Ресурс строки для описания канала уведомлений.
     */
    var notificationChannelDescriptionResourceId: Int = 0

    /**
     * Идентификатор канала для отображения уведомлений в диспетчере уведомлений.
     */
    lateinit var notificationChannelId: String

    /**
     * Идентификатор задания для сервиса загрузки.
     */
    var jobId: Int = 0

    /**
     * Фабрика для создания уведомлений.
     */
    val notificationFactory: DownloadNotificationFactory
        get() = DefaultDownloadNotificationFactory

    /**
     * Preloader для загрузки изображений.
     */
    lateinit var notificationBitmapPreloader: NotificationBitmapPreloader

    /**
     * The empty companion lets extension functions be declared on DownloadServiceConfig.Companion
     * and called through the class name. Int fields default to 0, and lateinit fields throw until
     * they are assigned.
     */
    companion object
}
