/*
 * Forwards to the wrapped collector only heights above zero, so zero and negative values never
 * reach it.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import kotlinx.coroutines.flow.FlowCollector

class ContainerHeightFilterCollector(
    private val downstream: FlowCollector<Int>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value > 0) {
            downstream.emit(value)
        }
    }
}
