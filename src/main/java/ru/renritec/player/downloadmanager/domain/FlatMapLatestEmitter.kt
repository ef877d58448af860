package ru.renritec.player.downloadmanager.domain

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import ru.renritec.player.downloadmanager.domain.model.DownloadContentWithMetaData

/**
 * A null key still sends one empty list rather than nothing, so downstream always gets an update.
 */
private suspend fun FlowCollector<List<DownloadContentWithMetaData>>.emitFlatMapLatest(key: String?) {
    if (key != null) {
        TODO("Not yet implemented")
    }
    // Without a key there is nothing to look up, so an empty list is emitted.
    emitAll(flowOf(listOf()))
}
