/*
 * Turns a DefaultFeedItem's resource into card content: title, the logo and icon picked by image
 * type, description, an expiry date derived from the purchase TTL, and a status text with a
 * description chosen by purchase state and payment method. The text lookups need a Context, which
 * is only available when the view is the SubscriptionCardHolder. The purchase state is kept from
 * attach so that onCardInfoClick can open the store's subscription screen only for Android
 * payments that are on hold or cancelled.
 */
package ru.renritec.rutubecore.ui.adapter.feed.subscriptioncard

import android.content.Context
import androidx.annotation.StringRes
import ru.renritec.rutubeapi.network.request.market.RtMarketPurchaseState
import ru.renritec.rutubeapi.network.request.market.RtMarketPurchaseState.DomainState
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.utils.TimeFormatParams
import ru.renritec.rutubecore.utils.formatTimeStampToParts

class SubscriptionCardPresenter(
    feedItem: FeedItem
) : BaseResourcePresenter<SubscriptionCardView>(feedItem) {

    /**
     * Set in onAttachView and read by onCardInfoClick. It is null until a DefaultFeedItem has been
     * attached.
     */
    private var state: DomainState? = null

    /**
     * Feed items that are not DefaultFeedItem leave the view untouched.
     */
    override fun onAttachView(view: SubscriptionCardView) {
        (feedItem as? DefaultFeedItem)?.let {
            view.handleDisplaySize()
            view.setTitle(it.resource.authorName)
            // Takes the first image of the given type. A null list or no match passes null, and
            // the holder then shows its fallback drawable.
            view.setTitleImage(it.resource.images?.firstOrNull { image -> image.type == "svod_logo" }?.image)
            view.setIconImage(it.resource.images?.firstOrNull { image -> image.type == "svod_icon" }?.image)
            view.setDescription(it.resource.formattedDescription)

            // With any other view implementation, context is null, so the expiry text becomes
            // empty and status rendering is skipped.
            val viewHolder = view as? SubscriptionCardHolder
            val context = viewHolder?.itemView?.context
            val purchaseState = it.resource.purchaseState

            // The TTL counts seconds from now. For example, ttl 86400 gives now + 86,400,000 ms,
            // one day ahead. A null, zero or negative TTL hides the finish time.
            purchaseState.purchaseTtl?.takeIf { ttl -> ttl > 0 }?.let { ttl ->
                val dateTs = System.currentTimeMillis() + (ttl * 1000)
                val formattedDate = context?.getString(
                    R.string.subscribe_activated,
                    formatTimeStampToParts(dateTs, TimeFormatParams.FULL_DATE_OF_YEAR)
                )
                view.setTimeToFinishSubscribe(formattedDate.orEmpty())
            } ?: view.hideTimeToFinish()

            state = purchaseState.state

            // A state with no mapping makes hideSubscriptionStatus run; the subscription
            // description view is not touched in that branch.
            createSubscriptionStateWith(
                purchaseState = purchaseState,
                paymentType = it.resource.paymentMethod
            )?.let { state ->
                renderSubscriptionState(
                    context = context,
                    state = state
                )
            } ?: kotlin.run {
                view.hideSubscriptionStatus()
            }
        }
    }

    /**
     * Acts only for the "android" payment method when the stored state is ON_HOLD or CANCELLED. If
     * rootPresenter is null, the click does nothing.
     */
    fun onCardInfoClick() {
        (feedItem as? DefaultFeedItem)?.let { item ->
            if (item.resource.paymentMethod != "android") return

            if (listOf(
                DomainState.ON_HOLD,
                DomainState.CANCELLED
                ).contains(state)) {
                rootPresenter?.openPlayStoreSubscriptions(null)
            }
        }
    }

    private fun createSubscriptionStateWith(
        purchaseState: RtMarketPurchaseState,
        paymentType: String?,
    ): SubscriptionState? {
        // Any payment method other than "android" or "ios", null included, uses the web texts.
        val descriptions = when (paymentType) {
            "android" -> SubscriptionDescriptionsHolder.ANDROID
            "ios" -> SubscriptionDescriptionsHolder.IOS
            else -> SubscriptionDescriptionsHolder.UNDEFINED
        }

        // The payment method picks the description set. For example, an "ios" purchase ON_HOLD
        // yields failed_subscription_expired with sub_manage_ios. ACTIVE and CANCELLED share the
        // auto-renewal text and differ only in status.
        return when (purchaseState.state) {
            DomainState.ACTIVE -> SubscriptionState(
                subscriptionStatusRes = R.string.eauto_renewal_enabled,
                subscriptionDescriptionRes = descriptions.autoRenewalStringResource
            )
            DomainState.NEW_OR_EXPIRED -> SubscriptionState(
                subscriptionStatusRes = R.string.subscription_expired,
                subscriptionDescriptionRes = descriptions.resumeStringResource
            )
            DomainState.ON_HOLD -> SubscriptionState(
                subscriptionStatusRes = R.string.failed_subscription_expired,
                subscriptionDescriptionRes = descriptions.manageStringResource
            )
            DomainState.CANCELLED -> SubscriptionState(
                subscriptionStatusRes = R.string.eauto_renewal_disabled,
                subscriptionDescriptionRes = descriptions.autoRenewalStringResource
            )
            else -> null
        }
    }

    private fun renderSubscriptionState(
        context: Context?,
        state: SubscriptionState
    ) {
        // Without a context nothing is written, so the status views keep whatever they showed
        // before.
        if (context == null) return
        view?.apply {
            val formattedStatus = context.getString(state.subscriptionStatusRes)
            setStatusSubscription(formattedStatus)
            setDescriptionSubscription(
                context.getString(state.subscriptionDescriptionRes)
            )
        }
    }

    companion object

    /**
     * Each entry holds the string resource ids of the auto-renewal, resume and manage texts for
     * one payment platform.
     */
    private enum class SubscriptionDescriptionsHolder(
        val autoRenewalStringResource: Int,
        val resumeStringResource: Int,
        val manageStringResource: Int
    ) {
        ANDROID(
            R.string.sub_auto_renewal_android,
            R.string.sub_resume_android,
            R.string.sub_manage_android
        ),
        IOS(R.string.sub_auto_renewal_ios, R.string.sub_resume_ios, R.string.sub_manage_ios),
        UNDEFINED(R.string.sub_auto_renewal_web, R.string.sub_resume_web, R.string.sub_manage_web)
    }

    /**
     * The status and description string ids chosen for one purchase state.
     */
    private class SubscriptionState(
        @StringRes val subscriptionStatusRes: Int,
        @StringRes val subscriptionDescriptionRes: Int,
    )

}
