/*
 * Declares playlist screen analytics callbacks: a screen view keyed by playlist id, plus subscribe
 * and unsubscribe clicks and successes keyed by channel and playlist ids.
 */
package ru.renritec.app.ui.fragment.playlist.analytics

interface PlaylistEventTracker {

    fun onScreenShown(playlistId: String)

    fun onChannelSubscribeClick(channelId: String, playlistId: String)

    fun onChannelUnsubscribeClick(channelId: String, playlistId: String)

    fun onSuccessChannelSubscribe(channelId: String, playlistId: String)

    fun onSuccessChannelUnsubscribe(channelId: String, playlistId: String)
}
