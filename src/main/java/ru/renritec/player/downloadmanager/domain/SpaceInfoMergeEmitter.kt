/*
 * Re-emits into this collector every value of all listed flows, collected concurrently and
 * interleaved as they arrive.
 */
package ru.renritec.player.downloadmanager.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.merge

private suspend fun <T> FlowCollector<T>.emitMergedSpaceInfo(listOfFlow: List<Flow<T>>) {
    emitAll(merge(*listOfFlow.toTypedArray()))
}
