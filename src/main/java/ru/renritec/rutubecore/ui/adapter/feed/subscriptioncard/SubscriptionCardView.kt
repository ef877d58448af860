/*
 * Defines the calls the subscription card presenter makes on its row: text and image setters,
 * which hide their view on empty input, hide calls, and a layout switch based on screen width.
 */
package ru.renritec.rutubecore.ui.adapter.feed.subscriptioncard

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface SubscriptionCardView : BaseResourceView {
    fun setTitle(str: String?)
    fun setDescription(str: String?)
    fun setIconImage(url: String?)
    fun setTitleImage(url: String?)
    fun setTimeToFinishSubscribe(str: String)
    fun hideTimeToFinish()
    fun setStatusSubscription(str: String)
    fun hideSubscriptionStatus()
    fun setDescriptionSubscription(str: String?)
    fun handleDisplaySize()
}
