/*
 * Carries a deeplink url, its optional source Uri, and two origin flags.
 */
package ru.renritec.rutubecore.manager.deeplink

import android.net.Uri

data class DeeplinkEventArgs(
    val url: String,
    val source: Uri?,
    val fromPush: Boolean,
    val isDeferred: Boolean,
)
