/*
 * Declares what a channel header view must render: a title with official and
 * ten-thousand-subscriber flags, subscription type and state, subscriber count text, button
 * visibility, avatar and cover images, and bell or auth dialogs.
 */
package ru.renritec.rutubecore.ui.adapter.channelHeader

import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.SubscriptionType
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscribableState
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface ChannelHeaderView : BaseResourceView {
    fun setTitle(title: String, isOfficial: Boolean, isTenThousandSubs: Boolean)
    fun setSubscriptionType(type: SubscriptionType)
    fun setSubscriptionState(state: SubscribableState)
    fun setSubscribersCount(count: String)
    fun setSubscriptionButtonVisible(visible: Boolean)
    fun showBellDialog()
    /**
     * The callback is optional and defaults to null; when given, it receives a Boolean once
     * authorization finishes.
     */
    fun showAuthDialog(onAuthFinished: ((Boolean) -> Unit)? = null)

    fun setAvatarImage(url: String)
    fun setHeaderBackgroundImage(url: String)
}
