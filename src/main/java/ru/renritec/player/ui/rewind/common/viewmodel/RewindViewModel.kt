/*
 * Handles double-tap seeking. Each rewind seeks by a fixed step clamped to the media bounds, then
 * publishes a direction, a label and an accumulated shift in a RewindState flow. A timer job keeps
 * the label in Playing for a set time and then returns it to Idle. Taps made while the label is
 * still shown and in the same direction add to the shift, so the label grows. Tap positions go out
 * as events through a channel. Each state write is a compare-and-set loop, so concurrent writers
 * don't overwrite each other's fields.
 */
package ru.renritec.player.ui.rewind.common.viewmodel

import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.renritec.player.core.player.CorePlayer
import kotlin.math.abs

abstract class RewindViewModel : ViewModel(), Player.Listener {

    /**
     * viewStateFlow, eventChannel and player are lateinit and must be assigned before any tap or
     * rewind method runs, or access throws.
     */
    protected lateinit var viewStateFlow: MutableStateFlow<RewindState>
    val viewState: StateFlow<RewindState> get() = viewStateFlow
    private var job: Job? = null
    protected lateinit var eventChannel: Channel<Event>
    protected lateinit var player: CorePlayer

    /**
     * The step for each direction is added to the position as is, so only a negative backwardMs
     * moves playback back; the label uses the absolute value either way.
     */
    abstract val backwardMs: Long

    abstract val forwardMs: Long
    /**
     * How long a label stays in Playing before reverting to Idle.
     */
    abstract val rewindVisibleTimeMs: Long

    /**
     * A tap counts as continuous while the previous label is still visible, which lets the shift
     * accumulate.
     */
    open fun onDoubleTap(rewindDirection: RewindDirection) {
        processRewind(
            rewindDirection,
            viewState.value.isPlaying()
        )
    }

    /**
     * Channel.send can suspend, so the send runs in a coroutine.
     */
    fun onDoubleTap(offset: Offset) {
        viewModelScope.launch {
            eventChannel.send(Event.ExternalTap(offset))
        }
    }

    fun onSingleTap(offset: Offset) {
        viewModelScope.launch {
            eventChannel.send(Event.SingleTap(offset))
        }
    }

    open fun processRewind(rewindDirection: RewindDirection, isContinuous: Boolean) {
        val currentState = viewStateFlow.value
        // A change of direction first drops the process to Idle; startRewindJob at the end sets it
        // back to Playing.
        if (rewindDirection != currentState.direction) {
            while (true) {
                val stateValue = viewStateFlow.value
                val stateToSet = stateValue.copy(process = RewindProcess.Idle)
                if (viewStateFlow.compareAndSet(stateValue, stateToSet)) {
                    break
                }
            }
        }

        val rewindStep = when (rewindDirection) {
            RewindDirection.Forward -> forwardMs
            RewindDirection.Backward -> backwardMs
            RewindDirection.None -> 0L
        }

        // Accumulation uses the position before this seek. Example: forwardMs 10000, a previous
        // shift of 10000 in the same direction and a position of 5000 give 20000, shown as "+ 20
        // секунд". Any other case restarts from one step.
        val newRewindAccumulationMs = if (
            isContinuous
            && rewindDirection == currentState.direction
            && player.currentPosition > COERCE_WITHOUT_SHIFT
        ) {
            currentState.shiftAccumulationMs + rewindStep
        } else {
            rewindStep
        }

        // Computed from the pre-seek position, then clamped to [0, duration] below.
        val expectedPosition = player.currentPosition + rewindStep

        when (rewindDirection) {
            RewindDirection.Forward -> {
                when {
                    expectedPosition > player.duration -> {
                        player.seekTo(player.duration)
                        changeStateToNormalIfNeeded()
                    }

                    else -> {
                        player.seekTo(expectedPosition)
                        changeStateToNormalIfNeeded()
                    }
                }
            }

            RewindDirection.Backward -> {
                when {
                    expectedPosition < 0 -> {
                        player.seekTo(0)
                        changeStateToNormalIfNeeded()
                    }

                    else -> {
                        player.seekTo(expectedPosition)
                        changeStateToNormalIfNeeded()
                    }
                }
            }

            RewindDirection.None -> Unit
        }

        // The label reflects the accumulated shift, not just this step.
        val rewindLabel = configureRewindLabel(rewindDirection, newRewindAccumulationMs)

        // Only the tapped direction's label is replaced; the other side keeps its previous label.
        while (true) {
            val stateValue = viewStateFlow.value
            val stateToSet = stateValue.copy(
                forwardLabel = if (rewindDirection == RewindDirection.Forward) {
                    rewindLabel
                } else {
                    stateValue.forwardLabel
                },
                backwardLabel = if (rewindDirection == RewindDirection.Backward) {
                    rewindLabel
                } else {
                    stateValue.backwardLabel
                },
                direction = rewindDirection,
                shiftAccumulationMs = newRewindAccumulationMs
            )
            if (viewStateFlow.compareAndSet(stateValue, stateToSet)) {
                break
            }
        }

        startRewindJob()
    }

    open fun configureRewindLabel(
        direction: RewindDirection,
        rewindMs: Long
    ): String {
        // Integer division truncates, so 2500 ms shows as 2.
        val rewindLabel = abs(rewindMs) / 1000
        val sign = if (direction == RewindDirection.Forward) {
            "+"
        } else {
            "-"
        }
        return "$sign $rewindLabel секунд"
    }

    /**
     * After the player has reached the "end" state, a seek also switches it back to "normal" and
     * resumes playback.
     */
    fun changeStateToNormalIfNeeded() {
        if (player.playerState.value == "end") {
            player.playerState.value = "normal"
            player.play()
        }
    }

    fun startRewindJob() {
        // Cancelling the previous timer keeps an older tap from hiding a newer label early.
        job?.cancel()
        job = viewModelScope.launch {
            while (true) {
                val stateValue = viewStateFlow.value
                val stateToSet = stateValue.copy(
                    process = RewindProcess.Playing
                )
                if (viewStateFlow.compareAndSet(stateValue, stateToSet)) {
                    break
                }
            }
            // If the job is cancelled during this delay, the Idle write below never runs for that
            // tap.
            delay(rewindVisibleTimeMs)
            while (true) {
                val stateValue = viewStateFlow.value
                val stateToSet = stateValue.copy(
                    process = RewindProcess.Idle
                )
                if (viewStateFlow.compareAndSet(stateValue, stateToSet)) {
                    break
                }
            }
        }
    }

    enum class RewindProcess {
        Idle,
        Playing
    }

    enum class RewindDirection {
        Backward,
        Forward,
        None
    }

    /**
     * UI state for both labels; direction and shiftAccumulationMs carry over between taps to
     * decide accumulation.
     */
    data class RewindState(
        val backwardLabel: String? = null,
        val forwardLabel: String? = null,
        val process: RewindProcess = RewindProcess.Idle,
        val direction: RewindDirection = RewindDirection.None,
        val shiftAccumulationMs: Long = 0L
    ) {

        fun isPlaying(): Boolean {
            return process == RewindProcess.Playing
        }
    }

    /**
     * Tap events for the UI side; a double tap made by position arrives as ExternalTap.
     */
    sealed class Event {
        data class SingleTap(val offset: Offset) : Event()

        data class ExternalTap(val offset: Offset) : Event()
    }

    private companion object {

        // Shifts only accumulate once playback is past this position (ms)
        private const val COERCE_WITHOUT_SHIFT = 1000
    }
}
