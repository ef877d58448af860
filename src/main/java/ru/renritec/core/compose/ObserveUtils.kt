package ru.renritec.core.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@Composable
fun Flow<Any?>.observeWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (value: Any?) -> Unit,
) {
    // Keyed on Unit, so a later lifecycleOwner or action is never picked up.
    LaunchedEffect(Unit) {
        // Runs in the effect's scope, so collection ends when the composition is left,
        // pausing below minActiveState.
        launch {
            this@observeWithLifecycle
                .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
                .collect(action)
        }
    }
}
