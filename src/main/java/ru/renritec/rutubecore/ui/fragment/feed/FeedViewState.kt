/*
 * Implements FeedView as Moxy's view state. Each presenter call is wrapped in a command, recorded
 * in the command queue, forwarded to every attached view, and then marked applied. While no view
 * is attached, the command is only recorded, and the queue later replays it to the next view
 * through the command's apply. The strategy class given to each command decides which commands
 * stay queued. It mirrors the annotation on FeedView, with AddToEndStrategy for methods left
 * unannotated.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import ru.renritec.rutubecore.model.feeditems.FeedItem

// Class name is resolved by Moxy at runtime, so it keeps the generated form.
class `FeedView$$State` : MvpViewState<FeedView>(), FeedView {

    /**
     * True when mViews is null or empty; every forwarding method checks it after queuing its
     * command and before touching any view.
     */
    private fun hasNotView() = mViews.isNullOrEmpty()

    override fun setData(resources: List<FeedItem>, handleInlineItemsChanges: Boolean) {
        val command = SetDataCommand(resources, handleInlineItemsChanges)
        // Queued before the no-view check so the call is kept even with no screen attached;
        // AddToEndSingleStrategy drops any earlier setData entry, leaving only this latest list to
        // replay.
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setData(resources, handleInlineItemsChanges)
        }

        // Reached only when at least one view took the call; with no view this step is skipped,
        // and the command just waits in the queue.
        mViewCommands.afterApply(command)
    }

    override fun appendData(fullSource: List<FeedItem>, newItems: List<FeedItem>) {
        val command = AppendDataCommand(fullSource, newItems)
        // With OneExecutionStateStrategy, beforeApply queues the command and afterApply removes
        // it. With no view, the append therefore waits and reaches the next attached view once,
        // then is dropped, so a later reattach does not repeat it.
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.appendData(fullSource, newItems)
        }

        mViewCommands.afterApply(command)
    }

    override fun updateData(items: List<FeedItem>) {
        // updateData has no annotation in FeedView, so its command uses AddToEndStrategy: every
        // call stays queued in order and all of them replay to a newly attached view.
        val command = UpdateDataCommand(items)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.updateData(items)
        }

        mViewCommands.afterApply(command)
    }

    override fun setListLoading(isLoading: Boolean) {
        val command = SetListLoadingCommand(isLoading)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setListLoading(isLoading)
        }

        mViewCommands.afterApply(command)
    }

    override fun setReloading(reloading: Boolean) {
        val command = SetReloadingCommand(reloading)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setReloading(reloading)
        }

        mViewCommands.afterApply(command)
    }

    override fun switchTo(state: FeedView.STATE, animated: Boolean) {
        // Only the last switchTo is kept; switchTo(LOADING) then switchTo(LIST) replays just LIST,
        // with its animated flag, to a reattached view.
        val command = SwitchToCommand(state, animated)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.switchTo(state, animated)
        }

        mViewCommands.afterApply(command)
    }

    override fun setEmptyView(emptyViewState: FeedView.EmptyViewState) {
        val command = SetEmptyViewCommand(emptyViewState)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setEmptyView(emptyViewState)
        }

        mViewCommands.afterApply(command)
    }

    override fun scrollToPosition(position: Int) {
        // Appended on every call like lockScrolling and refreshAdapter, so a reattached view
        // replays each requested position in the order given.
        val command = ScrollToPositionCommand(position)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.scrollToPosition(position)
        }

        mViewCommands.afterApply(command)
    }

    override fun lockScrolling() {
        val command = LockScrollingCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.lockScrolling()
        }

        mViewCommands.afterApply(command)
    }

    override fun refreshAdapter() {
        val command = RefreshAdapterCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.refreshAdapter()
        }

        mViewCommands.afterApply(command)
    }

    override fun attachAnalyticsScrollListener() {
        val command = AttachAnalyticsScrollListenerCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.attachAnalyticsScrollListener()
        }

        mViewCommands.afterApply(command)
    }

    override fun detachAnalyticsScrollListener() {
        val command = DetachAnalyticsScrollListenerCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.detachAnalyticsScrollListener()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Captures setData's arguments so the queue can reapply them to a later view; the "setData"
     * tag is what AddToEndSingleStrategy matches when it drops older entries.
     */
    inner class SetDataCommand(val resources: List<FeedItem>, val handleInlineItemsChanges: Boolean)
        : ViewCommand<FeedView>("setData", AddToEndSingleStrategy::class.java) {

        override fun apply(view: FeedView) {
            view.setData(resources, handleInlineItemsChanges)
        }
    }

    /**
     * Holds both the full list and the new items; its strategy drops it from the queue once a view
     * has applied it.
     */
    inner class AppendDataCommand(val fullSource: List<FeedItem>, val newItems: List<FeedItem>)
        : ViewCommand<FeedView>("appendData", OneExecutionStateStrategy::class.java) {

        override fun apply(view: FeedView) {
            view.appendData(fullSource, newItems)
        }
    }

    inner class UpdateDataCommand(val items: List<FeedItem>)
        : ViewCommand<FeedView>("updateData", AddToEndStrategy::class.java) {

        override fun apply(view: FeedView) {
            view.updateData(items)
        }
    }

    inner class SetListLoadingCommand(val isLoading: Boolean)
        : ViewCommand<FeedView>("setListLoading", AddToEndSingleStrategy::class.java) {

        override fun apply(view: FeedView) {
            view.setListLoading(isLoading)
        }
    }

    inner class SetReloadingCommand(val reloading: Boolean)
        : ViewCommand<FeedView>("setReloading", AddToEndSingleStrategy::class.java) {

        override fun apply(view: FeedView) {
            view.setReloading(reloading)
        }
    }

    inner class SwitchToCommand(val state: FeedView.STATE, val animated: Boolean)
        : ViewCommand<FeedView>("switchTo", AddToEndSingleStrategy::class.java) {

        override fun apply(view: FeedView) {
            view.switchTo(state, animated)
        }
    }

    /**
     * Appended rather than replaced, so every empty-view state ever sent is replayed in order, and
     * the last one wins on screen.
     */
    inner class SetEmptyViewCommand(val emptyViewState: FeedView.EmptyViewState)
        : ViewCommand<FeedView>("setEmptyView", AddToEndStrategy::class.java) {

        override fun apply(view: FeedView) {
            view.setEmptyView(emptyViewState)
        }
    }

    inner class ScrollToPositionCommand(val position: Int)
        : ViewCommand<FeedView>("scrollToPosition", AddToEndStrategy::class.java) {

        override fun apply(view: FeedView) {
            view.scrollToPosition(position)
        }
    }

    inner class LockScrollingCommand : ViewCommand<FeedView>("lockScrolling", AddToEndStrategy::class.java) {

        override fun apply(view: FeedView) {
            view.lockScrolling()
        }
    }

    inner class RefreshAdapterCommand : ViewCommand<FeedView>("refreshAdapter", AddToEndStrategy::class.java) {

        override fun apply(view: FeedView) {
            view.refreshAdapter()
        }
    }

    /**
     * Attach and detach both use AddToEndStrategy, so a reattached view replays every call in
     * order and ends in whichever state came last.
     */
    inner class AttachAnalyticsScrollListenerCommand
        : ViewCommand<FeedView>("attachAnalyticsScrollListener", AddToEndStrategy::class.java) {

        override fun apply(view: FeedView) {
            view.attachAnalyticsScrollListener()
        }
    }

    inner class DetachAnalyticsScrollListenerCommand
        : ViewCommand<FeedView>("detachAnalyticsScrollListener", AddToEndStrategy::class.java) {

        override fun apply(view: FeedView) {
            view.detachAnalyticsScrollListener()
        }
    }
}
