package ru.renritec.app.manager.analytics

import kotlinx.coroutines.CoroutineScope
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.tv.feature.legacyplayer.player.stats.IPlayerStatsAnalyticsSender

/**
 * Интерфейс для отправки аналитики
 */
interface AnalyticsProvider : IPlayerStatsAnalyticsSender {

    /**
     * Failures inside this scope are swallowed, and one failing child does not cancel the others.
     */
    val analyticsCoroutineScope: CoroutineScope

    val deviceId: String

    /**
     * Empty string when neither a screen name nor a screen type is known.
     */
    val lastScreenName: String

    /**
     * Функция для отправки аналитики
     * @param event ивент аналитики
     * @param params Список параметров
     */
    fun sendEvent(
        event: TvAnalyticsEventsEnum,
        params: Map<AnalyticsKeys, Any?>
    )

    /**
     * Null fields of the given screen keep their previous value. The name falls back to the screen
     * type.
     */
    fun setCurrentScreen(screen: AnalyticsScreen)

    /**
     * Функция для отправки события старта приложения (начала сесии)
     */
    fun startSession()

    /**
     * Функция для отправки события стоп приложения (завершение сесии)
     */
    fun stopSession()

}
