/*
 * Implements TabsView as the Moxy view state that presenters call in place of the real view. Each
 * call is wrapped in a command object, handed to the inherited command queue mViewCommands,
 * forwarded to every view in the inherited set mViews, and then reported back to the queue. When a
 * view attaches, MvpViewState replays the queued commands onto it through each command's apply.
 * Every method keeps the same order: beforeApply, the attached-view check, forwarding, then
 * afterApply. The strategy class given to each command's constructor decides what the queue keeps.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.SubscriptionType
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscribableState
import ru.renritec.rutubeapi.network.request.feed.RtBanner
import ru.renritec.rutubecore.analytics.auth.OpenAuthSource
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.ui.fragment.base.LOADING_DATA_STATE

/**
 * Calls made while no view is attached are not simply lost. Each command's strategy decides
 * whether it is kept, kept once, or dropped.
 */
class `TabsView$$State` : MvpViewState<TabsView>(), TabsView {

    /**
     * Covers both a null and an empty view set, so every early return below handles both.
     */
    private fun hasNotView() = mViews.isNullOrEmpty()

    /**
     * Holds the argument so the call can be repeated later. apply reissues the original call on
     * whichever view it is given, and the strategy class tells the queue how to treat the command.
     */
    inner class SwitchToCommand(
        val mode: LOADING_DATA_STATE
    ) : ViewCommand<TabsView>("switchTo", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.switchTo(mode)
        }
    }

    override fun switchTo(mode: LOADING_DATA_STATE) {
        val command = SwitchToCommand(mode)
        // beforeApply must come before the view check, because the strategy stores the command
        // here. That way a call made while detached can still be replayed on attach.
        mViewCommands.beforeApply(command)

        // With no view the method stops here and afterApply is never reached. For one-execution
        // commands this is what leaves them pending until a view attaches.
        if (hasNotView()) return


        // Calls each attached view directly with the same argument rather than going through
        // command.apply, so each view receives the call once.
        for (view in mViews) {
            view.switchTo(mode)
        }

        // afterApply lets the strategy finish after delivery. AddToEndSingle keeps the command, so
        // a view attaching later still receives switchTo with the latest mode.
        mViewCommands.afterApply(command)
    }


    /**
     * Example: with no view attached, showTabs(listA, "x") then showTabs(listB, null) leaves only
     * the second command queued, so the attaching view receives listB and a null description.
     */
    inner class ShowTabsCommand(
        val _tabs: List<Tab>,
        val description: String?
    ) : ViewCommand<TabsView>("showTabs", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.showTabs(_tabs, description)
        }
    }

    override fun showTabs(_tabs: List<Tab>, description: String?) {
        val command = ShowTabsCommand(_tabs, description)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.showTabs(_tabs, description)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Under SkipStrategy, beforeApply does not enqueue this command. An openTab(tab) issued while
     * detached is never delivered, not even to a view that attaches right after.
     */
    inner class OpenTabCommand(
        val tab: Tab
    ) : ViewCommand<TabsView>("openTab", SkipStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.openTab(tab)
        }
    }

    override fun openTab(tab: Tab) {
        val command = OpenTabCommand(tab)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.openTab(tab)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * This is a separate class from OpenTabCommand although both use the tag openTab.
     * AddToEndSingle replaces commands of the same class, so queued openTab(id) calls replace only
     * each other. Example: openTab(5L) then openTab(9L) while detached leaves one command, and the
     * attaching view opens id 9.
     */
    inner class OpenTab1Command(
        val tabUniqueId: Long
    ) : ViewCommand<TabsView>("openTab", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.openTab(tabUniqueId)
        }
    }

    override fun openTab(tabUniqueId: Long) {
        val command = OpenTab1Command(tabUniqueId)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.openTab(tabUniqueId)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * This is its own command class, so the toolbar title and the title set by setTitle each keep
     * their own latest value in the queue.
     */
    inner class SetToolbarTitleCommand(
        val title: String
    ) : ViewCommand<TabsView>("setToolbarTitle", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.setToolbarTitle(title)
        }
    }

    override fun setToolbarTitle(title: String) {
        val command = SetToolbarTitleCommand(title)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.setToolbarTitle(title)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * AddToEndSingle removes the old command and appends the new one at the end, so replay follows
     * the order of the latest calls. Example: setTitle, setDescription, then setTitle again
     * replays the description first and the title second.
     */
    inner class SetTitleCommand(
        val title: String
    ) : ViewCommand<TabsView>("setTitle", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.setTitle(title)
        }
    }

    override fun setTitle(title: String) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.setTitle(title)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Only the last description survives. setDescription("a") then setDescription("b") while
     * detached replays just "b".
     */
    inner class SetDescriptionCommand(
        val descr: String
    ) : ViewCommand<TabsView>("setDescription", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.setDescription(descr)
        }
    }

    override fun setDescription(descr: String) {
        val command = SetDescriptionCommand(descr)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.setDescription(descr)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * The latest visibility wins. Calling with true and then false while detached replays only
     * false.
     */
    inner class SetSubscribeButtonVisibleCommand(
        val isVisible: Boolean
    ) : ViewCommand<TabsView>("setSubscribeButtonVisible", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.setSubscribeButtonVisible(isVisible)
        }
    }

    override fun setSubscribeButtonVisible(isVisible: Boolean) {
        val command = SetSubscribeButtonVisibleCommand(isVisible)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.setSubscribeButtonVisible(isVisible)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * State and type are stored as two independent commands. An attaching view receives them in
     * the order of their latest calls, which need not be state first.
     */
    inner class SetSubscriptionStateCommand(
        val state: SubscribableState
    ) : ViewCommand<TabsView>("setSubscriptionState", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.setSubscriptionState(state)
        }
    }

    override fun setSubscriptionState(state: SubscribableState) {
        val command = SetSubscriptionStateCommand(state)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.setSubscriptionState(state)
        }

        mViewCommands.afterApply(command)
    }


    inner class SetSubscriptionTypeCommand(
        val type: SubscriptionType
    ) : ViewCommand<TabsView>("setSubscriptionType", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.setSubscriptionType(type)
        }
    }

    override fun setSubscriptionType(type: SubscriptionType) {
        val command = SetSubscriptionTypeCommand(type)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.setSubscriptionType(type)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Stored apart from the more-button visibility, so the two flags are replaced independently.
     */
    inner class SetMarketHeaderVisibilityCommand(
        val visible: Boolean
    ) : ViewCommand<TabsView>("setMarketHeaderVisibility", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.setMarketHeaderVisibility(visible)
        }
    }

    override fun setMarketHeaderVisibility(visible: Boolean) {
        val command = SetMarketHeaderVisibilityCommand(visible)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.setMarketHeaderVisibility(visible)
        }

        mViewCommands.afterApply(command)
    }


    inner class SetMoreBtnVisibilityCommand(
        val visible: Boolean
    ) : ViewCommand<TabsView>("setMoreBtnVisibility", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.setMoreBtnVisibility(visible)
        }
    }

    override fun setMoreBtnVisibility(visible: Boolean) {
        val command = SetMoreBtnVisibilityCommand(visible)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.setMoreBtnVisibility(visible)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * The attaching view gets the isSearchIconVisible value from the most recent call only.
     */
    inner class AdjustToolbarAppearanceForChannelCommand(
        val isSearchIconVisible: Boolean
    ) : ViewCommand<TabsView>("adjustToolbarAppearanceForChannel", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.adjustToolbarAppearanceForChannel(isSearchIconVisible)
        }
    }

    override fun adjustToolbarAppearanceForChannel(isSearchIconVisible: Boolean) {
        val command = AdjustToolbarAppearanceForChannelCommand(isSearchIconVisible)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.adjustToolbarAppearanceForChannel(isSearchIconVisible)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Takes no arguments, so repeated calls collapse into one queued entry. Every view that
     * attaches later still receives the call once.
     */
    inner class SetAdapterItemClickListenerCommand :
            ViewCommand<TabsView>("setAdapterItemClickListener", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.setAdapterItemClickListener()
        }
    }

    override fun setAdapterItemClickListener() {
        val command = SetAdapterItemClickListenerCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.setAdapterItemClickListener()
        }

        mViewCommands.afterApply(command)
    }


    /**
     * All three values, nulls included, travel in one command. A later updateHeader replaces all
     * three at once, so passing null for one argument does not keep that argument's earlier value
     * in the replay.
     */
    inner class UpdateHeaderCommand(
        val imageBg: String?,
        val imageAvatar: String?,
        val bannersBg: List<RtBanner>?
    ) : ViewCommand<TabsView>("updateHeader", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.updateHeader(imageBg, imageAvatar, bannersBg)
        }
    }

    override fun updateHeader(imageBg: String?, imageAvatar: String?, bannersBg: List<RtBanner>?) {
        val command = UpdateHeaderCommand(imageBg, imageAvatar, bannersBg)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.updateHeader(imageBg, imageAvatar, bannersBg)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Stored separately from the full header update, so replay may deliver the logo before or
     * after updateHeader, depending on which was called last.
     */
    inner class UpdateHeaderLogoCommand(
        val image: String
    ) : ViewCommand<TabsView>("updateHeaderLogo", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.updateHeaderLogo(image)
        }
    }

    override fun updateHeaderLogo(image: String) {
        val command = UpdateHeaderLogoCommand(image)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.updateHeaderLogo(image)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Distinct from ShowTabsCommand, so the header tabs and the tab list are each replaced only by
     * their own calls.
     */
    inner class UpdateHeaderTabsCommand(
        val _tabs: List<Tab>
    ) : ViewCommand<TabsView>("updateHeaderTabs", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.updateHeaderTabs(_tabs)
        }
    }

    override fun updateHeaderTabs(_tabs: List<Tab>) {
        val command = UpdateHeaderTabsCommand(_tabs)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.updateHeaderTabs(_tabs)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Nothing in this class takes this command out once it is queued, so each view that attaches
     * afterwards receives setAsMainTab as well.
     */
    inner class SetAsMainTabCommand :
            ViewCommand<TabsView>("setAsMainTab", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.setAsMainTab()
        }
    }

    override fun setAsMainTab() {
        val command = SetAsMainTabCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.setAsMainTab()
        }

        mViewCommands.afterApply(command)
    }


    /**
     * One-execution: when a view applies the command, the queue removes it. The dialog is
     * therefore shown once rather than on every attach, and the callback is passed on unchanged.
     */
    inner class ShowAuthDialogCommand(
        val authSource: OpenAuthSource?,
        val onAuthFinished: ((Boolean) -> Unit)?
    ) : ViewCommand<TabsView>("showAuthDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.showAuthDialog(authSource, onAuthFinished)
        }
    }

    override fun showAuthDialog(authSource: OpenAuthSource?, onAuthFinished: ((Boolean) -> Unit)?) {
        val command = ShowAuthDialogCommand(authSource, onAuthFinished)
        mViewCommands.beforeApply(command)

        // While detached, the command stays in the queue. The next view to attach shows the dialog
        // during replay, after which the command is removed.
        if (hasNotView()) return


        for (view in mViews) {
            view.showAuthDialog(authSource, onAuthFinished)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * One-execution commands are not merged. Two showBellDialog calls while detached queue two
     * commands, and both run on the next attach.
     */
    inner class ShowBellDialogCommand :
            ViewCommand<TabsView>("showBellDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.showBellDialog()
        }
    }

    override fun showBellDialog() {
        val command = ShowBellDialogCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.showBellDialog()
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Because of SkipStrategy, askTabToLoad(2) made with no view attached is dropped. The request
     * has to be sent again once a view is present.
     */
    inner class AskTabToLoadCommand(
        val position: Int
    ) : ViewCommand<TabsView>("askTabToLoad", SkipStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.askTabToLoad(position)
        }
    }

    override fun askTabToLoad(position: Int) {
        val command = AskTabToLoadCommand(position)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.askTabToLoad(position)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * reload(true) made while detached waits in the queue. It runs once with skipCache true on the
     * next attach and is then removed.
     */
    inner class ReloadCommand(
        val skipCache: Boolean
    ) : ViewCommand<TabsView>("reload", OneExecutionStateStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.reload(skipCache)
        }
    }

    override fun reload(skipCache: Boolean) {
        val command = ReloadCommand(skipCache)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.reload(skipCache)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * An attaching view receives only the last count. Example: 3 and then 0 replays 0.
     */
    inner class SetNotificationBadgeValueCommand(
        val count: Int
    ) : ViewCommand<TabsView>("setNotificationBadgeValue", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.setNotificationBadgeValue(count)
        }
    }

    override fun setNotificationBadgeValue(count: Int) {
        val command = SetNotificationBadgeValueCommand(count)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.setNotificationBadgeValue(count)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * A null avatarUrl is stored and replayed like any other value, replacing an earlier non-null
     * one.
     */
    inner class SetToolbarAvatarImageCommand(
        val avatarUrl: String?
    ) : ViewCommand<TabsView>("setToolbarAvatarImage", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.setToolbarAvatarImage(avatarUrl)
        }
    }

    override fun setToolbarAvatarImage(avatarUrl: String?) {
        val command = SetToolbarAvatarImageCommand(avatarUrl)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.setToolbarAvatarImage(avatarUrl)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * authorIds may be null and is forwarded as is. The search opens once per call, even if the
     * call was made while detached.
     */
    inner class OpenSearchCommand(
        val authorIds: String?
    ) : ViewCommand<TabsView>("openSearch", OneExecutionStateStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.openSearch(authorIds)
        }
    }

    override fun openSearch(authorIds: String?) {
        val command = OpenSearchCommand(authorIds)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.openSearch(authorIds)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * A no-argument command kept in the queue, so every newly attached view gets it on replay.
     */
    inner class SetToolbarWithIconsCommand :
            ViewCommand<TabsView>("setToolbarWithIcons", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.setToolbarWithIcons()
        }
    }

    override fun setToolbarWithIcons() {
        val command = SetToolbarWithIconsCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.setToolbarWithIcons()
        }

        mViewCommands.afterApply(command)
    }


    /**
     * This url is kept apart from the avatar urls, so each image setter keeps its own latest
     * value.
     */
    inner class SetHeaderBackgroundImageCommand(
        val url: String?
    ) : ViewCommand<TabsView>("setHeaderBackgroundImage", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.setHeaderBackgroundImage(url)
        }
    }

    override fun setHeaderBackgroundImage(url: String?) {
        val command = SetHeaderBackgroundImageCommand(url)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.setHeaderBackgroundImage(url)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Separate from SetToolbarAvatarImageCommand, so the avatar and the toolbar avatar can be
     * replayed with different urls.
     */
    inner class SetAvatarImageCommand(
        val url: String?
    ) : ViewCommand<TabsView>("setAvatarImage", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.setAvatarImage(url)
        }
    }

    override fun setAvatarImage(url: String?) {
        val command = SetAvatarImageCommand(url)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.setAvatarImage(url)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * The id is nullable, so null is a stored value that replaces an earlier id on replay.
     */
    inner class ChannelIdCommand(
        val id: Int?
    ) : ViewCommand<TabsView>("channelId", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.channelId(id)
        }
    }

    override fun channelId(id: Int?) {
        val command = ChannelIdCommand(id)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.channelId(id)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * As with the id, a null name is replayed rather than ignored.
     */
    inner class ChannelNameCommand(
        val name: String?
    ) : ViewCommand<TabsView>("channelName", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.channelName(name)
        }
    }

    override fun channelName(name: String?) {
        val command = ChannelNameCommand(name)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.channelName(name)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Once queued it stays queued, so each view that attaches afterwards receives showFastFilters
     * too.
     */
    inner class ShowFastFiltersCommand :
            ViewCommand<TabsView>("showFastFilters", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.showFastFilters()
        }
    }

    override fun showFastFilters() {
        val command = ShowFastFiltersCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.showFastFilters()
        }

        mViewCommands.afterApply(command)
    }


    /**
     * The share sheet opens once per call. A share requested while detached opens on the next
     * attach and is not repeated on later attaches.
     */
    inner class ShowShareCommand(
        val formatSharingUrl: String
    ) : ViewCommand<TabsView>("showShare", OneExecutionStateStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.showShare(formatSharingUrl)
        }
    }

    override fun showShare(formatSharingUrl: String) {
        val command = ShowShareCommand(formatSharingUrl)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.showShare(formatSharingUrl)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Queued with AddToEndSingle even though the interface gives selectVideoTab an empty default
     * body. A view that keeps the default receives the replay and does nothing.
     */
    inner class SelectVideoTabCommand :
            ViewCommand<TabsView>("selectVideoTab", AddToEndSingleStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.selectVideoTab()
        }
    }

    override fun selectVideoTab() {
        val command = SelectVideoTabCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.selectVideoTab()
        }

        mViewCommands.afterApply(command)
    }


    /**
     * As with the other dialog commands, the queue removes this one after it has run on a view
     * once.
     */
    inner class OpenCleanHistoryDialogCommand :
            ViewCommand<TabsView>("openCleanHistoryDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: TabsView) {
            view.openCleanHistoryDialog()
        }
    }

    override fun openCleanHistoryDialog() {
        val command = OpenCleanHistoryDialogCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return


        for (view in mViews) {
            view.openCleanHistoryDialog()
        }

        // For this one-execution command, afterApply takes it out of the queue. Skipping this line
        // through the early return is what keeps a call made while detached pending.
        mViewCommands.afterApply(command)
    }

}
