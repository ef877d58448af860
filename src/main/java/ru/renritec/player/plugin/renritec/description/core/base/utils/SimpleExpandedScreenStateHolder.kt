package ru.renritec.player.plugin.renritec.description.core.base.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The state of a description screen, shared by its swipeable anchors; a state reached by a swipe is
 * confirmed here and becomes the current one.
 */
class SimpleExpandedScreenStateHolder(
    private val scope: CoroutineScope,
    initialValue: SimpleExpandedScreenState,
) {
    private val mutableState = MutableStateFlow(initialValue)
    val state: StateFlow<SimpleExpandedScreenState> = mutableState.asStateFlow()

    /** Whether the player's controls may hide while this screen is in its state. */
    var canHideController: Boolean = initialValue.isHidden()

    private var isAnimationRunning: () -> Boolean = { false }

    fun setIsAnimationRunningProvider(provider: () -> Boolean) {
        isAnimationRunning = provider
    }

    fun updateState(state: SimpleExpandedScreenState) {
        mutableState.value = state
    }

    /** A swipe settling in [newState] makes it current; while an animation runs it only settles. */
    fun handleConfirmStateChange(newState: SimpleExpandedScreenState): Boolean {
        if (!isAnimationRunning()) {
            updateState(newState)
            canHideController = newState.isHidden()
        }
        return true
    }
}
