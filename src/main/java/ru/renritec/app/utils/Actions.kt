/*
 * Runs an action after a delay and cancels any job still pending in the shared container, so only
 * the last rapid call fires.
 */
package ru.renritec.app.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun debounce(
    delayMillis: Long = 100L,
    scope: CoroutineScope,
    jobContainer: JobContainer,
    action: () -> Unit
) {
    jobContainer.job?.cancel()
    jobContainer.job = scope.launch {
        delay(delayMillis)
        action()
        // Clearing the job marks that none is pending.
        jobContainer.job = null
    }
}
