package ru.renritec.app.ui.fragment.player.analytics

interface PlayerEventTracker {
    fun onScreenShown(videoId: String, isLive: Boolean)

    fun onContinueScreenShown(channelId: String?, videoId: String?, contentType: String?)

    fun onContinueScreenContinueWatchingClick(channelId: String?, videoId: String?, contentType: String?)

    fun onContinueScreenRestartWatchingClick(channelId: String?, videoId: String?, contentType: String?)
}
