/*
 * Presents a channel header cell. On attach it copies the header model's optional title,
 * subscriber count, avatar and cover onto the view. It shows the subscribe button only for a
 * channel that has a subscription URL and is not the logged-in user's own. In that case it also
 * registers itself with the subscriptions manager, acting as the ISubscribable whose URL, ids and
 * source name the manager reads, and whose setState and setBellState forward to the view.
 * Subscribe clicks log analytics first, then toggle the subscription directly when logged in, or
 * after a successful auth dialog. Detaching removes the listener.
 */
package ru.renritec.rutubecore.ui.adapter.feed.channelHeader

import android.net.Uri
import javax.inject.Inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.authorization.getAuthorizedUser
import ru.renritec.core.ResourcesProvider
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.SubscriptionType
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.ISubscribable
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscribableState
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.analytics.interfaces.IMainAppAnalyticsLogger
import ru.renritec.rutubecore.analytics.subscriptionBtn.SubscriptionBtnLogger
import ru.renritec.rutubecore.analytics.tenThousandSubs.TenThousandSubsAnalyticsTracker
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.manager.analytics.CoreAnalyticsEvents
import ru.renritec.rutubecore.model.feeditems.UserMainHeaderFeedItem
import ru.renritec.rutubecore.ui.adapter.channelHeader.ChannelHeaderView
import ru.renritec.rutubecore.ui.adapter.channelHeader.UserMainHeaderModel
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.fragment.submenu.TenThousandSubsSubmenu

class ChannelHeaderCellPresenter(
    feedItem: UserMainHeaderFeedItem,
) : BaseResourcePresenter<ChannelHeaderView>(feedItem), KoinComponent, ISubscribable {
    /**
     * Filled by the RtApp component in init rather than lazily through Koin, so it is ready before
     * onAttachView runs.
     */
    @Inject
    internal lateinit var subscriptionManager: SubscriptionsManager

    val subscriptionBtnLogger: SubscriptionBtnLogger by inject()
    internal val authorizationManager: AuthorizationManager by inject()
    internal val mainAppAnalyticsLogger: IMainAppAnalyticsLogger by inject()
    val tenThousandSubsAnalyticsTracker: TenThousandSubsAnalyticsTracker by inject()
    internal val popupNotificationManager: PopupNotificationManager by inject()
    private val resourcesProvider: ResourcesProvider by inject()

    private val headerModel: UserMainHeaderModel

    init {
        RtApp.component.inject(this)
        // The model is read once here, so later changes to the feed item's model are not seen.
        headerModel = feedItem.model
    }

    override fun onAttachView(view: ChannelHeaderView) {
        headerModel.headerTitle?.let {
           view.setTitle(
               title = it,
               isOfficial = headerModel.isOfficial,
               isTenThousandSubs = headerModel.isTenThousandSubs,
           )
        }
        headerModel.subscribersCountHumanValue?.let {
            view.setSubscribersCount(it)
        }
        headerModel.avatarURL?.let {
            view.setAvatarImage(it)
        }
        headerModel.coverURL?.let {
            view.setHeaderBackgroundImage(it)
        }

        // Hidden both for channels without a subscription URL and for the user's own channel.
        view.setSubscriptionButtonVisible(
            headerModel.subscriptionUrl != null && !isSelfAccount()
        )

        // Registered only when a URL exists, while onDetachView removes the listener
        // unconditionally.
        headerModel.subscriptionUrl?.let {
            subscriptionManager.addListener(this)
        }
    }

    override fun onDetachView(view: ChannelHeaderView) {
        subscriptionManager.removeListener(this)
    }

    fun onBellClick() {
        view?.showBellDialog()
    }

    fun onBellTypeSelected(type: SubscriptionType) {
        if (authorizationManager.isLoggedIn()) {
            subscriptionManager.toggleBellLegacy(this, type)
        } else {
            view?.showAuthDialog()
        }
    }

    fun onSubscribeClick() {
        // An authorId of 0 counts as absent: 0 gives null and 42 gives 42L.
        val authorId = (feedItem as? UserMainHeaderFeedItem)?.model?.authorId?.takeIf { it != 0 }?.toLong()

        // True when the URL is not yet among the current subscriptions, meaning this click
        // subscribes. If the list already holds the URL, it is false and the click is logged as an
        // unsubscribe.
        val subscribed = !subscriptionManager.getSubscriptions().value.any { subscription ->
            subscription.subscriptionUrl == getSubscribeUrl()
        }
        mainAppAnalyticsLogger.onSubscriptionButtonClick(
            CoreAnalyticsEvents.Sources.SubscriptionsSource.SUBSCRIPTION_FROM_CHANNEL,
            videoHash = null,
            channelId = authorId,
            subscribe = subscribed,
        )
        if (subscribed) {
            subscriptionBtnLogger.onChannelSubClick(authorId)
        } else {
            subscriptionBtnLogger.onChannelUnsubClick(authorId)
        }

        if (authorizationManager.isLoggedIn()) {
            subscribe(authorId)
        } else {
            // The analytics above are already logged even if the user dismisses this dialog. The
            // toggle runs only when the dialog reports true.
            view?.showAuthDialog {
                if (it) {
                    subscribe(authorId)
                }
            }
        }
    }

    fun onTenThousandSubsIconClicked() {
        val channelId = headerModel.authorId?.toLong()
        TenThousandSubsSubmenu().show(headerModel.tenThousandUrl, channelId)
        tenThousandSubsAnalyticsTracker.onTenThousandSubsIconClick(channelId = channelId)
    }

    override fun setState(state: SubscribableState) {
        view?.setSubscriptionState(state)
    }

    /**
     * Falls back to an empty string when the model has no subscription URL.
     */
    override fun getSubscribeUrl(): String = headerModel.subscriptionUrl ?: ""

    override fun analyticsSourceName(): String = SOURCE

    override fun setBellState(type: SubscriptionType) {
        view?.setSubscriptionType(type)
    }

    override fun getAuthorId(): Int? = headerModel.authorId

    /**
     * Reports "0" when the model has no video id.
     */
    override fun getVideoId(): String = headerModel.videoId ?: "0"

    // The channel belongs to the logged-in user when the subscription URL ends with their user id
    fun isSelfAccount(): Boolean {
        // For a URL with path /channel/123, lastPathSegment is "123", which is compared as text
        // with the user id.
        val authorId = headerModel.subscriptionUrl?.let {
            Uri.parse(it)
        }?.lastPathSegment
        val authorizedId = authorizationManager.getAuthorizedUser()?.userId
        // False when no user is logged in or the model has no subscription URL.
        return authorizedId != null && authorizedId.toString() == authorId
    }

    fun subscribe(channelId: Long?) {
        // The first callback runs after a successful subscribe and shows the "added" popup. The
        // second runs after a successful unsubscribe and only logs.
        subscriptionManager.toggleSubscriptionLegacy(
            this,
            {
                popupNotificationManager.showNotification(resourcesProvider.getString(R.string.added_to_subscriptions))
                subscriptionBtnLogger.onSubscribedSuccess(channelId)
            },
            {
                subscriptionBtnLogger.onUnsubscribedSuccess(channelId)
            }
        )
    }
    private companion object {
        /**
         * Returned by analyticsSourceName as this presenter's source label.
         */
        private const val SOURCE = "Topbar"
    }
}
