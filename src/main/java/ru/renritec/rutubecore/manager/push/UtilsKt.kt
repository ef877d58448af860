/*
 * Decides from the launch count and last-shown time whether to show the notification-enable
 * prompt, and extracts a video id from a deeplink.
 */
@file:JvmName("UtilsKt")

package ru.renritec.rutubecore.manager.push

import java.math.BigInteger
import java.net.URI
import ru.renritec.rutubecore.network.videoIdFromVideoUrl

fun isNeedToShowNotificationEnable(appRunningCount: Long, lastFragmentShowed: Long, currentTime: Long): Boolean {
    // 31 days in milliseconds
    val showInterval = BigInteger.valueOf(2678400000L)
    return when {
        appRunningCount == 1L -> false
        appRunningCount == 2L -> true
        // On every tenth launch, for example the 20th, it shows only if more than 31 days passed
        // since the last showing.
        appRunningCount % 10 == 0L ->
            BigInteger.valueOf(currentTime).subtract(BigInteger.valueOf(lastFragmentShowed)) > showInterval
        else -> false
    }
}

fun getVideoId(deeplink: String): String? {
    return try {
        val uri = URI(deeplink)
        val origin = uri.scheme + "://" + uri.host
        videoIdFromVideoUrl(deeplink, origin)
    } catch (ignore: Exception) {
        null
    }
}
