/*
 * Delays deletion of single videos behind a timer and also deletes videos immediately, one at a
 * time, all at once, or by author. A delayed request adds the id to pendingVideoIds and deletes
 * any video that is already pending. It then makes the new id the one in pendingState and restarts
 * the timer. When the timer's finishEvents fires, the init collector deletes that id and reports
 * the result on deleteResults. Immediate requests are sent into channels that the init collectors
 * consume. All work runs in the given scope, so release() stops both the collectors and any
 * launched requests.
 */
package ru.renritec.player.downloadmanager.utils

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.core.utils.coroutines.events.SharedEventSender
import ru.renritec.multiplatform.core.utils.coroutines.timer.api.CoroutineTimer
import ru.renritec.player.downloadmanager.RenritecVideoDownloadManager
import ru.renritec.player.downloadmanager.domain.DeleteAllVideosForAllUsersByAuthorIdUseCase
import ru.renritec.player.downloadmanager.domain.DeleteVideoUseCase
import ru.renritec.player.downloadmanager.domain.model.DownloadContentWithMetaData

/**
 * Менеджер очереди на удаление видео.
 * Позволяет тормозить удаление видео (поддерживая очередь, чтобы их можно было удалить сразу все).
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class PendingVideoDeleteManager(
    private val scope: CoroutineScope,
    private val timer: CoroutineTimer,
    private val deleteVideoUseCase: DeleteVideoUseCase,
    private val deleteAllVideosForAllUsersByAuthorIdUseCase: DeleteAllVideosForAllUsersByAuthorIdUseCase,
    private val allDownloadedContent: Flow<List<DownloadContentWithMetaData>>,
    private val deleteResults: SharedEventSender<RenritecVideoDownloadManager.DeleteResult>,
    private val immediateDeleteResults: SharedEventSender<RenritecVideoDownloadManager.DeleteResult>,
    private val immediateVideoIdToDeleteEvent: Channel<String>,
    private val immediateAllVideosDeletionEvent: Channel<Unit>,
) {

    /**
     * Текущее состояние менеджера.
     */
    private val pendingState =
        MutableStateFlow<State>(State.Idle)

    /**
     * Слепок очереди на удаление видео.
     */
    private val pendingVideoIds =
        MutableStateFlow<Set<String>>(emptySet())

    /**
     * The three collectors start at construction and run until the scope is cancelled. With
     * receiveAsFlow, each value sent into a channel is handled once. If a timer finish event
     * arrives while the state is Idle, mapNotNull drops it.
     */
    init {
        // Удаление видео, дождавшегося окончания таймера
        timer.finishEvents
            .mapNotNull { getState().currentPendingVideoIdOrNull }
            .map { videoId -> videoId to deleteVideoInternal(videoId) }
            .onEach { (videoId, result) -> onDeleted(videoId, result) }
            .launchIn(scope)

        // Немедленное удаление всех скачанных видео
        immediateAllVideosDeletionEvent.receiveAsFlow()
            .map { allDownloadedContent.first() }
            .flatMapLatest { content -> flowOf(content.map { it.videoId }) }
            .map { videoIds ->
                videoIds.map { videoId -> videoId to deleteVideoInternal(videoId).isSuccess }
            }
            .onEach { results -> onAllRemoved(results) }
            .launchIn(scope)

        // Немедленное удаление конкретного видео
        immediateVideoIdToDeleteEvent.receiveAsFlow()
            .map { videoId -> videoId to deleteVideoInternal(videoId) }
            .onEach { (videoId, result) ->
                immediateDeleteResults.send(
                    when {
                        // Any failure from deleteVideoInternal becomes Failed. A
                        // CancellationException is rethrown inside it and never reaches this
                        // point.
                        result.isSuccess -> RenritecVideoDownloadManager.DeleteResult.Success(videoId)
                        else -> RenritecVideoDownloadManager.DeleteResult.Failed(videoId)
                    }
                )
            }
            .launchIn(scope)
    }

    /**
     * Отменяет все ожидающиеся задачи.
     */
    fun release() {
        // Cancelling the scope stops the init collectors and any unfinished launched request.
        // Later calls launch nothing in the cancelled scope.
        scope.cancel()
    }

    /**
     * With A pending and B requested, A is deleted at once and reported, then B becomes pending
     * and the timer restarts. At most one id waits on the timer.
     */
    suspend fun restartTimerAndDeletePreviousPendingVideoImmediateIfNeed(videoId: String) {
        getState().currentPendingVideoIdOrNull?.let { previousVideoId ->
            // Сразу удаляю предыдущее видео
            deleteVideoInternal(previousVideoId)
                .onSuccess {
                    // These results go to deleteResults, the same stream as timer-driven
                    // deletions, not to immediateDeleteResults.
                    deleteResults.send(
                        RenritecVideoDownloadManager.DeleteResult.Success(
                            previousVideoId
                        )
                    )
                }
                .onFailure {
                    deleteResults.send(
                        RenritecVideoDownloadManager.DeleteResult.Failed(
                            previousVideoId
                        )
                    )
                }
        }
        // The state is set before the restart, so the next finish event resolves to this id.
        pendingState.update { State.PendingVideoDeletion(videoId) }
        timer.restart()
    }

    /**
     * Тормозит запуск удаления конкретного видео.
     */
    fun deleteVideo(videoId: String) {
        scope.launch {
            // The id is added before the previous video is deleted. deleteVideoInternal removes
            // each id from the set after its attempt, whether it succeeded or failed.
            pendingVideoIds.update { it + videoId }

            restartTimerAndDeletePreviousPendingVideoImmediateIfNeed(videoId = videoId)
        }
    }

    /**
     * Немедленно удаляет конкретное видео.
     */
    fun deleteVideoImmediately(videoId: String) {
        scope.launch {
            // Depending on the channel's capacity, send may suspend, which is why it is launched.
            // The result arrives later on immediateDeleteResults.
            immediateVideoIdToDeleteEvent.send(videoId)
        }
    }

    /**
     * Возвращает текущее состояние диспетчера на удаление видео.
     */
    fun getState(): State = pendingState.value

    /**
     * Немедленно удаляет все видео.
     */
    fun deleteAllVideos() {
        scope.launch {
            // The collector takes the allDownloadedContent snapshot when it receives this Unit,
            // not at call time.
            immediateAllVideosDeletionEvent.send(Unit)
        }
    }

    /**
     * Действительно удаляет видео через юзкейз.
     */
    private suspend fun deleteVideoInternal(videoId: String): Result<Unit> =
        runCatching {
            // Passes false where deleteVideoForAllUsers passes true.
            deleteVideoUseCase(videoId, false)
        }.also {
            // Runs on success and on failure, so a failed id also leaves the set.
            pendingVideoIds.update { it - videoId }

            // runCatching also catches cancellation. Rethrowing it keeps coroutine cancellation
            // working, and the state is reset to Idle first.
            it.exceptionOrNull()
                ?.takeIf { it is CancellationException }
                ?.let {
                    pendingState.value = State.Idle
                    throw it
                }
        }

    /**
     * Either Idle or exactly one pending id. currentPendingVideoIdOrNull is null for Idle.
     */
    sealed interface State {
        val currentPendingVideoIdOrNull: String?
            get() = (this as? PendingVideoDeletion)?.currentPendingVideoId

        object Idle : State

        @JvmInline
        value class PendingVideoDeletion(val currentPendingVideoId: String) : State
    }

    private suspend fun onAllRemoved(results: List<Pair<String, Boolean>>) {
        // The state is reset to Idle even if the pending id was not in the snapshot. The timer is
        // not stopped, but its next finish event then finds Idle and is dropped.
        pendingState.update { State.Idle }

        // Each id is paired with its outcome in snapshot order, for example [("a", true), ("b",
        // false)].
        deleteResults.send(RenritecVideoDownloadManager.DeleteResult.AllRemoved(results))
    }

    private suspend fun onDeleted(videoId: String, result: Result<Unit>) {
        // The state is cleared only if it still names this id. A newer id set by deleteVideo in
        // the meantime stays pending.
        if (videoId == getState().currentPendingVideoIdOrNull) {
            pendingState.update { State.Idle }
        }
        deleteResults.send(
            when {
                result.isSuccess -> RenritecVideoDownloadManager.DeleteResult.Success(videoId)
                else -> RenritecVideoDownloadManager.DeleteResult.Failed(videoId)
            }
        )
    }

    // Собираем видео автора, разделяем на ожидающие удаления и остальные,
    // ожидающие выкидываем из StateFlow
    fun deleteAllVideosByChannelForAllUsers(authorId: Int) {
        scope.launch {
            val ids = allDownloadedContent
                .first()
                .filter { it.downloadVideoMetadata.authorId == authorId }
                .map { it.videoId }
            // The key is true for ids that are queued and false otherwise. On a StateFlow, first()
            // returns the current value, and it is read for every id. For example, ids [a, b] with
            // the queue {b, c} gives {false=[a], true=[b]}, and the queue becomes {c}.
            val split = ids.groupBy { it in pendingVideoIds.first() }

            pendingVideoIds.update { videoIds ->
                videoIds - split.getOrDefault(true, emptyList()).toSet()
            }

            // If other queued ids remain, the timer is restarted for them; the author's videos are
            // deleted now either way.
            if (pendingVideoIds.value.isNotEmpty()) {
                // pendingState is left unchanged here.
                timer.restart()
            }
            // Only Success results are emitted, one for each id the use case returns. If the use
            // case throws, the coroutine ends without sending anything.
            deleteAllVideosForAllUsersByAuthorIdUseCase(authorId)
                .map { RenritecVideoDownloadManager.DeleteResult.Success(it) }
                .forEach { immediateDeleteResults.send(it) }
        }
    }

    fun deleteVideoForAllUsers(videoId: String) {
        scope.launch {
            // Unlike deleteVideoInternal, this leaves pendingVideoIds and pendingState untouched
            // and does not rethrow cancellation.
            runCatching {
                deleteVideoUseCase(videoId, true)
            }.onSuccess {
                immediateDeleteResults.send(RenritecVideoDownloadManager.DeleteResult.Success(videoId))
            }.onFailure {
                immediateDeleteResults.send(RenritecVideoDownloadManager.DeleteResult.Failed(videoId))
            }
        }
    }

}
