/*
 * Sends submenu show requests as single events and relays submenu results from the screen result
 * dispatcher to callers. All three lateinit fields must be assigned before any method runs, or
 * access throws. Results are read either by a launched collector or by suspending until the first
 * one arrives.
 */
package ru.renritec.mainbottomsheet.manager

import java.io.Serializable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.mainbottomsheet.submenu.Submenu
import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender

class SubmenuManager {

    lateinit var events: SingleEventSender<SubmenuEvent>

    lateinit var screenResultDispatcher: ScreenResultDispatcher
    lateinit var jobs: MutableList<Job>

    fun showSubmenu(submenu: Submenu) {
        events.send(SubmenuEvent.Show(submenu))
    }

    /**
     * With a 100 ms debounce, a show event followed by another within 100 ms is dropped, so only
     * the last of a quick burst reaches observers.
     */
    fun observeSubmenu() = events.observe().debounce(100L)

    fun observeResults(
        scope: CoroutineScope,
        withCancelling: Boolean = false,
        observer: suspend (Serializable) -> Unit
    ) {
        val job = screenResultDispatcher.getResult()
            .filterIsInstance<SubmenuResult>()
            .map { it.value }
            .onEach { observer(it) }
            .launchIn(scope)
        // Jobs not added here run until their scope ends, because removeObservers cannot reach
        // them.
        if (withCancelling) jobs.add(job)
    }

    /**
     * Suspends until the next SubmenuResult and returns its value, ignoring results of other
     * types.
     */
    suspend fun observeResults() = screenResultDispatcher.getResult()
        .filterIsInstance<SubmenuResult>()
        .map { it.value }
        .first()

    internal fun removeObservers() {
        jobs.forEach { job -> if (!job.isCancelled) job.cancel() }
        jobs.clear()
    }

    companion object

}
