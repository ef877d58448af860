package ru.renritec.multiplatform.shared.featuretoggle.core

/**
 * BaseFeatureProvider fixes live streaming to false and leaves both string parameters to its
 * subclasses.
 */
interface CoreFeatureProvider {

    /**
     * Флаг доступности функциональности стриминга
     */
    val isLiveStreamingFeatureEnabled: Boolean

    /**
     * Флаг доступности фичи по управлению плейлистами
     */
    val isPlaylistsEnabled: Boolean

    /**
     * Флаг доступности фичи по получению позиции просмотра видео
     */
    val isVideoPositionFeatureEnabled: Boolean

    /**
     * параметры для рекомендаций
     */
    val recommendationParams: String

    /**
     * Параметры для промо экранов
     */
    val androidPromoInfo: String
}
