package ru.renritec.player.plugin.renritec.backgroundplayback.domain

import android.content.Context

/**
 * Remembers (in SharedPreferences "background_playback") that the user was told background
 * playback stopped the video.
 */
class BackgroundPlaybackInfoInteractor(context: Context) {

    private val preferences = context.getSharedPreferences("background_playback", Context.MODE_PRIVATE)

    fun setIsBackgroundPlaybackDisabledNotificationWasShown() {
        preferences.edit().putBoolean("disabled_notification_was_shown", true).apply()
    }
}
