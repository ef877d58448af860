/*
 * Callback for a tap on a feed cell's author, with a nullable channel id.
 */
package ru.renritec.rutubecore.ui.adapter.feed.base

interface ResourceAuthorActions {
    fun onAuthorClicked(channelId: String?)
}
