/*
 * Base for a repeating job. start launches one coroutine on the given dispatcher that waits
 * interval.value milliseconds before each onTick, so the first tick comes one interval after
 * start, not at once. Killing cancels the whole scope, and onStop runs only if start had launched
 * a job.
 */
package ru.renritec.adsdk.sdk.internal.common.clazz.base

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms

/**
 * Вызывает [onTick] каждые [interval] от [start] до [kill].
 */
internal abstract class Ticker(
    private val interval: Ms,
    coroutineDispatcher: CoroutineDispatcher,
) : KillableObject() {

    private val scope = CoroutineScope(coroutineDispatcher)

    private var job: Job? = null

    fun start() {
        // A killed or already started ticker ignores start. job is never reset to null, so an
        // instance can be started only once.
        if (isKilled.get() || job != null) return
        onStart()
        job = scope.launch {
            while (isActive) {
                delay(interval.value)
                onTick()
            }
        }
    }

    override fun onKill() {
        scope.cancel()
        if (job != null) onStop()
    }

    abstract fun onTick()

    abstract fun onStart()

    abstract fun onStop()
}
