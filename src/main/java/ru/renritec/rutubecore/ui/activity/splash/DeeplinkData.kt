package ru.renritec.rutubecore.ui.activity.splash

import android.net.Uri

/**
 * The link the splash hands to the root activity; [isDeferredDeeplink] marks one found after install.
 */
data class DeeplinkData(
    val uri: Uri?,
    val isDeferredDeeplink: Boolean = false,
)
