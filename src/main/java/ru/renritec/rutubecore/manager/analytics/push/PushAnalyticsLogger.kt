package ru.renritec.rutubecore.manager.analytics.push

import android.content.Intent

/**
 * Push-permission analytics. The notification-screen banner method sends nothing while push is on,
 * and the push methods send nothing without a video id or the from_push flag.
 */
interface PushAnalyticsLogger {
    /**
     * При первом запуске приложения
     */
    fun onShowedSystemAlertPushDisabledFirstStart()

    /**
     * При последующих запусках приложения (при каждом)
     */
    fun onShowedSystemAlertPushDisabled(action: String)

    /**
     * При любом открытии приложения или разделов
     * push_status
     */
    fun isPushAvailableInSystem(isPushAvailableInSystem: Boolean)

    /**
     * push_settings
     */
    fun onOpenAppSettingsScreen(source: String)

    /**
     * Показ баннера push_banner
     */
    fun onShowedPushDisabledBanner(action: String, source: String)

    /**
     * Для баннеров, которые показываются на экране уведомлений
     * Если Push уведомления выключены
     * То показ баннера push_banner
     */
    fun onNotificationScreenShowedPushDisabledBanner(action: String, source: String, isPushAvailableInSystem: Boolean)

    /**
     * При установке в Push-уведомлении ссылки с /video/...
     */
    fun onShowedPush(videoID: String?, action: String)

    /**
     * Анализ Intent на переход по Push-уведомлению.
     * Если video_id присутствует в ссылке,
     * то будет отправлена аналитика с этим ID.
     * Если флага from_push нет, то событие не будет отправлено
     */
    fun onShowedPushWithIntent(intent: Intent?, action: String)
}
