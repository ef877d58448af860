/*
 * Wraps a flow of pairs so each collector goes through TabsFragmentPresenterFilteredCollector,
 * which passes on only pairs whose first value is true.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TabsFragmentPresenterFilteredFlow(
    private val flow: Flow<Pair<Boolean, Int?>>
) : Flow<Pair<Boolean, Int?>> {

    override suspend fun collect(collector: FlowCollector<Pair<Boolean, Int?>>) {
        flow.collect(
            TabsFragmentPresenterFilteredCollector(collector)
        )
    }
}
