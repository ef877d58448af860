package ru.renritec.core.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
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
        // Runs in lifecycleScope, so collection outlives the composition until the lifecycle is
        // destroyed, pausing below minActiveState.
        lifecycleOwner.lifecycleScope.launch {
            this@observeWithLifecycle
                .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
                .collect(action)
        }
    }
}
