/*
 * The contract the presenter fills: text, time, unread marker, one of two preview images, swipe
 * actions, and an auth stub that stands in for the content.
 */
package ru.renritec.rutubecore.ui.adapter.feed.notifications

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface NotificationsCellView : BaseResourceView {
    fun setStatus(isVisible: Boolean)
    fun setTitle(text: String)
    fun setSubtitle(text: String)
    fun setChannelPreviewImage(url: String)
    fun setVideoPreviewImage(url: String)
    fun setTimeInMillis(ts: Long)
    fun setUnderlayActions(options: Set<NotificationsUnderlayActions>)
    fun showAuthStub(authVisible: Boolean)
}
