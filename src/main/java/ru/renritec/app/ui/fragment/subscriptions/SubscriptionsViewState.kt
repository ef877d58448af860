/*
 * Records each SubscriptionsView call as a command in the Moxy view-state queue and forwards it to
 * every attached view, so a view that attaches later can be brought up to date by replaying the
 * queue. Each override builds its command, passes it to beforeApply, calls every view in mViews,
 * then calls afterApply. The inner command classes only hold the call's arguments and replay them
 * on a given view. Feed, append and loading commands use AddToEndStrategy and stay queued, while
 * showcase and player navigation use OneExecutionStateStrategy so they run only once.
 */
package ru.renritec.app.ui.fragment.subscriptions

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubecore.model.feeditems.FeedItem

// Имя класса ожидается Moxy
class `SubscriptionsView$$State` : MvpViewState<SubscriptionsView>(), SubscriptionsView {
    /** Moxy 1.5 state classes test their attached views directly. */
    private fun hasNotView(): Boolean = mViews.isNullOrEmpty()

    override fun showFeed(feed: List<FeedItem>, feedType: SubscriptionsView.FeedType) {

        val command = ShowFeedCommand(feed, feedType)
        // beforeApply runs before the attached-view check, so the command is queued even while no
        // view is attached; AddToEndStrategy appends it, so a view attaching later gets showFeed
        // and then every later append in call order.
        mViewCommands.beforeApply(command)

        // With no view attached, the method stops before afterApply, and the command waits in the
        // queue for the next attach.
        if (hasNotView()) return

        mViews.forEach { it.showFeed(feed, feedType) }

        mViewCommands.afterApply(command)
    }

    /**
     * Holds the arguments of one showFeed call so the same call can be replayed on a view that
     * attaches later.
     */
    inner class ShowFeedCommand(
        val feed: List<FeedItem>,
        val feedType: SubscriptionsView.FeedType,
    ) : ViewCommand<SubscriptionsView>("showFeed", AddToEndStrategy::class.java) {

        override fun apply(view: SubscriptionsView) {
            view.showFeed(feed, feedType)
        }
    }

    override fun addResultsToTheEnd(results: List<FeedItem>, feedType: SubscriptionsView.FeedType) {

        val command = AddResultsToTheEndCommand(results, feedType)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.addResultsToTheEnd(results, feedType) }

        mViewCommands.afterApply(command)
    }

    inner class AddResultsToTheEndCommand(
        val results: List<FeedItem>,
        val feedType: SubscriptionsView.FeedType,
    ) : ViewCommand<SubscriptionsView>("addResultsToTheEnd", AddToEndStrategy::class.java) {

        override fun apply(view: SubscriptionsView) {
            view.addResultsToTheEnd(results, feedType)
        }
    }

    override fun setListLoading(isLoading: Boolean, feedType: SubscriptionsView.FeedType) {

        val command = SetListLoadingCommand(isLoading, feedType)
        // Every loading toggle is queued, and replay runs the toggles in order, so true followed
        // by false shows the loader and then hides it, leaving the view in the state of the last
        // call.
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.setListLoading(isLoading, feedType) }

        mViewCommands.afterApply(command)
    }

    inner class SetListLoadingCommand(
        val isLoading: Boolean,
        val feedType: SubscriptionsView.FeedType,
    ) : ViewCommand<SubscriptionsView>("setListLoading", AddToEndStrategy::class.java) {

        override fun apply(view: SubscriptionsView) {
            view.setListLoading(isLoading, feedType)
        }
    }

    override fun toShowcase(url: String) {

        val command = ToShowcaseCommand(url)
        mViewCommands.beforeApply(command)

        // Returning before afterApply leaves this one-execution command queued, so a showcase
        // request made while detached still runs once when a view attaches.
        if (hasNotView()) return

        mViews.forEach { it.toShowcase(url) }

        // afterApply removes the one-execution command after the views have handled it, so
        // re-attaching does not navigate again.
        mViewCommands.afterApply(command)
    }

    inner class ToShowcaseCommand(
        val url: String
    ) : ViewCommand<SubscriptionsView>("toShowcase", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SubscriptionsView) {
            view.toShowcase(url)
        }
    }

    override fun toPlayer(video: RtVideo, playlist: List<RtVideo>?) {

        val command = ToPlayerCommand(video, playlist)
        mViewCommands.beforeApply(command)

        // As with the showcase, a player request made with no view attached stays queued until the
        // next attach.
        if (hasNotView()) return

        mViews.forEach { it.toPlayer(video, playlist) }

        mViewCommands.afterApply(command)
    }

    inner class ToPlayerCommand(
        val video: RtVideo,
        val playlist: List<RtVideo>?,
    ) : ViewCommand<SubscriptionsView>("toPlayer", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SubscriptionsView) {
            view.toPlayer(video, playlist)
        }
    }
}
