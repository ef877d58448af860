package ru.renritec.player.core.session

import androidx.media3.common.MediaItem
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.renritec.player.core.player.CorePlayer
import ru.renritec.player.core.utls.mapAsync

/**
 * Менеджер обеспечивающий совместную работу транзакций.
 *
 * Суть заключается в распределении сессий внутри транзакций и изменениям этих сессий в рабочем потоке.
 * Если во время выполнения транзакции была изменена сессия, то транзакция отменяется.
 *
 * Таким образом ситуация, где некоторые транзакции могут выполниться, в то время как проигрыватель уже сменил сессию невозможна.
 */
class PlayingSessionManager {

    private var currentSession: CoroutineScope = CoroutineScope(Job())
    private val _currentPlayingSessionId: MutableStateFlow<String> = MutableStateFlow("")

    /**
     * Текущий id воспроизведения.
     * Если currentPlayingSessionId out-of-date - транзакции отменяются, выкидывается ошибка.
     */
    val currentPlayingSessionId: StateFlow<String>
        get() = _currentPlayingSessionId

    /**
     * Создание новой сессии для транзакций.
     */
    fun createNewPlayingSession(player: CorePlayer) {
        // Cancelling the old scope drops any session-change command not yet sent, so a stale id
        // cannot reach the player after a newer one.
        currentSession.cancel()
        currentSession = CoroutineScope(Job())
        val newSessionID = UUID.randomUUID().toString()
        // tryEmit on a MutableStateFlow always succeeds; the id is published before the command is
        // sent, so validation rejects old items at once.
        _currentPlayingSessionId.tryEmit(newSessionID)
        setPlayingSessionId(newSessionID, player)
    }

    /**
     * Валидация транзакции.
     * Если в метаданных транзакции лежит id отличный от текущего - будет выброшено исключение.
     */
    fun validateMediaItemSession(mediaItem: MediaItem) {
        val sessionId = mediaItem.requestMetadata.extras?.getString("PLAYING_SESSION_ID_KEY")
        // Items must carry the session id in their request extras, where setPlayingSessionId puts
        // it; a mismatch throws IllegalStateException and aborts the transaction.
        check(currentPlayingSessionId.value == sessionId) { "Media item with session id ($sessionId) invalid" }
    }

    /**
     * Один элемент обрабатывается напрямую, несколько - параллельно с объединением результатов.
     * Каждый элемент перед обработкой проходит валидацию сессии.
     */
    fun createMediaItemsTransaction(
        mediaItems: List<MediaItem>,
        block: suspend (MediaItem) -> List<MediaItem>,
    ): suspend CoroutineScope.() -> List<MediaItem> =
        if (mediaItems.size == 1) {
            {
                // Validation runs when the returned block executes, not when it is built, so a
                // session change in between still fails.
                withContext(Dispatchers.IO) {
                    mediaItems.first().let {
                        validateMediaItemSession(it)
                        block.invoke(it)
                    }
                }
            }
        } else {
            {
                withContext(Dispatchers.IO) {
                    mediaItems.mapAsync {
                        validateMediaItemSession(it)
                        block.invoke(it)
                    }.flatten()
                }
            }
        }

    private fun setPlayingSessionId(sessionId: String, player: CorePlayer) {
        // Runs in the session scope, so a newer session cancels it if it has not run yet; on the
        // player's thread, the only one its controller accepts calls from.
        currentSession.launch(player.playerDispatcher) {
            val bundle = createSessionIdArgs(sessionId)
            player.sendCommand("PLAYING_SESSION_CHANGE_COMMAND", bundle)
        }
    }

    companion object {

    }
}
