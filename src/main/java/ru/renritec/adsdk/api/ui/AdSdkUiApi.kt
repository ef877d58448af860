package ru.renritec.adsdk.api.ui

/**
 * Exposed as AdSdk.ui; callers report player collapse and expand through it.
 */
interface AdSdkUiApi {
    /**
     * Вызывайте при сворачивании видео-проигрывателя.
     */
    fun onAdViewCollapsed()

    /**
     * Вызывайте при сбросе свертывания видео-проигрывателя.
     */
    fun onAdViewExpanded()
}
