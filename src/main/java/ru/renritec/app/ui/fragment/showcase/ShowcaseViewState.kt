/*
 * Sits between the showcase presenter and its views. Each ShowcaseView call is wrapped in a
 * command, recorded in the command queue and then forwarded to every attached view. Commands keep
 * their arguments so the queue can replay them to a view that attaches later. Screen-state calls
 * use add-to-end and stay queued for replay. Navigation and alert calls use one-execution and
 * leave the queue once delivered.
 */
package ru.renritec.app.ui.fragment.showcase

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import ru.renritec.app.ui.fragment.alert.AlertType
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubecore.model.feeditems.FeedItem

/**
 * Implements ShowcaseView itself, so the presenter calls it exactly like a real view and never
 * touches views directly.
 */
class `ShowcaseView$$State` : MvpViewState<ShowcaseView>(), ShowcaseView {
    /** Moxy 1.5 state classes test their attached views directly. */
    private fun hasNotView(): Boolean = mViews.isNullOrEmpty()

    /**
     * The queue is updated before any view check. A call made while no view is attached is
     * therefore kept and replayed when one attaches.
     */
    override fun setBackground(link: String?, placeholderRes: Int?) {
        val command = SetBackgroundCommand(link, placeholderRes)
        this.mViewCommands.beforeApply(command)
        // Returning here skips afterApply. A one-execution command stays queued until a view
        // attaches and receives it.
        if(this.hasNotView()) {
            return
        } else {
            // Every attached view, not just one, receives the same call with the same arguments.
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next() as ShowcaseView
                view.setBackground(link, placeholderRes)
            }

            // afterApply lets the strategy prune the queue after delivery. Add-to-end keeps the
            // command, so it is replayed again on the next attach.
            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * Each call adds another command rather than replacing the last. showFeed(A), then
     * addResultsToTheEnd(B), then addResultsToTheEnd(C) replays to a new view as A, B and C in
     * that order, rebuilding the same list.
     */
    override fun showFeed(feed: List<FeedItem>) {
        val command = ShowFeedCommand(feed)
        this.mViewCommands.beforeApply(command)
        if(this.hasNotView()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next() as ShowcaseView
                view.showFeed(feed)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    override fun setCurrentVisibleFragment() {
        val command = SetCurrentVisibleFragmentCommand()
        this.mViewCommands.beforeApply(command)
        if(this.hasNotView()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next() as ShowcaseView
                view.setCurrentVisibleFragment()
            }

            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * Appended pages pile up in the queue alongside the feed they extend, so replay order matters
     * here.
     */
    override fun addResultsToTheEnd(results: List<FeedItem>) {
        val command = AddResultsToTheEndCommand(results)
        this.mViewCommands.beforeApply(command)
        if(this.hasNotView()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next() as ShowcaseView
                view.addResultsToTheEnd(results)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * Every toggle is queued, so a reattached view replays true and false in sequence. The last
     * one queued decides the loader state it ends with.
     */
    override fun setListLoading(isLoading: Boolean) {
        val command = SetListLoadingCommand(isLoading)
        this.mViewCommands.beforeApply(command)
        if(this.hasNotView()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next() as ShowcaseView
                view.setListLoading(isLoading)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * The button is only ever shown through this state. Each call queues one more replay.
     */
    override fun showScrollUpButton() {
        val command = ShowScrollUpButtonCommand()
        this.mViewCommands.beforeApply(command)
        if(this.hasNotView()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next() as ShowcaseView
                view.showScrollUpButton()
            }

            this.mViewCommands.afterApply(command)
        }
    }

    override fun restoreViewSelection() {
        val command = RestoreViewSelectionCommand()
        this.mViewCommands.beforeApply(command)
        if(this.hasNotView()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next() as ShowcaseView
                view.restoreViewSelection()
            }

            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * One-execution: with a view attached it is delivered and then removed by afterApply. With
     * none attached it waits in the queue and runs once on the next attach.
     */
    override fun toShowcase(url: String, catalogCategoryId: String?) {
        val command = ToShowcaseCommand(url, catalogCategoryId)
        this.mViewCommands.beforeApply(command)
        if(this.hasNotView()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next() as ShowcaseView
                view.toShowcase(url, catalogCategoryId)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * The playlist and its id pass through unchanged, nulls included, both now and on a deferred
     * delivery.
     */
    override fun toPlayer(video: RtVideo, playlist: List<RtVideo>?, playlistId: String?) {
        val command = ToPlayerCommand(video, playlist, playlistId)
        this.mViewCommands.beforeApply(command)
        if(this.hasNotView()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next() as ShowcaseView
                view.toPlayer(video, playlist, playlistId)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    override fun toFullscreenAlert(alertType: AlertType) {
        val command = ToFullscreenAlertCommand(alertType)
        this.mViewCommands.beforeApply(command)
        if(this.hasNotView()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next() as ShowcaseView
                view.toFullscreenAlert(alertType)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    override fun toPlaylist(playlistId: String) {
        val command = ToPlaylistCommand(playlistId)
        this.mViewCommands.beforeApply(command)
        if(this.hasNotView()) {
            return
        } else {
            val iterator = this.mViews.iterator()

            while(iterator.hasNext()) {
                val view = iterator.next() as ShowcaseView
                view.toPlaylist(playlistId)
            }

            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * Each command stores the call's arguments so apply can repeat the call later on any view. The
     * tag names the method, and the strategy class decides how the queue treats the command.
     */
    inner class SetBackgroundCommand(val link: String?, val placeholderRes: Int?) : ViewCommand<ShowcaseView>("setBackground", AddToEndStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.setBackground(link, placeholderRes)
        }
    }

    /**
     * Holds the list it was given and hands that same list to each view on replay.
     */
    inner class ShowFeedCommand(val feed: List<FeedItem>) : ViewCommand<ShowcaseView>("showFeed", AddToEndStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.showFeed(feed)
        }
    }

    inner class SetCurrentVisibleFragmentCommand : ViewCommand<ShowcaseView>("setCurrentVisibleFragment", AddToEndStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.setCurrentVisibleFragment()
        }
    }

    inner class AddResultsToTheEndCommand(val results: List<FeedItem>) : ViewCommand<ShowcaseView>("addResultsToTheEnd", AddToEndStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.addResultsToTheEnd(results)
        }
    }

    /**
     * Replaying each queued instance re-sends its own flag, not only the latest value.
     */
    inner class SetListLoadingCommand(val isLoading: Boolean) : ViewCommand<ShowcaseView>("setListLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.setListLoading(isLoading)
        }
    }

    inner class ShowScrollUpButtonCommand : ViewCommand<ShowcaseView>("showScrollUpButton", AddToEndStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.showScrollUpButton()
        }
    }

    inner class RestoreViewSelectionCommand : ViewCommand<ShowcaseView>("restoreViewSelection", AddToEndStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.restoreViewSelection()
        }
    }

    /**
     * Navigation commands use one-execution, so a screen change is not repeated when a view
     * reattaches after having received it.
     */
    inner class ToShowcaseCommand(val url: String, val catalogCategoryId: String?) : ViewCommand<ShowcaseView>("toShowcase", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.toShowcase(url, catalogCategoryId)
        }
    }

    /**
     * Keeps the nullable playlist and id exactly as passed.
     */
    inner class ToPlayerCommand(val video: RtVideo, val playlist: List<RtVideo>?, val playlistId: String?) : ViewCommand<ShowcaseView>("toPlayer", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.toPlayer(video, playlist, playlistId)
        }
    }

    /**
     * Alerts share the one-shot strategy, so a shown alert does not reappear on reattach.
     */
    inner class ToFullscreenAlertCommand(val alertType: AlertType) : ViewCommand<ShowcaseView>("toFullscreenAlert", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.toFullscreenAlert(alertType)
        }
    }

    /**
     * Carries only the playlist id, the same single argument as toPlaylist.
     */
    inner class ToPlaylistCommand(val playlistId: String) : ViewCommand<ShowcaseView>("toPlaylist", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.toPlaylist(playlistId)
        }
    }
}
