/*
 * Defines the main module's Boolean remote toggles, each keyed by the constant's own name and
 * titled for display. Unlike CoreFeatureToggle, the enum-wide default is true.
 */
package ru.renritec.multiplatform.shared.featuretoggle.main

import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData

enum class FeatureToggle(
    override val key: String,
    val title: String,
    override val defaultValue: Boolean = true
) : FeatureData<Boolean> {
    /**
     * Takes the true default, as do VPN_BANNER, upload recovery and broadcast chat availability.
     */
    ANDROID_NEW_YEAR_THEME(
        "ANDROID_NEW_YEAR_THEME",
        title = "Новогодняя тема"
    ),
    /**
     * One of three entries that override the default to false, along with the video upload
     * animation and offline download.
     */
    CREATE_STREAM(
        "CREATE_STREAM",
        title = "Стриминг",
        defaultValue = false
    ),
    ANDROID_VIDEO_UPLOAD_ANIMATION(
        "ANDROID_VIDEO_UPLOAD_ANIMATION",
        title = "Анимация иконки для загрузки видео",
        defaultValue = false
    ),
    VPN_BANNER(
        "VPN_BANNER",
        title = "Баннер о включенном VPN"
    ),
    ANDROID_VIDEO_UPLOAD_RECOVERY_AVAILABILITY(
        "ANDROID_VIDEO_UPLOAD_RECOVERY_AVAILABILITY",
        title = "Дозагрузка видео"
    ),
    ANDROID_BROADCAST_CHAT_AVAILABILITY(
        "ANDROID_BROADCAST_CHAT_AVAILABILITY",
        title = "Чат в трансляциях"
    ),
    OFFLINE_DOWNLOAD_ENABLED(
        "OFFLINE_DOWNLOAD_ENABLED",
        title = "Оффлайн режим",
        defaultValue = false
    ),
    /**
     * The explicit true matches the enum default, as AD_SDK's does below.
     */
    ANDROID_NEW_PLAYER_ENABLED(
        "ANDROID_NEW_PLAYER_ENABLED",
        title = "Новый плеер",
        defaultValue = true
    ),
    AD_SDK(
        "AD_SDK",
        title = "Рекламный SDK",
        defaultValue = true
    );
}
