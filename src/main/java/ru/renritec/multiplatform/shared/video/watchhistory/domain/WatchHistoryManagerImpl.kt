/*
 * Runs watch-history deletions in the background and reports their outcomes. Each delete launches
 * a coroutine on the given scope and calls the repository. A failed `Result` becomes an `Error`
 * carrying the resolver's message, and success sends a success state and records an analytics
 * event. States are published through a buffered channel exposed as `events`. Single-video
 * deletions also notify registered `WatchHistoryDeletionListener`s, while clearing the whole
 * history does not.
 */
package ru.renritec.multiplatform.shared.video.watchhistory.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.core.networkclient.utils.NetworkErrorMessageResolver
import ru.renritec.multiplatform.shared.video.watchhistory.analytics.WatchHistoryTracker
import ru.renritec.multiplatform.shared.video.watchhistory.domain.model.WatchHistoryVideosType

public class WatchHistoryManagerImpl(
  private val repository: WatchHistoryRepository,
  private val networkErrorMessageResolver: NetworkErrorMessageResolver,
  private val watchHistoryTracker: WatchHistoryTracker,
  private val coroutineScope: CoroutineScope,
) : WatchHistoryManager {

  /**
   * `trySend` never suspends. If the buffer is full, the state is dropped instead of blocking the
   * caller.
   */
  private val eventChannel = Channel<WatchHistoryManager.State>(Channel.BUFFERED)

  private val deletionListeners = mutableListOf<WatchHistoryDeletionListener>()

  /**
   * `receiveAsFlow` shares one channel, so each state goes to only one collector even if several
   * collect.
   */
  public override val events: Flow<WatchHistoryManager.State> = eventChannel.receiveAsFlow()

  public override fun addListener(listener: WatchHistoryDeletionListener) {
    deletionListeners.add(listener)
  }

  public override fun removeListener(listener: WatchHistoryDeletionListener) {
    deletionListeners.remove(listener)
  }

  /**
   * Sends its type as `typeName`. It notifies no deletion listeners, only the event channel and,
   * on success, the tracker.
   */
  public override fun deleteWatchHistory(videosType: WatchHistoryVideosType) {
    coroutineScope.launch {
      val result = repository.deleteWatchHistory(videosType.typeName)
      if (result.isFailure) {
        val message = networkErrorMessageResolver.resolve(result.exceptionOrNull())
        sendEvent(WatchHistoryManager.State.Error(message))
      } else {
        // The event is sent before tracking, and the tracker runs only on success.
        sendEvent(WatchHistoryManager.State.SuccessHistoryDeletion)
        watchHistoryTracker.deleteHistorySuccess()
      }
    }
  }

  public override fun deleteWatchedVideoById(videoId: String, position: Int?) {
    // Listeners are captured at call time so that later changes don't affect this request
    val currentListenerList = deletionListeners.toList()
    coroutineScope.launch {
      val result = repository.deleteWatchedVideoById(videoId)
      if (result.isFailure) {
        val message = networkErrorMessageResolver.resolve(result.exceptionOrNull())
        sendEvent(WatchHistoryManager.State.Error(message))
        // Listeners get the same `Error` message that went to the channel.
        currentListenerList.forEach { listener ->
          listener.updateState(WatchHistoryManager.State.Error(message))
        }
      } else {
        sendEvent(WatchHistoryManager.State.SuccessVideoDeletion)
        // The position is passed through to analytics as given, possibly null.
        watchHistoryTracker.deleteVideoSuccess(videoId, position)
        currentListenerList.forEach { listener ->
          listener.updateState(WatchHistoryManager.State.SuccessVideoDeletion)
        }
      }
    }
  }

  private fun sendEvent(state: WatchHistoryManager.State) {
    eventChannel.trySend(state)
  }
}
