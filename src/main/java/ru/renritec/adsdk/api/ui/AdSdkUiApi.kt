package ru.renritec.adsdk.api.ui

import kotlinx.coroutines.flow.StateFlow
import ru.renritec.adsdk.api.ui.model.PlayingAdInfo

/**
 * Exposed as AdSdk.ui; callers report player collapse and expand through it.
 */
interface AdSdkUiApi {
    /**
     * Играющая реклама; null — реклама не играет.
     */
    val playingAdInfoFlow: StateFlow<PlayingAdInfo?>

    /**
     * Через сколько мс начнётся реклама; null — отсчёта нет.
     */
    val adWillStartAfterMsFlow: StateFlow<Long?>

    /**
     * Вызывайте при сворачивании видео-проигрывателя.
     */
    fun onAdViewCollapsed()

    /**
     * Вызывайте при сбросе свертывания видео-проигрывателя.
     */
    fun onAdViewExpanded()
}
