package ru.renritec.rutubecore.analytics.subscriptionBtn

/**
 * Logs the channel subscribe button: the clicks, and the results once the server answers.
 */
interface SubscriptionBtnLogger {
    fun onChannelSubClick(channelId: Long?)
    fun onChannelUnsubClick(channelId: Long?)
    fun onSubscribedSuccess(channelId: Long?)
    fun onUnsubscribedSuccess(channelId: Long?)
}
