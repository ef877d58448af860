/*
 * Runs a Redux-style store on the main dispatcher. Dispatched actions pass through every
 * middleware, and the non-null actions they return are merged with actions that middlewares send
 * back through their dispatcher. Each merged action then runs through every reducer in list order.
 * A non-null result state replaces the StateFlow value, and a non-null effect is emitted to the
 * SharedFlow. The optional tracker is told of each step. Collection starts in init, so actions are
 * handled from construction on.
 */
package ru.renritec.multiplatform.core.mvicore.redux

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transform
import ru.renritec.multiplatform.core.mvicore.Action
import ru.renritec.multiplatform.core.mvicore.Effect
import ru.renritec.multiplatform.core.mvicore.Middleware
import ru.renritec.multiplatform.core.mvicore.Reducer
import ru.renritec.multiplatform.core.mvicore.State
import ru.renritec.multiplatform.core.mvicore.Store
import ru.renritec.multiplatform.core.utils.coroutines.mergeWith

class ReduxStore<S : State, A : Action, E : Effect>(
    initialState: S,
    private val reducers: List<Reducer<S, A, E>>,
    private val middlewares: List<Middleware<S, A>>,
    val storeTracker: ReduxStoreTracker<S, A, E>?,
) : CoroutineScope by CoroutineScope(Dispatchers.Main.immediate), Store<S, A, E> {

    private val state = MutableStateFlow(initialState)
    /**
     * No replay or buffer: emit suspends until every current subscriber takes the effect, and an
     * effect emitted with no subscribers is dropped.
     */
    private val effect = MutableSharedFlow<E>()
    /**
     * Rendezvous channel: each send waits until the collector takes the action, so actions are
     * handled one at a time in arrival order.
     */
    private val dispatchAction = Channel<A>()
    private val middlewareAction = Channel<A>()

    private val stateProvider = { state.value }
    /**
     * Launching lets non-suspending middleware code call this. Actions sent here go straight to
     * the reducers and skip the middlewares.
     */
    private val middlewareDispatcher: (A) -> Unit = { action: A ->
        launch {
            middlewareAction.send(action)
        }
    }

    init {
        observeOnActions()
    }

    private fun observeOnActions() {
        val dispatchedActions = dispatchAction.receiveAsFlow()

        // Every middleware result is emitted separately; null results are dropped
        val middlewareActions = dispatchedActions
            .transform { action ->
                middlewares.forEach { middleware ->
                    emit(
                        middleware.invoke(
                            action,
                            stateProvider,
                            middlewareDispatcher
                        )
                    )
                }
            }
            .filterNotNull()


        middlewareActions.mergeWith(middlewareAction.receiveAsFlow())
            .onEach { action ->
                // TODO выпилить state.value, заменить на прочитанное до ридьюсеров, обсудить, как понять, на каком экшене произошел изменился стейт
                reducers.forEach { reducer ->
                    val localState = state.value
                    val (tempState, tempEffect) = reducer.reduce(localState, action)

                    tempState?.let {
                        state.value = tempState
                        storeTracker?.onStateChanged(localState, tempState, action)
                    }

                    tempEffect?.let {
                        // Later reducers wait here until subscribers have received the effect.
                        withContext(Dispatchers.Main) {
                            effect.emit(tempEffect)
                            storeTracker?.onEffectSent(localState, action, tempEffect)
                        }
                    }

                    // An effect-only result reports the old state as the new one. For example,
                    // (null, e) gives localState twice.
                    if (tempState != null || tempEffect != null) {
                        storeTracker?.onReducedMiddlewareAction(
                            localState,
                            tempState ?: localState,
                            action,
                            tempEffect
                        )
                    }
                }
            }
            .launchIn(this)
    }

    override fun observeState(): StateFlow<S> {
        return state.asStateFlow()
    }

    override fun observeSideEffect(): SharedFlow<E> {
        return effect.asSharedFlow()
    }

    /**
     * Returns at once. The tracker gets the state as it is before this action is reduced.
     */
    override fun dispatch(action: A) {
        launch {
            storeTracker?.onDispatchAction(action, state.value)
            dispatchAction.send(action)
        }
    }
}
