package ru.renritec.multiplatform.core.mvicore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface State

interface Action

interface Effect

interface Store<S : State, A : Action, E : Effect> {
    fun observeState(): StateFlow<S>

    fun observeSideEffect(): Flow<E>

    fun dispatch(action: A)
}

/**
 * Turns a dispatched action into the action for the reducers (or null); may dispatch more through [dispatch].
 */
interface Middleware<S : State, A : Action> {
    suspend fun invoke(action: A, stateProvider: () -> S, dispatch: (A) -> Unit): A?
}

/**
 * Returns the new state (null: unchanged) and an effect to send (or null).
 */
interface Reducer<S : State, A : Action, E : Effect> {
    fun reduce(state: S, action: A): Pair<S?, E?>
}
