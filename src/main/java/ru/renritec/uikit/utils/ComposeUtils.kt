/*
 * Bridges Kotlin flows into Compose: a StateFlow becomes lifecycle-aware State, and SharedFlow
 * events go to a callback from an effect keyed on the flow, so collection restarts only when the
 * flow instance changes.
 */
package ru.renritec.uikit.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@Composable
fun <T> StateFlow<T>.collectAsStateWithLifecycle(
    lifecycle: Lifecycle = LocalLifecycleOwner.current.lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    context: CoroutineContext = EmptyCoroutineContext
): State<T> {
    // Seeding with the flow's current value avoids a first frame without data, and the extra keys
    // restart collection whenever any argument changes.
    return produceState(initialValue = value, this, lifecycle, minActiveState, context) {
        // Collection stops below minActiveState and resumes later, when the StateFlow re-emits its
        // latest value.
        lifecycle.repeatOnLifecycle(minActiveState) {
            if (context != EmptyCoroutineContext) {
                withContext(context) { collect { value = it } }
            } else {
                collect { value = it }
            }
        }
    }
}

// Passes every emitted event to the block while in composition.
@Composable
fun <T> SharedFlow<T>.collectAsEvent(block: (T) -> Unit) {
    // The effect is keyed only on the flow, so a new block passed on recomposition is not picked
    // up.
    LaunchedEffect(this) {
        collect { block(it) }
    }
}

// Like collectAsEvent, but the block also gets the effect's coroutine scope.
@Composable
fun <T> SharedFlow<T>.collectAsEventWithScope(block: CoroutineScope.(T) -> Unit) {
    LaunchedEffect(this) {
        collect { block(this, it) }
    }
}
