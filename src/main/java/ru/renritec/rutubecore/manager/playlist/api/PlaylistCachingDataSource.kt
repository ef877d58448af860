/*
 * Caches the list from a suspending fetcher and shares one in-flight load among callers. All state
 * changes run on the main dispatcher. getOrLoad dispatches Load, which starts a fetch only from
 * Empty or Error, then returns cached content or suspends until the state leaves Loading. clear
 * cancels any load and resets to Empty.
 */
package ru.renritec.rutubecore.manager.playlist.api

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.renritec.rutubecore.manager.playlist.api.model.Result

class PlaylistCachingDataSource(private val fetcher: suspend () -> List<Result>) {
    private val storeState = MutableStateFlow<State>(State.Empty)
    private var loadJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.Main)

    suspend fun getOrLoad(): List<Result> {
        return withContext(Dispatchers.Main.immediate) {
            dispatch(Action.Load)

            var state = storeState.value
            if (state is State.Content) {
                return@withContext state.data
            }

            // Wait for the running load to finish with either content or an error
            state = storeState.filterNot { it is State.Loading }.first()
            if (state is State.Content) {
                return@withContext state.data
            }

            // If a clear reset the state to Empty during the wait, there is no stored exception,
            // so a plain Exception is thrown.
            throw (state as? State.Error)?.exception ?: Exception()
        }
    }


    fun clear() {
        scope.launch(Dispatchers.Main.immediate) {
            dispatch(Action.Clear)
        }
    }

    private fun dispatch(action: Action) {
        var state = storeState.value
        if (action == Action.Clear) {
            loadJob?.cancel()
            state = State.Empty
        } else if (state is State.Empty || state is State.Error) {
            loadJob?.cancel()
            loadJob = scope.launch(Dispatchers.Main) {
                val result = try {
                    State.Content(fetcher())
                } catch (t: Throwable) {
                    State.Error(t)
                }
                // A job cancelled by a newer load or a clear drops its result instead of
                // overwriting the newer state.
                if (isActive) storeState.value = result
            }
            state = State.Loading
        }
        storeState.value = state
    }

    private sealed class State {
        object Empty : State()
        object Loading : State()
        data class Content(val data: List<Result>) : State()
        data class Error(val exception: Throwable) : State()
    }

    private enum class Action {
        Load,
        Clear
    }
}
