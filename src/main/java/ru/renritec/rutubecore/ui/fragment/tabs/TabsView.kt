/*
 * Declares the calls a presenter makes on the tabbed screen. Some are state settings, such as
 * titles, header images, subscription state and tab lists. Others are one-off actions, such as
 * dialogs, search, share and reload. The Moxy strategy annotation on each call decides whether the
 * view state keeps the latest call for replay on a newly attached view, replays it once and then
 * forgets it, or drops it.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.SubscriptionType
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscribableState
import ru.renritec.rutubeapi.network.request.feed.RtBanner
import ru.renritec.rutubecore.analytics.auth.OpenAuthSource
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.ui.fragment.base.LOADING_DATA_STATE

/**
 * This is the default for every call below that has no annotation of its own. Each new call
 * replaces the stored call of the same kind, and the stored call is replayed when a view attaches.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface TabsView : MvpView {
    fun switchTo(mode: LOADING_DATA_STATE)
    fun showTabs(_tabs: List<Tab>, description: String?)

    /**
     * Never stored, so an openTab with a Tab sent while no view is attached is lost.
     */
    @StateStrategyType(value = SkipStrategy::class)
    fun openTab(tab: Tab)

    /**
     * Unlike [openTab] with a [Tab], this command is kept in the view state
     * and applied again when a view attaches.
     */
    fun openTab(tabUniqueId: Long)

    fun setToolbarTitle(title: String)
    fun setTitle(title: String)
    fun setDescription(descr: String)
    fun setSubscribeButtonVisible(isVisible: Boolean)
    fun setSubscriptionState(state: SubscribableState)
    fun setSubscriptionType(type: SubscriptionType)
    fun setMarketHeaderVisibility(visible: Boolean)
    fun setMoreBtnVisibility(visible: Boolean)
    fun adjustToolbarAppearanceForChannel(isSearchIconVisible: Boolean)
    fun setAdapterItemClickListener()

    fun updateHeader(imageBg: String?, imageAvatar: String?, bannersBg: List<RtBanner>?)
    fun updateHeaderLogo(image: String)
    fun updateHeaderTabs(_tabs: List<Tab>)
    fun setAsMainTab()
    /**
     * Queued until a view runs it once, then removed. The callback reference travels inside the
     * queued command.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showAuthDialog(authSource: OpenAuthSource? = null, onAuthFinished: ((Boolean) -> Unit)? = null)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showBellDialog()

    /**
     * Dropped rather than queued, so a load request reaches only the views attached at that
     * moment.
     */
    @StateStrategyType(value = SkipStrategy::class)
    fun askTabToLoad(position: Int)

    /**
     * A reload sent while no view is attached still runs, once, on the next attach.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun reload(skipCache: Boolean)

    fun setNotificationBadgeValue(count: Int)
    fun setToolbarAvatarImage(avatarUrl: String?)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun openSearch(authorIds: String?)
    fun setToolbarWithIcons()
    fun setHeaderBackgroundImage(url: String?)
    fun setAvatarImage(url: String?)
    fun channelId(id: Int?)
    fun channelName(name: String?)
    fun showFastFilters()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showShare(formatSharingUrl: String)

    /**
     * This is the only call with a body, so a view may leave it unimplemented. Such a view ignores
     * the call, including its replay.
     */
    fun selectVideoTab() {
        // Если что-то наследуется, то ничего не делаем.
    }

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun openCleanHistoryDialog()
}
