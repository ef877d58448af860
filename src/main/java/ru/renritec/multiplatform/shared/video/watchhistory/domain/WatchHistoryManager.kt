package ru.renritec.multiplatform.shared.video.watchhistory.domain

import kotlinx.coroutines.flow.Flow
import ru.renritec.multiplatform.shared.video.watchhistory.domain.model.WatchHistoryVideosType

/**
 * Deletes the user's watch history, all of it or one video, and reports how it went.
 */
public interface WatchHistoryManager {
    public val events: Flow<State>

    /**
     * The deletions, for the lists that show the history.
     */
    public val refreshVideoHistoryFlow: Flow<State>
        get() = events

    public fun addListener(listener: WatchHistoryDeletionListener)

    public fun removeListener(listener: WatchHistoryDeletionListener)

    public fun deleteWatchHistory(videosType: WatchHistoryVideosType)

    /**
     * [position] is the video's place in the list, for analytics.
     */
    public fun deleteWatchedVideoById(videoId: String, position: Int? = null)

    public sealed class State {
        public object SuccessHistoryDeletion : State()

        public object SuccessVideoDeletion : State()

        public data class Error(val message: String) : State()
    }
}

/**
 * A card that shows a history video and follows its deletion.
 */
public interface WatchHistoryDeletionListener {
    public fun updateState(state: WatchHistoryManager.State)
}

public interface WatchHistoryRepository {
    /**
     * [type] is WatchHistoryVideosType.typeName; null deletes every kind.
     */
    public suspend fun deleteWatchHistory(type: String?): Result<Unit>

    public suspend fun deleteWatchedVideoById(videoId: String): Result<Unit>
}
