package ru.renritec.rutubecore.analytics.auth

/**
 * Where the sign-in was asked from: sourceName is the analytics source, eventElementLink the
 * element that asked.
 */
sealed class OpenAuthSource(val sourceName: String, val eventElementLink: String? = null) {
    object Own : OpenAuthSource("own")
    object UploadVideo : OpenAuthSource("upload_video")
    object UploadTranslation : OpenAuthSource("upload_translation")
    object Notifications : OpenAuthSource("notifications")
    object SubscribeOnChannelScreen : OpenAuthSource("channel")
    class Subscriptions(element: String? = null) : OpenAuthSource("subscriptions", element)
    class WatchLater(element: String?, val screenSlug: String?) : OpenAuthSource("watch_later", element)
}
