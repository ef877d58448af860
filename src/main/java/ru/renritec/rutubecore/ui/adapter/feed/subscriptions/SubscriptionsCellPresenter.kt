/*
 * Presenter for the subscriptions feed cell, built from an InlineFeedItem whose inner items are
 * filtered down to DefaultFeedItem. onAttachView and onClick cast the item further to
 * SubscriptionInfoFeedItem and act on its mode. Item taps require a logged-in user; otherwise the
 * presenter opens authorization and logs an error. The stub buttons open authorization or reset
 * screens, and the empty stub reports analytics events. Dependencies come from Koin and also from
 * RtApp.component, which fills stubAnalytic in init.
 */
package ru.renritec.rutubecore.ui.adapter.feed.subscriptions

import android.graphics.Rect
import javax.inject.Inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.analytics.old.core.manager.IAnalyticsManager
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.rutubecore.analytics.auth.OpenAuthSource
import ru.renritec.rutubecore.analytics.stub.StubAnalytic
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.ResourceClickInfo
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.model.feeditems.SubscriptionInfoFeedItem
import ru.renritec.rutubecore.network.style.createPresenterForItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView
import ru.renritec.rutubecore.ui.fragment.feed.IPresenterListProvider

class SubscriptionsCellPresenter(feedItem: FeedItem) : BaseResourcePresenter<SubscriptionsCellView>(feedItem),
    IPresenterListProvider, KoinComponent {

    internal val authorizationManager by inject<AuthorizationManager>()
    private val analyticsManager by inject<IAnalyticsManager>()

    /**
     * This is computed once at construction. It throws ClassCastException if feedItem is not an
     * InlineFeedItem.
     */
    private val subItems = (feedItem as InlineFeedItem).innerFeedItems.filterIsInstance<DefaultFeedItem>()

    @Inject
    internal lateinit var stubAnalytic: StubAnalytic

    init {
        // This fills the @Inject stubAnalytic field. The stub analytics methods below rely on it
        // having run.
        RtApp.component.inject(this)
    }

    override fun onAttachView(view: SubscriptionsCellView) {
        // Any failure, including a bad cast or an error from the view, is only printed. The view
        // is then left without a mode.
        try {
            val cell = (feedItem as InlineFeedItem) as SubscriptionInfoFeedItem
            view.setMode(cell.mode)
            if (cell.mode == SubscriptionInfoFeedItem.CellMode.NORMAL) {
                view.setItems(subItems, this)
                view.setTitle(cell.feedSource?.extraParams?.name)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The position indexes subItems directly, so an out-of-range position throws.
     */
    override fun providePresenter(position: Int): BaseResourcePresenter<out BaseResourceView>? =
        createPresenterForItem(subItems[position])

    fun onClick(rect: Rect, item: DefaultFeedItem) {
        if (authorizationManager.isLoggedIn().not()) {
            rootPresenter?.openAuth(OpenAuthSource.Subscriptions(SubscriptionsCellPresenter::class.java.simpleName))
            analyticsManager.logError("SubscriptionsTappedFailure", "Not authorized", null)
            return
        }
        parentPresenter?.onResourceClick(ResourceClickInfo(rect, item, item.cellStyle.name))
    }

    /**
     * Generic clicks, such as the "more" tap, do nothing unless the cell is in NORMAL mode. This
     * cast is outside any try block.
     */
    override fun onClick(rect: Rect?) {
        if ((feedItem as InlineFeedItem).let{it as SubscriptionInfoFeedItem }.mode == SubscriptionInfoFeedItem.CellMode.NORMAL) {
            super.onClick(rect)
        }
    }

    fun onNoAuthStubButtonClicked() {
        rootPresenter?.openAuth(OpenAuthSource.Subscriptions())
    }

    fun onEmptyStubButtonClicked() {
        stubAnalytic.onStubEvent(StubAnalytic.Type.SUBSCRIPTIONS, StubAnalytic.Actions.CLICK)
        rootPresenter?.resetScreens()
    }

    fun onEmptyStubShowed() {
        stubAnalytic.onStubEvent(StubAnalytic.Type.SUBSCRIPTIONS, StubAnalytic.Actions.SHOW)
    }

    /**
     * This returns whatever the parent returns, or null when there is no parent presenter.
     */
    fun lockScrolling() = parentPresenter?.lockScrollingContainer()
}
