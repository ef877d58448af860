/*
 * Sits between a presenter and every attached RootView. Each RootView call is wrapped in a command
 * object, recorded in the mViewCommands queue inherited from Moxy's MvpViewState, forwarded to
 * each view in mViews, and then handed back to the queue. The queue's strategy decides what stays
 * queued. setTryAgainVisible uses AddToEndSingleStrategy, so its latest value remains queued for
 * views that attach later. Every other command uses OneExecutionStateStrategy and is dropped once
 * delivered. When no view is attached, commands wait in the queue, and the inner command classes
 * replay them through apply when a view attaches.
 */
package ru.renritec.rutubecore.ui.activity.tabs

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import ru.renritec.common.mediapicker.model.VideoItemGallery
import ru.renritec.core.permissions.RequestPermissionLauncherDelegate
import ru.renritec.rutubecore.model.ResourceClickInfo
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.LiveScheduleFeedItem
import ru.renritec.rutubecore.ui.fragment.tabs.CoreTabsFragment
import ru.renritec.rutubepromo.api.PromoInfoConfig
import ru.renritec.videouploader.core.model.UploadingVideoStatusModel

/**
 * Implements RootView itself so a presenter can call it exactly like a view; the class is open, so
 * a subclass may override single calls.
 */
open class `RootView$$State` : MvpViewState<RootView>(), RootView {

    /**
     * True when mViews is null or holds no views; the forwarding methods then stop early and leave
     * their command waiting in the queue instead of delivering it.
     */
    private fun hasNotView() = mViews.isNullOrEmpty()

    /**
     * Every forwarding method below keeps this order: queue the command, stop if no view is
     * attached, call each view, then let the queue's strategy clean up. Example: with two attached
     * views, each view gets animatePlayerOpen once, and afterwards the command is removed from the
     * queue.
     */
    override fun animatePlayerOpen(resourceClickInfo: ResourceClickInfo?) {
        val command = AnimatePlayerOpenCommand(resourceClickInfo)
        // beforeApply runs before the view check so the command is recorded even when nothing is
        // attached; moving it below the return would lose every call made while the screen is
        // detached.
        this.mViewCommands.beforeApply(command)
        // Returning here skips afterApply, so a one-execution command stays queued and is applied
        // once, through the command's apply, when a view attaches.
        if (hasNotView()) {
            return
        }

        // Views are called directly here rather than through command.apply, so this call and the
        // command's apply must pass the same arguments.
        for (view in mViews) {
            view.animatePlayerOpen(resourceClickInfo)
        }

        // Under OneExecutionStateStrategy this removes the command, so a view attaching later does
        // not run the same animation again.
        this.mViewCommands.afterApply(command)
    }

    /**
     * The command has no arguments, and one-execution queuing does not merge duplicates, so three
     * calls made while detached are replayed as three goToShortsMode calls.
     */
    override fun goToShortsMode() {
        val command = GoToShortsModeCommand()
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.goToShortsMode()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Unlike setTryAgainVisible, this one uses one-execution queuing: toggling true then false
     * while detached replays both commands in that order on attach.
     */
    override fun setFullscreenMode(isFullscreen: Boolean) {
        val command = SetFullscreenModeCommand(isFullscreen)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setFullscreenMode(isFullscreen)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showErrorDialog(header: String?, text: String, quit: Boolean) {
        // header, text and quit are stored in the command, so a view attaching later shows the
        // same dialog content the presenter asked for.
        val command = ShowErrorDialogCommand(header, text, quit)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showErrorDialog(header, text, quit)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Overrides inherit RootView's default values, so openTabsFragment(url, item) called here runs
     * with tabParam = null and fromCatalog = false, and those values are what the queued command
     * stores.
     */
    override fun openTabsFragment(
        url: String,
        feedItem: FeedItem,
        tabParam: String?,
        fromCatalog: Boolean
    ) {
        val command = OpenTabsFragmentCommand(url, feedItem, tabParam, fromCatalog)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.openTabsFragment(url, feedItem, tabParam, fromCatalog)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * url is stored and forwarded as given; nothing here checks it for being empty or well formed.
     */
    override fun showYappy(url: String) {
        val command = ShowYappyCommand(url)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showYappy(url)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The command keeps a reference to video until it has been delivered to a view.
     */
    override fun openUploadVideoFragment(video: VideoItemGallery) {
        val command = OpenUploadVideoFragmentCommand(video)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.openUploadVideoFragment(video)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun openPromoScreen(promoInfo: PromoInfoConfig) {
        val command = OpenPromoScreenCommand(promoInfo)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.openPromoScreen(promoInfo)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun removeOnboardingScreen() {
        val command = RemoveOnboardingScreenCommand()
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.removeOnboardingScreen()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showShare(text: String) {
        val command = ShowShareCommand(text)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showShare(text)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun openUploadVideoEdit(uploadingVideoStatusModel: UploadingVideoStatusModel) {
        val command = OpenUploadVideoEditCommand(uploadingVideoStatusModel)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.openUploadVideoEdit(uploadingVideoStatusModel)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * openUploadVideoEdit and openUploadDeniedReason take the same model type but use separate
     * command classes and tags, so queuing one never replaces or removes the other.
     */
    override fun openUploadDeniedReason(uploadingVideoStatusModel: UploadingVideoStatusModel) {
        val command = OpenUploadDeniedReasonCommand(uploadingVideoStatusModel)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.openUploadDeniedReason(uploadingVideoStatusModel)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * resetScreens is queued like any other one-execution command and does not clear commands
     * already waiting, so earlier queued navigation still replays before it.
     */
    override fun resetScreens() {
        val command = ResetScreensCommand()
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.resetScreens()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun openLinkWithApp(url: String) {
        val command = OpenLinkWithAppCommand(url)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.openLinkWithApp(url)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * postAction is a nullable callback stored in the command; while the command waits in the
     * queue it keeps the lambda and anything it captures alive, and this class never invokes it,
     * only passes it on.
     */
    override fun openAuth(
        aeSource: String?,
        eventElementLink: String?,
        skipNotification: Boolean,
        postAction: ((successLogin: Boolean) -> Unit)?
    ) {
        val command = OpenAuthCommand(aeSource, eventElementLink, skipNotification, postAction)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.openAuth(aeSource, eventElementLink, skipNotification, postAction)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Same callback handling as openAuth: postAction may be null and is only passed through to the
     * views.
     */
    override fun openPhoneBinding(aeSource: String?, postAction: ((success: Boolean) -> Unit)?) {
        val command = OpenPhoneBindingCommand(aeSource, postAction)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.openPhoneBinding(aeSource, postAction)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Each attached view receives the same onPermissionsResult, so with two attached views a
     * single call hands one callback to both of them.
     */
    override fun checkPermission(
        onPermissionsResult: (RequestPermissionLauncherDelegate.PermissionRequestResult) -> Unit,
        permission: String
    ) {
        val command = CheckPermissionCommand(onPermissionsResult, permission)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.checkPermission(onPermissionsResult, permission)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * feedItem is nullable and forwarded unchanged; how a null item is shown is left to the view.
     */
    override fun showDialog(feedItem: LiveScheduleFeedItem?) {
        val command = ShowDialogCommand(feedItem)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showDialog(feedItem)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showRootWarningDialog() {
        val command = ShowRootWarningDialogCommand()
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showRootWarningDialog()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showPromoCodeInfoDialog(url: String) {
        val command = ShowPromoCodeInfoDialogCommand(url)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showPromoCodeInfoDialog(url)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * If called while detached, the close is replayed on attach after any commands that were
     * queued before it.
     */
    override fun closeRuPassAuth() {
        val command = CloseRuPassAuthCommand()
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.closeRuPassAuth()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showNotificationPermissionFragment() {
        val command = ShowNotificationPermissionFragmentCommand()
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showNotificationPermissionFragment()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun openStreamCreatingFragment() {
        val command = OpenStreamCreatingFragmentCommand()
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.openStreamCreatingFragment()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The command holds the CoreTabsFragment instance until delivery, so a call made while
     * detached keeps that fragment referenced by the queue.
     */
    override fun navigateToFeedScreen(fragment: CoreTabsFragment) {
        val command = NavigateToFeedScreenCommand(fragment)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.navigateToFeedScreen(fragment)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * openUrl is declared by UrlHandler, which RootView extends, and is queued here in the same
     * way as RootView's own methods.
     */
    override fun openUrl(url: String) {
        val command = OpenUrlCommand(url)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.openUrl(url)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * This is the only AddToEndSingleStrategy command: beforeApply first removes any earlier
     * SetTryAgainVisibleCommand, and afterApply leaves this one queued. Example: true, false, true
     * while detached leaves a single command holding true, and any view attaching later, even
     * after delivery, gets setTryAgainVisible(true).
     */
    override fun setTryAgainVisible(visible: Boolean) {
        val command = SetTryAgainVisibleCommand(visible)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setTryAgainVisible(visible)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The tag and strategy here must match RootView's annotation on setTryAgainVisible; apply is
     * what the queue calls when restoring this state on a newly attached view.
     */
    inner class SetTryAgainVisibleCommand(val visible: Boolean) :
        ViewCommand<RootView>(
            "setTryAgainVisible",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.setTryAgainVisible(visible)
        }
    }

    /**
     * Each command class stores its call's arguments as fields, and apply repeats that call on one
     * view; the tag string names the method, and the strategy class sets how long the command
     * stays queued.
     */
    inner class AnimatePlayerOpenCommand(val resourceClickInfo: ResourceClickInfo?) :
        ViewCommand<RootView>(
            "animatePlayerOpen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.animatePlayerOpen(resourceClickInfo)
        }
    }

    inner class GoToShortsModeCommand :
        ViewCommand<RootView>(
            "goToShortsMode",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.goToShortsMode()
        }
    }

    inner class SetFullscreenModeCommand(val isFullscreen: Boolean) :
        ViewCommand<RootView>(
            "setFullscreenMode",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.setFullscreenMode(isFullscreen)
        }
    }

    inner class ShowErrorDialogCommand(val header: String?, val text: String, val quit: Boolean) :
        ViewCommand<RootView>(
            "showErrorDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.showErrorDialog(header, text, quit)
        }
    }

    inner class OpenTabsFragmentCommand(
        val url: String,
        val feedItem: FeedItem,
        val tabParam: String?,
        val fromCatalog: Boolean
    ) :
        ViewCommand<RootView>(
            "openTabsFragment",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.openTabsFragment(url, feedItem, tabParam, fromCatalog)
        }
    }

    inner class ShowYappyCommand(val url: String) :
        ViewCommand<RootView>(
            "showYappy",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.showYappy(url)
        }
    }

    inner class OpenUploadVideoFragmentCommand(val video: VideoItemGallery) :
        ViewCommand<RootView>(
            "openUploadVideoFragment",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.openUploadVideoFragment(video)
        }
    }

    inner class OpenPromoScreenCommand(val promoInfo: PromoInfoConfig) :
        ViewCommand<RootView>(
            "openPromoScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.openPromoScreen(promoInfo)
        }
    }

    inner class RemoveOnboardingScreenCommand :
        ViewCommand<RootView>(
            "removeOnboardingScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.removeOnboardingScreen()
        }
    }

    inner class ShowShareCommand(val text: String) :
        ViewCommand<RootView>(
            "showShare",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.showShare(text)
        }
    }

    inner class OpenUploadVideoEditCommand(val uploadingVideoStatusModel: UploadingVideoStatusModel) :
        ViewCommand<RootView>(
            "openUploadVideoEdit",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.openUploadVideoEdit(uploadingVideoStatusModel)
        }
    }

    inner class OpenUploadDeniedReasonCommand(val uploadingVideoStatusModel: UploadingVideoStatusModel) :
        ViewCommand<RootView>(
            "openUploadDeniedReason",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.openUploadDeniedReason(uploadingVideoStatusModel)
        }
    }

    inner class ResetScreensCommand :
        ViewCommand<RootView>(
            "resetScreens",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.resetScreens()
        }
    }

    inner class OpenLinkWithAppCommand(val url: String) :
        ViewCommand<RootView>(
            "openLinkWithApp",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.openLinkWithApp(url)
        }
    }

    /**
     * Replaying this command passes the same postAction instance again, so a view attaching later
     * gets the presenter's original callback.
     */
    inner class OpenAuthCommand(
        val aeSource: String?,
        val eventElementLink: String?,
        val skipNotification: Boolean,
        val postAction: ((successLogin: Boolean) -> Unit)?
    ) :
        ViewCommand<RootView>(
            "openAuth",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.openAuth(aeSource, eventElementLink, skipNotification, postAction)
        }
    }

    inner class OpenPhoneBindingCommand(
        val aeSource: String?,
        val postAction: ((success: Boolean) -> Unit)?
    ) :
        ViewCommand<RootView>(
            "openPhoneBinding",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.openPhoneBinding(aeSource, postAction)
        }
    }

    /**
     * onPermissionsResult is non-null here, unlike the nullable postAction callbacks of the auth
     * and phone-binding commands.
     */
    inner class CheckPermissionCommand(
        val onPermissionsResult: (RequestPermissionLauncherDelegate.PermissionRequestResult) -> Unit,
        val permission: String
    ) :
        ViewCommand<RootView>(
            "checkPermission",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.checkPermission(onPermissionsResult, permission)
        }
    }

    inner class ShowDialogCommand(val feedItem: LiveScheduleFeedItem?) :
        ViewCommand<RootView>(
            "showDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.showDialog(feedItem)
        }
    }

    inner class ShowRootWarningDialogCommand :
        ViewCommand<RootView>(
            "showRootWarningDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.showRootWarningDialog()
        }
    }

    inner class ShowPromoCodeInfoDialogCommand(val url: String) :
        ViewCommand<RootView>(
            "showPromoCodeInfoDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.showPromoCodeInfoDialog(url)
        }
    }

    inner class CloseRuPassAuthCommand :
        ViewCommand<RootView>(
            "closeRuPassAuth",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.closeRuPassAuth()
        }
    }

    inner class ShowNotificationPermissionFragmentCommand :
        ViewCommand<RootView>(
            "showNotificationPermissionFragment",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.showNotificationPermissionFragment()
        }
    }

    inner class OpenStreamCreatingFragmentCommand :
        ViewCommand<RootView>(
            "openStreamCreatingFragment",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.openStreamCreatingFragment()
        }
    }

    inner class NavigateToFeedScreenCommand(val fragment: CoreTabsFragment) :
        ViewCommand<RootView>(
            "navigateToFeedScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.navigateToFeedScreen(fragment)
        }
    }

    /**
     * RootView is implemented directly, so every new RootView method needs a forwarding override
     * above, and replay on attach needs a matching command class like this one.
     */
    inner class OpenUrlCommand(val url: String) :
        ViewCommand<RootView>(
            "openUrl",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: RootView) {
            view.openUrl(url)
        }
    }

}
