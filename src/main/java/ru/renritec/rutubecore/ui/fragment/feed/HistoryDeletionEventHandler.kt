/*
 * Turns FeedPresenter.onHistoryDeletionEvent into a suspend function value that receives each
 * WatchHistoryManager.State and forwards it unchanged.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import ru.renritec.multiplatform.shared.video.watchhistory.domain.WatchHistoryManager

internal class HistoryDeletionEventHandler(private val receiver: FeedPresenter) :
    suspend (WatchHistoryManager.State) -> Unit {

    override suspend fun invoke(state: WatchHistoryManager.State): Unit {
        receiver.onHistoryDeletionEvent(state)
    }

}
