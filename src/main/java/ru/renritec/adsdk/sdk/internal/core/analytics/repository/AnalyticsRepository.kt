package ru.renritec.adsdk.sdk.internal.core.analytics.repository

import kotlinx.coroutines.flow.SharedFlow

import ru.renritec.adsdk.sdk.internal.core.analytics.model.AdAnalyticsEventInternal

/**
 * Репозиторий для аналитики
 */
internal interface AnalyticsRepository {

    /**
     * Поток событий аналитики
     */
    val analyticsEventsFlow: SharedFlow<AdAnalyticsEventInternal>

    /**
     * Отправить событие аналитики
     */
    fun sendEvent(event: AdAnalyticsEventInternal)
}
