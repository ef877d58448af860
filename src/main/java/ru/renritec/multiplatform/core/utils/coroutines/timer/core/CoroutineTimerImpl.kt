/*
 * Each restart cancels the previous delay job and launches a new one in scope, which emits Unit
 * into finishEvents once duration elapses.
 */
package ru.renritec.multiplatform.core.utils.coroutines.timer.core

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.core.utils.coroutines.timer.api.CoroutineTimer

/**
 * Counts [duration] in [scope]; a restart drops the run in progress.
 */
class CoroutineTimerImpl(
    private val scope: CoroutineScope,
    private val duration: Duration,
) : CoroutineTimer {

    /**
     * A buffer of one lets emit complete without suspending while collectors catch up.
     */
    override val finishEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    private var job: Job? = null

    override fun restart() {
        // Cancelling first stops an earlier run that is still in delay from emitting.
        job?.cancel()
        job = scope.launch {
            delay(duration)
            finishEvents.emit(Unit)
        }
    }
}
