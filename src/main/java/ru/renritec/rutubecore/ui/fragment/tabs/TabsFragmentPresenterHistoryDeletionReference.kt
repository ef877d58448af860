package ru.renritec.rutubecore.ui.fragment.tabs

import ru.renritec.multiplatform.shared.video.watchhistory.domain.WatchHistoryManager

// Passes watch history states on to the presenter's onHistoryDeletionEvent.
internal class TabsFragmentPresenterHistoryDeletionReference(
    private val presenter: TabsFragmentPresenter
) : suspend (WatchHistoryManager.State) -> Unit {

    /**
     * Every state is forwarded as is, in the caller's coroutine, so the presenter's handler runs
     * before the next state is taken.
     */
    override suspend fun invoke(state: WatchHistoryManager.State) {
        presenter.onHistoryDeletionEvent(state)
    }
}
