/*
 * Hooks a Redux store calls on dispatch, state change, sent effect and reduced middleware action.
 * Each has an empty default, so a tracker overrides only what it needs.
 */
package ru.renritec.multiplatform.core.mvicore.redux

import ru.renritec.multiplatform.core.mvicore.Action
import ru.renritec.multiplatform.core.mvicore.Effect
import ru.renritec.multiplatform.core.mvicore.State

interface ReduxStoreTracker<S : State, A : Action, E : Effect> {
    fun onDispatchAction(action: A, currentState: S) {}

    fun onStateChanged(oldState: S, newState: S, action: A) {}

    fun onEffectSent(state: S, action: A, effect: E) {}

    fun onReducedMiddlewareAction(oldState: S, newState: S, action: A, effect: E?) {}
}
