/*
 * Base type and lookup helpers for the controller's concurrent states. Each state has a type and
 * an optional group, and the three finders search a state collection by exact class, by group or
 * by type.
 */
package ru.renritec.tv.feature.legacyplayer.player.controller.state

import kotlin.reflect.KClass

enum class ControllerType {
    VIDEO,
    PAUSE,
    AD,
    OTHER,
}

enum class ControllerStateGroup {
    VIDEO,
}

/**
 * One of the states the controller holds at the same time; a group holds at most one state.
 */
abstract class ControllerState(
    val type: ControllerType,
    private val group: ControllerStateGroup? = null,
) {

    fun group(): ControllerStateGroup? = group

    /**
     * Returns false unless a subclass overrides it.
     */
    open fun cancelsPrevState(state: ControllerState): Boolean = false
}

/**
 * Matches the exact runtime class only, so subclasses of klass are not found.
 */
fun findStateByClass(
    states: Collection<ControllerState>,
    klass: KClass<out ControllerState>,
): ControllerState? = states.firstOrNull { it::class == klass }

/**
 * States without a group never match; the first match wins.
 */
fun findStateByGroup(
    states: Collection<ControllerState>,
    group: ControllerStateGroup,
): ControllerState? = states.firstOrNull { it.group() == group }

fun findStatesByType(
    states: Collection<ControllerState>,
    type: ControllerType,
): List<ControllerState> = states.filter { it.type == type }
