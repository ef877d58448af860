/*
 * Swipeable Hidden/Expanded state for a screen that copies its settled value into a separate state
 * holder and is driven by nested scrolling. hide() and expand() update the holder and send an
 * event. activateManualStateChange collects those events, animates, and writes back the settled
 * value and whether the controller may hide. The holder's confirm callback gates swipe transitions
 * and reads isAnimationRunning through a provider set in init. Nested-scroll callbacks turn
 * vertical deltas and velocities into performDrag and performFling.
 */
package ru.renritec.player.plugin.renritec.description.core.base.utils

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.SwipeableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender

/**
 * The holder is built before the superclass, so its handleConfirmStateChange can serve as
 * confirmStateChange; both start from the same initialValue.
 */
@OptIn(ExperimentalMaterialApi::class)
class SimpleExpandedScreenAnchorsState(
    scope: CoroutineScope,
    initialValue: SimpleExpandedScreenState = SimpleExpandedScreenState.Hidden,
    private val stateHolder: SimpleExpandedScreenStateHolder = SimpleExpandedScreenStateHolder(
        scope = scope,
        initialValue = initialValue,
    ),
) : SwipeableState<SimpleExpandedScreenState>(
    initialValue = initialValue,
    animationSpec = SwipeableDefaults.AnimationSpec,
    confirmStateChange = stateHolder::handleConfirmStateChange,
) {
    /**
     * Seeded from the swipe offset at construction; afterwards it changes only through
     * onOffsetChanged.
     */
    internal val offsetFlow = MutableStateFlow(offset.value)

    internal val anchorsFlow = MutableStateFlow<Map<Float, SimpleExpandedScreenState>>(emptyMap())

    /**
     * onPreFling compares the offset with this bound; at the default negative infinity, every
     * finite offset passes.
     */
    internal var minAnchorBound = Float.NEGATIVE_INFINITY

    val screenDisposedState: StateFlow<Boolean> get() = isScreenDisposed.asStateFlow()
    val screenDraggingState: StateFlow<Boolean> get() = isScreenDragging.asStateFlow()
    private val manualChangeStateEvent = SingleEventSender<SimpleExpandedScreenState>(scope)
    /**
     * Starts true, so hide() writes Hidden straight into the holder until this is cleared.
     */
    private val isScreenDisposed = MutableStateFlow(true)
    private val isScreenDragging = MutableStateFlow(false)

    val state: StateFlow<SimpleExpandedScreenState> get() = stateHolder.state

    val nestedScrollConnection = BottomSheetNestedScrollConnection()

    init {
        // A lambda, so the holder reads the live animation flag on each call rather than a
        // snapshot.
        stateHolder.setIsAnimationRunningProvider { isAnimationRunning }
    }

    /**
     * Скрывает дочернюю вьюху с анимацией.
     * При этом [SimpleExpandedScreenState.Hidden] будет проксирован
     * через [SimpleExpandedScreenStateHolder.updateState].
     */
    fun hide() {
        // While disposed, the holder becomes Hidden and may hide the controller at once; the event
        // is sent either way.
        if (isScreenDisposed.value) {
            stateHolder.canHideController = true
            stateHolder.updateState(SimpleExpandedScreenState.Hidden)
        }
        manualChangeStateEvent.send(SimpleExpandedScreenState.Hidden)
    }

    /**
     * Скрывает дочернюю вьюху и сразу разрешает скрытие контроллера,
     * не дожидаясь окончания анимации.
     */
    fun forceHide() {
        hide()
        stateHolder.canHideController = true
    }

    /**
     * Раскрывает дочернюю вьюху с анимацией.
     * При этом [SimpleExpandedScreenState.Expanded] будет проксирован
     * через [SimpleExpandedScreenStateHolder.updateState].
     */
    fun expand() {
        stateHolder.canHideController = false
        val state = SimpleExpandedScreenState.Expanded
        stateHolder.updateState(state = state)
        manualChangeStateEvent.send(state)
    }

    internal fun onOffsetChanged(offset: Float) {
        offsetFlow.value = offset
    }

    private suspend fun activateManualStateChange() {
        // collectLatest cancels an unfinished animation when a newer request arrives. runCatching
        // absorbs that cancellation, so the holder is updated only after animateTo completes.
        manualChangeStateEvent.observe().collectLatest { state ->
            runCatching {
                animateTo(state)
                stateHolder.updateState(state = currentValue)
                stateHolder.canHideController = currentValue.isHidden()
            }
        }
    }

    private suspend fun setupPendingState() {
        val value = state.value
        // Sets canHideController for the holder's latest state before animating the swipeable to
        // it; animation failures are ignored.
        stateHolder.canHideController = value.isHidden()
        runCatching {
            animateTo(value)
        }
    }

    inner class BottomSheetNestedScrollConnection : NestedScrollConnection {

        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            isScreenDragging.value = false
            val toFling = Offset(available.x, available.y).toFloat()
            // Flings with the leftover vertical velocity and reports all of it consumed.
            performFling(velocity = toFling)
            return available
        }

        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            val delta = available.toFloat()
            // Only upward drags are taken before the child scrolls. A delta of -30 moves the sheet
            // first and returns (0, consumed). Downward deltas reach the child first and arrive in
            // onPostScroll.
            return if (delta < 0 && source == NestedScrollSource.Drag) {
                performDrag(delta).toOffset()
            } else {
                Offset.Zero
            }
        }

        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            // Set on every post-scroll, whatever the source; only onPostFling clears it.
            isScreenDragging.value = true
            return if (source == NestedScrollSource.Drag) {
                performDrag(available.toFloat()).toOffset()
            } else {
                Offset.Zero
            }
        }

        override suspend fun onPreFling(available: Velocity): Velocity {
            val toFling = available.toFloat()
            // Example with bound 0: a fling of -800 at offset 200 is flung by the sheet and fully
            // consumed, while at offset 0 the child gets all of it.
            return if (toFling < 0 && offset.value > minAnchorBound) {
                performFling(toFling)
                available
            } else {
                Velocity.Zero
            }
        }

        // Используется только вертикальная ось.
        private fun Offset.toFloat(): Float = this.y

        private fun Velocity.toFloat(): Float = this.y

        /**
         * The horizontal component is always zero.
         */
        private fun Float.toOffset(): Offset = Offset(0f, this)
    }
}
