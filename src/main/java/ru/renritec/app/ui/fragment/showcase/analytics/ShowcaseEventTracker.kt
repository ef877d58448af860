/*
 * Declares the showcase analytics callbacks that screens invoke: onContentShown classifies the
 * displayed content, and the rest report channel report, subscribe and unsubscribe actions.
 */
package ru.renritec.app.ui.fragment.showcase.analytics

interface ShowcaseEventTracker {
    fun onContentShown(showcaseUrl: String, slug: String, tabName: String)
    fun onChannelReportClick(channelId: String)
    fun onChannelSubscribeClick(channelId: String)
    fun onChannelSubscribeClickNotAuthorized()
    fun onChannelUnsubscribeClick(channelId: String)
    fun onSuccessChannelSubscribe(channelId: String)
    fun onSuccessChannelUnsubscribe(channelId: String)
}
