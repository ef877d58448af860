package ru.renritec.core.utils

import android.content.Context
import android.net.Uri
import androidx.core.app.NotificationManagerCompat

/**
 * True on Huawei devices running HarmonyOS.
 */
val isHarmonyOS: Boolean by lazy {
    runCatching {
        val buildEx = Class.forName("com.huawei.system.BuildEx")
        "harmony".equals(buildEx.getMethod("getOsBrand").invoke(buildEx) as? String, ignoreCase = true)
    }.getOrDefault(false)
}

fun Context.isPushAvailableInSystem(): Boolean = NotificationManagerCompat.from(this).areNotificationsEnabled()

/**
 * True for the app's own deep link ("renritec://renritec.ru/video/1/", the scheme that DeeplinkDestination and the
 * manifest name) or a web link (http or https) to the app's own host, e.g. "https://{host}/video/1/".
 */
fun Uri?.isOurScheme(host: String): Boolean =
    this != null && (scheme == "renritec" || (scheme == "https" || scheme == "http") && authority == host.substringAfter("://"))
