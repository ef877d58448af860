/*
 * Holds the single currently bound media3 Player and publishes it through a StateFlow. setPlayer
 * only schedules work on the repository's own coroutine scope. bindPlayer and unbindPlayer then
 * accept only a change from empty to set or from set to empty, and log and ignore anything else.
 */
package ru.renritec.adsdk.sdk.internal.core.player.repository

import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.renritec.adsdk.sdk.internal.common.log.Logger

internal class PlayerRepositoryImpl(
    playerChangeEmitDispatcher: CoroutineDispatcher,
) : PlayerMutableRepository {
    private val _currentPlayer = MutableStateFlow<Player?>(null)
    override val currentPlayerFlow = _currentPlayer.asStateFlow()

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later setPlayer calls
     * still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + playerChangeEmitDispatcher)

    override fun setPlayer(player: Player?) {
        // This runs asynchronously on the given dispatcher, so currentPlayerFlow may still show
        // the old value right after setPlayer returns.
        scope.launch {
            if (player != null) {
                bindPlayer(player)
            } else {
                unbindPlayer()
            }
        }
    }

    private fun bindPlayer(player: Player) {
        // Switching players needs a null in between: once A is bound, setting B is ignored until
        // setPlayer(null) clears A.
        if (_currentPlayer.value != null) {
            Logger.error(
                TAG,
                "Игнорируем установку плеера, что-то пошло не так. Разработичку: для того, чтобы эта история работала надо дернуть репозиторий таймлайнового модуля, там будет реализован детач и аттач"
            )
            return
        }
        Logger.debug(TAG, "плеер привязан $player")
        _currentPlayer.value = player
    }

    private fun unbindPlayer() {
        if (_currentPlayer.value == null) {
            Logger.error(
                TAG,
                "Игнорируем отвязку плеера, плеер не привязан. Разработичку: для того, чтобы эта история работала надо дернуть репозиторий таймлайнового модуля, там будет реализован детач и аттач"
            )
            return
        }

        Logger.debug(TAG, "плеер отвязан")
        _currentPlayer.value = null
    }

    companion object {
        private const val TAG = "Player-Repository"
    }
}
