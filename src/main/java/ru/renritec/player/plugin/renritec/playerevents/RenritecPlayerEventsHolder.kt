/*
 * Holds the player state that plugins observe, plus one event channel that carries
 * RenritecPlayerEvent values to the player. Each private MutableStateFlow is exposed as a
 * read-only StateFlow, and this class has setters for playback position, picture-in-picture and UI
 * mode. Events go through a single SharedEventSender, either from plain code with
 * sendEventToPlayer or from a coroutine with sendEventToPlayerImmidiate. The player receives them
 * by collecting events.
 */
package ru.renritec.player.plugin.renritec.playerevents

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.renritec.multiplatform.core.utils.coroutines.events.SharedEventSender
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.StubRenritecVideoImageUrlFactory
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.VideoImageUrlFactory
import ru.renritec.player.playoptionsprovider.PlayOptions
import ru.renritec.player.plugin.renritec.playerevents.ui.PlayerUiMode

/**
 * Класс для обмена информацией между RenritecPlayer и Плагинами
 * */
class RenritecPlayerEventsHolder {

    /**
     * Null until segments are set, so subscribers can tell "not set yet" apart from an empty list.
     */
    private val _segmentsFlow: MutableStateFlow<List<PlayOptions.Video.Segment>?> =
        MutableStateFlow(null)

    private val _playOptionsFlow: MutableStateFlow<PlayOptions?> =
        MutableStateFlow(null)

    private val _currentManifestUrlFlow: MutableStateFlow<String?> =
        MutableStateFlow(null)

    /**
     * Nullable Boolean: null means no value yet, which is distinct from false.
     */
    private val _isLiveSteamEndedFlow: MutableStateFlow<Boolean?> =
        MutableStateFlow(null)

    private val _isPlayerStateReadyFlow: MutableStateFlow<Boolean?> =
        MutableStateFlow(null)

    /**
     * Starts at 0 seconds before any position is reported.
     */
    private val _playerCurrentPositionSecFlow: MutableStateFlow<Long> = MutableStateFlow(0L)

    private val _isNeedAcceptAgeRestrictionFlow = MutableStateFlow(false)

    /**
     * Starts with a stub factory instead of null, so readers always get a usable factory without
     * null checks.
     */
    private val _currentVideoImageUrlFactoryFlow: MutableStateFlow<VideoImageUrlFactory> = MutableStateFlow(StubRenritecVideoImageUrlFactory)

    private val _isPlayerInPictureInPictureModeFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val _isShortsModeFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Starts as Hidden until setPlayerUiMode is called.
     */
    private val _playerUiModeFlow: MutableStateFlow<PlayerUiMode> = MutableStateFlow(PlayerUiMode.Hidden)

    /**
     * The one sender behind both send methods and the events flow, so every sent event reaches the
     * same observers.
     */
    private val eventSenderToPlayer: SharedEventSender<RenritecPlayerEvent> =
        SharedEventSender()

    /**
     * Built once, when the holder is constructed, from the sender's observe().
     */
    val events: Flow<RenritecPlayerEvent> =
        eventSenderToPlayer.observe()

    val segments: StateFlow<List<PlayOptions.Video.Segment>?> = _segmentsFlow.asStateFlow()

    val playOptions: StateFlow<PlayOptions?> = _playOptionsFlow.asStateFlow()

    val currentManifestUrl: StateFlow<String?> = _currentManifestUrlFlow.asStateFlow()

    val isLiveSteamEnded: StateFlow<Boolean?> = _isLiveSteamEndedFlow.asStateFlow()

    val isPlayerStateReady: StateFlow<Boolean?> = _isPlayerStateReadyFlow.asStateFlow()

    val playerCurrentPositionSec: StateFlow<Long> = _playerCurrentPositionSecFlow.asStateFlow()

    val isNeedAcceptAgeRestriction = _isNeedAcceptAgeRestrictionFlow.asStateFlow()

    val currentVideoImageUrlFactory = _currentVideoImageUrlFactoryFlow.asStateFlow()

    val isPlayerInPictureInPictureMode = _isPlayerInPictureInPictureModeFlow.asStateFlow()

    val isShortsMode = _isShortsModeFlow.asStateFlow()

    val playerUiMode = _playerUiModeFlow.asStateFlow()

    internal fun setPlayerCurrentPosition(currentPositionSec: Long) {
        // The lambda ignores the old value, so this is a plain replace. StateFlow drops equal
        // values, so reporting 42 twice emits only once.
        _playerCurrentPositionSecFlow.update {
            currentPositionSec
        }
    }

    /**
     * Отправить событие для плеера
     * */
    fun sendEventToPlayer(renritecPlayerEvent: RenritecPlayerEvent) {
        // Non-suspending, so it can be called from code that is not in a coroutine.
        eventSenderToPlayer.send(renritecPlayerEvent)
    }

    suspend fun sendEventToPlayerImmidiate(renritecPlayerEvent: RenritecPlayerEvent) {
        // Suspending form of sendEventToPlayer that delegates to suspendSend. It can only be
        // called from a coroutine.
        eventSenderToPlayer.suspendSend(renritecPlayerEvent)
    }

    fun setIsPictureInPictureMode(isInPictureInPictureMode: Boolean) {
        _isPlayerInPictureInPictureModeFlow.update { isInPictureInPictureMode }
    }

    fun setPlayerUiMode(playerUiModeName: String) {
        // The raw name is turned into a PlayerUiMode before it is stored. What happens with an
        // unknown name depends on fromString.
        val mode = PlayerUiMode.fromString(playerUiModeName)
        _playerUiModeFlow.update { mode }
    }

}
