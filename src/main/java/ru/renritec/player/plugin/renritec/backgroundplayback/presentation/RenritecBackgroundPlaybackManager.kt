/*
 * Stops the player when the app leaves the foreground and prepares it again on return, and can
 * show an activation-info dialog. attach registers a process-lifecycle observer whose events are
 * handled in main-thread coroutines. On return, the manager notifies the events holder and calls
 * the dialog method if playback was running when the app left. The dialog method uses a flag so
 * only one dialog is open at a time, and opens the dialog through the router. It then waits on the
 * shared result dispatcher for the result carrying this managerId, reports the clicked action to
 * the tracker and clears the flag.
 */
package ru.renritec.player.plugin.renritec.backgroundplayback.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.Lazy
import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.common.navigation.routers.CustomScreenRouter
import ru.renritec.player.core.player.CorePlayer
import ru.renritec.player.plugin.renritec.backgroundplayback.domain.BackgroundPlaybackInfoInteractor
import ru.renritec.player.plugin.renritec.backgroundplayback.presentation.analytics.BackgroundPlaybackTracker
import ru.renritec.player.plugin.renritec.backgroundplayback.ui.activation.BackgroundPlaybackActivationInfoDialog
import ru.renritec.player.plugin.renritec.backgroundplayback.ui.activation.navigation.BackgroundPlaybackActivationInfoDialogArgs
import ru.renritec.player.plugin.renritec.backgroundplayback.ui.activation.navigation.BackgroundPlaybackActivationInfoDialogResult
import ru.renritec.player.plugin.renritec.backgroundplayback.ui.disabled.BackgroundPlaybackDisabledInfoNotifier
import ru.renritec.player.plugin.renritec.playerevents.RenritecPlayerEvent
import ru.renritec.player.plugin.renritec.playerevents.RenritecPlayerEventsHolder

class RenritecBackgroundPlaybackManager(
    private val tracker: BackgroundPlaybackTracker,
    private val playerEventsHolderDelegate: Lazy<RenritecPlayerEventsHolder?>,
    private val customScreenRouter: CustomScreenRouter,
    private val disabledInfoInteractor: BackgroundPlaybackInfoInteractor,
) {
    /**
     * Must be assigned before showActivationInfoDialogIfNeeded gets past its checks, or reading it
     * throws UninitializedPropertyAccessException. It tags the dialog args and selects the
     * matching result, so managers with different ids do not take each other's results.
     */
    lateinit var managerId: String

    /**
     * Resolved through the Lazy on first read; when it is null, no lifecycle events are sent to
     * the player.
     */
    val playerEventsHolder: RenritecPlayerEventsHolder?
        get() = playerEventsHolderDelegate.value

    /**
     * Set before the dialog opens and cleared only after its result arrives, so calls made in
     * between return at the first check.
     */
    private var isBackgroundPlaybackDialogOpened: Boolean = false
    private set

    private var isPlayerVisible: Boolean = false

    // Set when playback was running at the moment the app went to background
    private var wasAttemptToStartBackgroundPlaying: Boolean = false

    // Stops the player when the app goes to background and prepares it again on return
    private suspend fun handleLifecycleEvent(player: CorePlayer, event: Lifecycle.Event) {
        when(event) {
            Lifecycle.Event.ON_START -> {
                playerEventsHolder?.sendEventToPlayerImmidiate(RenritecPlayerEvent.ResumedFromBackground)
                player.prepare()

                // Cleared first so a later ON_START does not act on the same stop again.
                if(wasAttemptToStartBackgroundPlaying) {
                    wasAttemptToStartBackgroundPlaying = false
                    showActivationInfoDialogIfNeeded()
                }
            }

            Lifecycle.Event.ON_STOP -> {
                // Read before setPlayWhenReady(false) and stopPlayer below halt playback.
                wasAttemptToStartBackgroundPlaying = player.isPlaying

                player.setPlayWhenReady(false)
                player.stopPlayer()

                playerEventsHolder?.sendEventToPlayerImmidiate(RenritecPlayerEvent.StopedByBackground)

                if (wasAttemptToStartBackgroundPlaying) {
                    disabledInfoInteractor.setIsBackgroundPlaybackDisabledNotificationWasShown()
                }
            }
            else -> {}
        }
    }

    /**
     * Follows the app going to background and back ([ProcessLifecycleOwner]) for [player].
     */
    fun attach(player: CorePlayer) {
        // handleLifecycleEvent is suspend while the observer callback is not, so each event is
        // launched as a coroutine on the main dispatcher.
        val scope = MainScope()
        // ProcessLifecycleOwner reports ON_STOP when the app's last activity stops and ON_START
        // when the first one starts.
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            LifecycleEventObserver { _, event -> scope.launch { handleLifecycleEvent(player, event) } }
        )
    }

    fun handlePlayerVisibilityChanged(isPlayerVisible: Boolean) {
        this.isPlayerVisible = isPlayerVisible
    }

    fun showActivationInfoDialogIfNeeded(forceShow: Boolean = false) {
        if(isBackgroundPlaybackDialogOpened) {
            return
        }

        // Without forceShow the method returns here, so only forced calls reach the dialog.
        if(!forceShow) {
            return
        }

        isBackgroundPlaybackDialogOpened = true

        // The dialog sends its result when it closes; the handlers take this manager's one.
        MainScope().launch {
            // first suspends until a result of this type with this managerId is emitted, then
            // stops collecting; results for other ids are skipped.
            val result = ScreenResultDispatcher.getInstance().getResult()
                .filterIsInstance<BackgroundPlaybackActivationInfoDialogResult>()
                .first { it.managerId == managerId }
            activationResultActionHandler(result)
            dialogClosedHandler(result)
        }

        customScreenRouter.toCustomScreen(
            BackgroundPlaybackActivationInfoDialog.getInstance(
                BackgroundPlaybackActivationInfoDialogArgs(managerId)
            )
        )
    }

    /**
     * AUTH and CLOSE each produce one tracker event; any other action records nothing.
     */
    private suspend fun activationResultActionHandler(result: BackgroundPlaybackActivationInfoDialogResult) {
        when (result.action) {
            BackgroundPlaybackActivationInfoDialogResult.ClickAction.AUTH -> {
                tracker.onDialogAuthClick()
            }
            BackgroundPlaybackActivationInfoDialogResult.ClickAction.CLOSE -> {
                tracker.onDialogCloseClick()
            }
            else -> {}
        }
    }

    /**
     * Runs after the tracker call and reopens the guard, so a later forced call can show the
     * dialog again.
     */
    private suspend fun dialogClosedHandler(result: BackgroundPlaybackActivationInfoDialogResult) {
        isBackgroundPlaybackDialogOpened = false
    }

    companion object {
        private suspend fun hideNotification(notifier: BackgroundPlaybackDisabledInfoNotifier) = notifier.hideNotification()
    }
}
