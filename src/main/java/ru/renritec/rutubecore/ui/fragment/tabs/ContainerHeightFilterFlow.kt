/*
 * Wraps an upstream Int flow so that each collection receives only its positive values, through
 * ContainerHeightFilterCollector.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ContainerHeightFilterFlow(private val upstream: Flow<Int>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(ContainerHeightFilterCollector(collector))
    }
}
